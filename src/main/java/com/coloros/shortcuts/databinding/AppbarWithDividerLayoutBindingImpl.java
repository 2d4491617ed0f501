/*
 * Binds the app bar layout, which has no variables or observed fields. mapBindings fills three
 * slots: the AppBarLayout root in slot 0 and two views found by id. mDirtyFlags holds one flag
 * that invalidateAll sets and executeBindings clears. When this layout is included elsewhere, the
 * parent binding calls these same methods.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppbarWithDividerLayoutBindingImpl extends AppbarWithDividerLayoutBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The toolbar goes in slot 1 and divider_line in slot 2; the constructor casts both.
    sViewsWithIds.put(com.coloros.shortcuts.R.id.toolbar, 1);
    sViewsWithIds.put(com.coloros.shortcuts.R.id.divider_line, 2);
  }

  public AppbarWithDividerLayoutBindingImpl(@Nullable
      androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AppbarWithDividerLayoutBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (com.google.android.material.appbar.AppBarLayout) bindings[0],
        (android.view.View) bindings[2],
        (com.garberex.appcompat.toolbar.COUIToolbar) bindings[1]);
    // Only the root had a binding tag to clear; the other two views were found by id.
    this.appBarLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The lone 0x1 bit. A parent binding's invalidateAll reaches here, and its execution pass
      // later clears the bit through executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so any id is accepted without effect.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change is ever reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
