/*
 * Binds a detail header whose LinearLayout root holds four views found by id: a title, a tag card,
 * the tag text and a time. It passes them to the ItemDetailImageBinding base. Nothing is observed
 * and no variables exist, so a dirty flag under the instance lock is the only state, set by
 * invalidateAll and cleared by executeBindings.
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

public class DetailHeaderAltBindingImpl extends ItemDetailImageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each id maps to a slot in the five-slot array that mapBindings fills, with slot 0 being the
    // root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.detail_header_title, 1);
    sViewsWithIds.put(ViewIds.detailTagCard, 2);
    sViewsWithIds.put(ViewIds.detailTag, 3);
    sViewsWithIds.put(ViewIds.detailTime, 4);
  }

  private final LinearLayout root;
  /**
   * Starts with all bits set; the constructor's invalidateAll lowers it to 1.
   */
  private long mDirtyFlags = -1L;

  public DetailHeaderAltBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DetailHeaderAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Slots go to the base class in the order title (1), tag (3), tag card (2), time (4), not in
    // slot order.
    super(bindingComponent, root, 0, (COUITextView) bindings[1], (COUITextView) bindings[3], (COUICardView) bindings[2], (COUITextView) bindings[4]
      );
    this.root = (LinearLayout) bindings[0];
    // Drops the tag mapBindings relied on; setRootTag then ties this binding to the root view.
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
