/*
 * Binds a single-choice item with three views. mapBindings fills slot 0 with the root card layout
 * and slots 1 and 2 with the views whose ids are listed in VIEWS_WITH_IDS. The private constructor
 * passes them up in the base order (icon, layout, text), clears the root's tag, stores this
 * binding on the root and schedules a first pass. The layout has no variables, so dirtyFlags only
 * moves to 1 after invalidateAll and back to 0 after executeBindings.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public class ItemSingleChoiceBindingImpl extends ItemSingleChoiceBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(ViewIds.check_imageView, 1);
    VIEWS_WITH_IDS.put(android.R.id.text1, 2);
  }

  public ItemSingleChoiceBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 3 slots: the root plus the two mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
  }
  private ItemSingleChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (COUICardListSelectedItemLayout) bindings[0]
        , (CheckedTextView) bindings[2]
        );
    this.itemLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Declared after the constructors, but initialized to -1 once super returns and before the
   * constructor body continues, so invalidateAll then overwrites it with 1.
   */
  private long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
            dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
