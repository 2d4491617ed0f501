/*
 * Binds a layout whose root is itself a COUIRecyclerView, with no variables. No ids are mapped, so
 * mapBindings fills a one-slot array with the root. The superclass stores that view as
 * recyclerView. The dirty flag only records that a rebind is pending, until executeBindings clears
 * it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public class FragmentSettingSpeechRadioBindingImpl extends RecyclerViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    // This is null because the only view used is the root, which already sits at index 0.
    sViewsWithIds = null;
  }

  public FragmentSettingSpeechRadioBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private FragmentSettingSpeechRadioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (COUIRecyclerView) bindings[0]
        );
    // The root's binding tag is cleared before setRootTag links this binding to the view.
    this.recyclerView.setTag(null);
    setRootTag(root);
    // This leaves the flag at 1, so the first bind is scheduled even though it only resets the
    // flag.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
