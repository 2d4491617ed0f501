/*
 * Binds a layout that consists of a single COUITextView. mapBindings returns a one-slot array
 * whose slot 0, the root, becomes the base class's text field. With no variables or observed
 * fields, the dirty flag is the only state: invalidateAll sets it, and executeBindings clears it
 * without touching any view.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;

public class ItemDetailTextAltBindingImpl extends ItemDetailTextBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Guarded by the instance lock; invalidateAll in the constructor replaces the all-ones start
   * value with 1.
   */
  private long mDirtyFlags = -1L;

  public ItemDetailTextAltBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemDetailTextAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // The root itself is the text view, so slot 0 fills the text field.
    super(bindingComponent, root, 0, (COUITextView) bindings[0]
      );
    // The mapping tag is removed, then setRootTag attaches this binding to that same view.
    this.text.setTag(null);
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
