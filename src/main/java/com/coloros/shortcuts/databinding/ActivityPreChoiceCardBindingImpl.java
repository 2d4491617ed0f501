/*
 * Binds a layout whose only mapped view is the root ConstraintLayout: with no includes and no id
 * table, mapBindings returns a one-slot array. There are no variables or observed fields, so the
 * dirty flag only records that a rebind was requested, and executeBindings just clears it.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityPreChoiceCardBindingImpl extends ActivityPreChoiceCardBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  private static final SparseIntArray VIEWS_WITH_IDS = null;
  // views
  private final ConstraintLayout constraintLayout;

  public ActivityPreChoiceCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
  }
  private ActivityPreChoiceCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.constraintLayout = (ConstraintLayout) bindings[0];
    this.constraintLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Declared after the constructor but already -1 before the constructor body runs, because field
   * initializers run right after the super call. The constructor's invalidateAll then sets it to
   * 1.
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
