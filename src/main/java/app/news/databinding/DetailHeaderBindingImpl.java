/*
 * Binds a detail header layout: a LinearLayout root with a title, a tag card, the tag text and a
 * time found by id, all handed to ItemDetailImageBinding. Without variables or observed fields,
 * the one piece of state is a dirty flag guarded by the instance lock. invalidateAll sets it and
 * requests a rebind, and executeBindings clears it without touching any view.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.textview.COUITextView;

import app.resource.ViewIds;

public class DetailHeaderBindingImpl extends ItemDetailImageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here must line up with the casts in the private constructor; slot 0 is reserved
    // for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.detail_header_title, 1);
    sViewsWithIds.put(ViewIds.detailTagCard, 2);
    sViewsWithIds.put(ViewIds.detailTag, 3);
    sViewsWithIds.put(ViewIds.detailTime, 4);
  }

  private final LinearLayout root;
  /**
   * All bits set until invalidateAll in the constructor lowers it to 1.
   */
  private long mDirtyFlags = -1L;

  public DetailHeaderBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // The base class gets slots 1, 3, 2 and 4, in its own parameter order.
    super(bindingComponent, root, 0, (COUITextView) bindings[1], (COUITextView) bindings[3], (COUICardView) bindings[2], (COUITextView) bindings[4]
      );
    this.root = (LinearLayout) bindings[0];
    // Clears the mapping tag, then setRootTag records this binding on the root.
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
