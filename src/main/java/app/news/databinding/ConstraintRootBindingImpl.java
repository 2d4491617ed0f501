/*
 * Binds a layout whose only mapped view is its ConstraintLayout root. mapBindings fills a one-slot
 * array, and the root is kept in a private field. There are no variables and no observed fields,
 * so the dirty flag is the only state: invalidateAll sets it and schedules a rebind, and
 * executeBindings just clears it.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConstraintRootBindingImpl extends ConstraintBindingBase {

  /**
   * With null include and id tables, mapBindings records only the root, at slot 0.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout root;
  /**
   * Guarded by the instance lock; the constructor's invalidateAll replaces the initial all-ones
   * value with 1.
   */
  private long mDirtyFlags = -1L;

  public ConstraintRootBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ConstraintRootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0);
    this.root = (ConstraintLayout) bindings[0];
    // Removes the layout tag used during mapping before the binding is attached to the root.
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
