/*
 * Binds the list screen layout. mapBindings fills eight slots: the LinearLayout root in slot 0,
 * the page-state view in slot 1, that view's included layout_no_content binding in slot 2, and
 * five views found by id. With no variables, this binding forwards invalidation, pending checks,
 * the lifecycle owner and execution to the included binding. The single invalidate-all bit in
 * mDirtyFlags is guarded by synchronized(this).
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityWlanChoiceBindingImpl extends ActivityWlanChoiceBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      new androidx.databinding.ViewDataBinding.IncludedLayouts(8);

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slot 1, the page-state view, includes layout_no_content, and that include's binding is
    // placed in slot 2.
    sIncludes.setIncludes(1, 
        new String[] {"layout_no_content"},
        new int[] {2},
        new int[] {com.coloros.shortcuts.R.layout.layout_no_content});
    sViewsWithIds = new android.util.SparseIntArray();
    // Views found by id go into slots 3 to 7: root, loading, loadingView, recycler_view and
    // finish_bt.
    sViewsWithIds.put(com.coloros.shortcuts.R.id.root, 3);
    sViewsWithIds.put(com.coloros.shortcuts.R.id.loading, 4);
    sViewsWithIds.put(com.coloros.shortcuts.R.id.loadingView, 5);
    sViewsWithIds.put(com.coloros.shortcuts.R.id.recycler_view, 6);
    sViewsWithIds.put(com.coloros.shortcuts.R.id.finish_bt, 7);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout rootContainer;

  @Nullable
  private final com.coloros.shortcuts.databinding.LayoutNoContentBinding noContentLayout;

  public ActivityWlanChoiceBindingImpl(@Nullable
      androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityWlanChoiceBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from parameter order: loading in slot 4 fills rootLayout, and root in
    // slot 3 fills loadingContainer.
    super(bindingComponent, root, 0,
        (com.garberex.appcompat.button.COUIButton) bindings[7],
        (android.widget.RelativeLayout) bindings[4],
        (com.oplus.anim.EffectiveAnimationView) bindings[5],
        (com.coloros.shortcuts.widget.PageStateExceptionView) bindings[1],
        (androidx.recyclerview.widget.COUIRecyclerView) bindings[6],
        (android.widget.FrameLayout) bindings[3]);
    this.rootContainer = (android.widget.LinearLayout) bindings[0];
    this.rootContainer.setTag(null);
    this.noContentLayout = (com.coloros.shortcuts.databinding.LayoutNoContentBinding) bindings[2];
    // The included binding is attached as contained before invalidateAll below cascades to it.
    setContainedBinding(this.noContentLayout);
    this.pageStateView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the lone 0x1 bit. The included binding is then invalidated as well, and a rebind is
      // requested.
      mDirtyFlags = 0x1L;
    }
    noContentLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout also counts as pending here.
    if (noContentLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }


  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The owner is forwarded so the included layout follows the same lifecycle.
    noContentLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so any id is accepted without storing anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // The only bound work is running the included binding's pending bindings, after the flag is
    // cleared.
    executeBindingsOn(noContentLayout);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
