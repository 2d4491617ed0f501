/*
 * Binds the settings layout. mapBindings fills a three-slot array with the CoordinatorLayout root
 * in slot 0, the included app bar binding in slot 1 and the fragment container in slot 2, and the
 * private constructor casts these and hands them to the abstract base. No variables are declared,
 * so all bound work goes to the app bar binding: invalidation, pending checks, the lifecycle owner
 * and execution all cascade to it. mDirtyFlags is read and written under synchronized(this).
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slot 0, the root, includes appbar_with_divider_layout, and the binding for that include is
    // stored in slot 1.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
        new String[] {"appbar_with_divider_layout"},
        new int[] {1},
        new int[] {com.coloros.shortcuts.R.layout.appbar_with_divider_layout});
    sViewsWithIds = new android.util.SparseIntArray();
    // The fragment container is found by its id and placed in slot 2, which the private
    // constructor casts to FragmentContainerView.
    sViewsWithIds.put(com.coloros.shortcuts.R.id.fragment_container_view, 2);
  }

  // views
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

  public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field reserves observer slot 0 for the app bar binding, and setContainedBinding
    // then links that child binding to this one.
    super(bindingComponent, root, 1
        , (com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding) bindings[1]
        , (androidx.fragment.app.FragmentContainerView) bindings[2]
        );
    setContainedBinding(this.appbarWithDividerLayout);
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 replaces any earlier bits with the invalidate-all flag. The child is then
        // invalidated and a rebind is scheduled.
        mDirtyFlags = 0x2L;
    }
    appbarWithDividerLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Work is pending if this binding has any flag set or if the app bar binding still has work of
    // its own.
    synchronized(this) {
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
    appbarWithDividerLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so any id is reported as handled and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0, the app bar binding, is observed; any other slot reports no change.
    if (localFieldId != 0) {
        return false;
    }
    return onChangeAppbarWithDividerLayout((AppbarWithDividerLayoutBinding) object, fieldId);
  }

  private boolean onChangeAppbarWithDividerLayout(AppbarWithDividerLayoutBinding binding, int fieldId) {
    // Only field id 0 of the child sets 0x1. The true result reports that this binding became
    // dirty.
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // The flags are cleared before the child runs. A change that arrives during the pass then
        // sets a fresh flag for the next pass instead of being wiped.
        mDirtyFlags = 0;
    }
    executeBindingsOn(appbarWithDividerLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): appbarWithDividerLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
