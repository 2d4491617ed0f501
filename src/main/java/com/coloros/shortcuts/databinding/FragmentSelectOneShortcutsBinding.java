/*
 * Holds typed references to four views of one layout (a frame, a tab layout, a pager and the root
 * constraint layout). A subclass constructor sets them once, and callers read them instead of
 * looking the views up.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.viewpager.COUIViewPager2;

abstract
public class FragmentSelectOneShortcutsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout chipGroupParent;
  @NonNull
  public final COUITabLayout colorTabLayout;
  @NonNull
  public final COUIViewPager2 favoriteViewpager;
  @NonNull
  public final ConstraintLayout rootLayout;
  /**
   * Takes the views the subclass has already found and passes the binding component, root and
   * observed-field count on to ViewDataBinding. The shown subclass passes zero for the count.
   */
  protected FragmentSelectOneShortcutsBinding(Object _bindingComponent, View _root, int _localFieldCount,
     FrameLayout chipGroupParent, COUITabLayout colorTabLayout, COUIViewPager2 favoriteViewpager,
     ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroupParent = chipGroupParent;
    this.colorTabLayout = colorTabLayout;
    this.favoriteViewpager = favoriteViewpager;
    this.rootLayout = rootLayout;
  }

  

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
