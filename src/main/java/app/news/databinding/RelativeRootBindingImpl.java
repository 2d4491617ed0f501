/*
 * Binds a layout whose only mapped view is its RelativeLayout root, on top of BaseBinding. A
 * one-slot array from mapBindings supplies the root, which is kept privately. No variables or
 * observed fields exist, so a lock-guarded dirty flag is the only state: invalidateAll sets it,
 * and executeBindings resets it.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeRootBindingImpl extends BaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Null tables mean mapBindings fills only slot 0, the root.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private final RelativeLayout root;
  /**
   * All-ones start value, replaced by 1 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public RelativeRootBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private RelativeRootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0);
    this.root = (RelativeLayout) bindings[0];
    // Clears the tag read during mapping, so setRootTag can attach this binding to the root.
    this.root.setTag(null);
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
