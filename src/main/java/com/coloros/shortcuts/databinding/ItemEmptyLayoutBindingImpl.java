/*
 * Binds a layout that is a single FrameLayout root, with no mapped ids and no variables, so the
 * binding only tracks a dirty flag. mapBindings fills one slot with the root, and executeBindings
 * clears the flag without binding anything.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemEmptyLayoutBindingImpl extends ItemEmptyLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  private static final SparseIntArray VIEWS_WITH_IDS = null;
  // views
  private final FrameLayout frameLayout;

  public ItemEmptyLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
  }
  private ItemEmptyLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * This initializer is declared after the constructor but runs before the constructor body, so
   * the flag is -1 until invalidateAll in the constructor sets it to 1.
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
    // The switch has no cases because no local fields are registered, so every id falls through to
    // return false.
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
