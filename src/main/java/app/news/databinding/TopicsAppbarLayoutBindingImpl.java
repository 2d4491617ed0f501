/*
 * Binds the topics app bar layout. mapBindings fills a three-slot array with the AppBarLayout root
 * at 0, the toolbar at 1 and the divider line at 2. The constructor passes these to AppBarBinding
 * in root, divider, toolbar order. No private root field is kept because the root is already the
 * base class's appBar field.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

import app.resource.ViewIds;

public class TopicsAppbarLayoutBindingImpl extends AppBarBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // The toolbar id maps to slot 1 and the divider line id to slot 2; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.toolbar, 1);
    sViewsWithIds.put(ViewIds.divider_line, 2);
  }

  /**
   * Guarded by the instance lock; all bits set until the constructor's invalidateAll sets 1.
   */
  private long mDirtyFlags = -1L;

  public TopicsAppbarLayoutBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TopicsAppbarLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // The divider (slot 2) comes before the toolbar (slot 1) to match AppBarBinding's parameter
    // order.
    super(bindingComponent, root, 0, (AppBarLayout) bindings[0], (View) bindings[2], (COUIToolbar) bindings[1]
      );
    // The root is reached through appBar; its mapping tag is cleared before setRootTag stores this
    // binding.
    this.appBar.setTag(null);
    setRootTag(root);
    // rebind variables
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
