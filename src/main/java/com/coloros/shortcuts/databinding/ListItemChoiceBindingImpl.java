/*
 * Binds a choice list item layout that has no variables. mapBindings fills a ten-slot array from
 * the root, and the private constructor casts those slots into the base class's view fields. The
 * only binding work is a dirty flag: invalidateAll sets it and asks for a rebind, executeBindings
 * clears it, and hasPendingBindings reports it. Nothing is ever written to the views.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.R;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.checkbox.COUICheckBox;

public class ListItemChoiceBindingImpl extends ListItemChoiceBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1 so every bit is set, which makes hasPendingBindings true before the first
   * executeBindings.
   */
  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    // Slot numbers 1 to 9 index the array that mapBindings returns. Slot 0 is left out of this
    // table and is cast below to the COUICardListSelectedItemLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.small_icon_layout, 1);
    sViewsWithIds.put(R.id.small_icon, 2);
    sViewsWithIds.put(R.id.big_icon_layout, 3);
    sViewsWithIds.put(R.id.big_icon, 4);
    sViewsWithIds.put(R.id.barrier_layout, 5);
    sViewsWithIds.put(R.id.name, 6);
    sViewsWithIds.put(R.id.end_barrier_layout, 7);
    sViewsWithIds.put(R.id.checkbox, 8);
    sViewsWithIds.put(R.id.radio_button, 9);
  }

  public ListItemChoiceBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 10 is the slot count, one more than the highest index (9). With a count of 9, reading
    // bindings[9] for the radio button would throw ArrayIndexOutOfBoundsException.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so a field change never asks for a rebind.
    return false;
  }

  private ListItemChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts must follow the base constructor's parameter order, not the slot order, so
    // barrier_layout (slot 5) comes first and the card layout (slot 0) last.
    super(bindingComponent, root, 0
        , (Barrier) bindings[5]
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[3]
        , (COUICheckBox) bindings[8]
        , (Barrier) bindings[7]
        , (TextView) bindings[6]
        , (AppCompatRadioButton) bindings[9]
        , (ImageView) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (COUICardListSelectedItemLayout) bindings[0]
        );
    this.cardLayout.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and requests a rebind, so a first executeBindings follows construction.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
