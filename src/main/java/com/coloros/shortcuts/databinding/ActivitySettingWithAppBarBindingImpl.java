package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the settings-with-app-bar layout. It maps three slots: the CoordinatorLayout root in slot
 * 0, the included app bar binding in slot 1 and the fragment container in slot 2. With no
 * variables of its own, this binding forwards invalidation, pending checks, the lifecycle owner
 * and execution to the app bar binding. All reads and writes of mDirtyFlags are guarded by
 * synchronized(this).
 */
public class ActivitySettingWithAppBarBindingImpl extends ActivitySettingWithAppBarBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
    // The root in slot 0 includes appbar_with_divider_layout, and the binding for that include is
    // stored in slot 1.
    sIncludes.setIncludes(0, 
        new String[] {"appbar_with_divider_layout"},
        new int[] {1},
        new int[] {com.coloros.shortcuts.R.layout.appbar_with_divider_layout});
    sViewsWithIds = new android.util.SparseIntArray();
    // The fragment container is found by id and stored in slot 2, which is cast to
    // FragmentContainerView below.
    sViewsWithIds.put(com.coloros.shortcuts.R.id.fragment_container_view, 2);
  }

  // views
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

  public ActivitySettingWithAppBarBindingImpl(@Nullable
      androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivitySettingWithAppBarBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 gives the app bar binding observer slot 0. setContainedBinding then
    // attaches that child to this binding.
    super(bindingComponent, root, 1,
        (com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding) bindings[1],
        (androidx.fragment.app.FragmentContainerView) bindings[2]);
    setContainedBinding(this.appbarWithDividerLayout);
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the invalidate-all bit. It overwrites the other bits, and the same reset is then
      // pushed to the app bar binding before a rebind is requested.
      mDirtyFlags = 0x2L;
    }
    appbarWithDividerLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // This binding reports pending work if its own flags are nonzero or if the child still has
    // bindings to run.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (appbarWithDividerLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }


  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The same owner is passed on, so the included layout follows this binding's lifecycle.
    appbarWithDividerLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so every id is accepted without storing anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only observer slot 0, the app bar binding, is watched; changes in any other slot are
    // ignored.
    if (localFieldId != 0) {
      return false;
    }
    return onChangeAppbarWithDividerLayout((AppbarWithDividerLayoutBinding) object, fieldId);
  }

  private boolean onChangeAppbarWithDividerLayout(AppbarWithDividerLayoutBinding binding,
      int fieldId) {
    // Only field id 0 sets the 0x1 bit and reports a change; other field ids leave the flags
    // alone.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flags are reset before the child runs, so changes made during the pass set new bits
      // and are not cleared by it.
      mDirtyFlags = 0;
    }
    executeBindingsOn(appbarWithDividerLayout);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): appbarWithDividerLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
