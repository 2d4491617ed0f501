/*
 * Builds the topic detail binding from an inflated view tree. mapBindings fills a three-slot array
 * with the coordinator root at 0, the included app bar binding at 1 and the fragment container at
 * 2, and the private constructor hands these to the base class. The only state is a dirty-flag
 * word read and written under the instance lock. invalidateAll marks both this binding and the
 * included one, and executeBindings clears the flags and then runs the included binding, so the
 * pair rebind together.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.ZeroConstants;

public class ActivityTopicDetailBindingImpl extends ActivityTopicDetailBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // The three slots match the size later passed to mapBindings; the view at slot 0 holds one
    // include, whose binding is placed at slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[]{"news_detail_appbar_with_divider_layout"},
        new int[]{1}, new int[]{LayoutIds.news_detail_appbar_with_divider_layout});
    sViewsWithIds = new SparseIntArray();
    // The fragment container is found by its id and stored at slot 2.
    sViewsWithIds.put(ViewIds.fragment_container_view, 2);
  }

  /**
   * All bits start set; the constructor's invalidateAll replaces them with 2.
   */
  private long mDirtyFlags = -1L;

  public ActivityTopicDetailBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityTopicDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Local field count 1 reserves field id 0, the only id onFieldChange dispatches.
    super(bindingComponent, root, 1, (AppBarWithDividerBinding) bindings[1], (FragmentContainerView) bindings[2], (CoordinatorLayout) bindings[0]
      );
    // Registering the include as contained routes its rebind requests through this binding.
    this.setContainedBinding(appBarInclude);
    // Clears the layout tag that mapBindings read; setRootTag then stores this binding on the root
    // view.
    this.coordinator.setTag(null);
    setRootTag(root);
    // rebind variables
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 marks a full rebind; bit 0x1 is what onChangeViewModel sets.
      mDirtyFlags = 2L;
    }
    appBarInclude.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included app bar also counts, so this stays true while either binding is
    // dirty.
    if (appBarInclude.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((AppBarWithDividerBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only a fieldId equal to ZeroConstants.ZERO sets bit 0x1 and returns true; any other id is
   * ignored and returns false.
   */
  private boolean onChangeViewModel(AppBarWithDividerBinding ViewModel, int fieldId) {
    if (fieldId == ZeroConstants.ZERO) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the include runs, so an invalidation arriving meanwhile sets them
      // again for a later pass.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(appBarInclude);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
