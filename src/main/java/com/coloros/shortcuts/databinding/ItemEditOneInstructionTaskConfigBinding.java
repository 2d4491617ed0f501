/*
 * Declares the views of a row binding: two text views, a selectable card layout, a LinearLayout
 * that holds a divider view, and a recycler list. The constructor only stores the views it
 * receives. The subclass passes them in, cast from its mapped binding array, so the argument order
 * must match those casts.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ItemEditOneInstructionTaskConfigBinding extends ViewDataBinding {
  public final TextView addNameText;

  public final COUICardListSelectedItemLayout addParentLayout;

  public final LinearLayout taskDividerLayout;

  public final View taskDivider;

  public final COUIRecyclerView taskRecycler;

  public final TextView tipsText;

  protected ItemEditOneInstructionTaskConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addNameText, COUICardListSelectedItemLayout addParentLayout,
      LinearLayout taskDividerLayout, View taskDivider, COUIRecyclerView taskRecycler,
      TextView tipsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addNameText = addNameText;
    this.addParentLayout = addParentLayout;
    this.taskDividerLayout = taskDividerLayout;
    this.taskDivider = taskDivider;
    this.taskRecycler = taskRecycler;
    this.tipsText = tipsText;
  }
}
