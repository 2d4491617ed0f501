/*
 * Gives callers a typed handle on the one recycler view of its layout, assigned once by the
 * subclass constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

abstract
public class FragmentSettingLocalMusicRadioBinding extends ViewDataBinding {
  @NonNull
  public final COUIRecyclerView recyclerView;
  /**
   * The subclass passes the recycler view it took from slot 0 of its mapped bindings.
   */
  protected FragmentSettingLocalMusicRadioBinding(Object _bindingComponent, View _root,
     int _localFieldCount, COUIRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
