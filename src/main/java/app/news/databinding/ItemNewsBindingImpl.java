/*
 * Binds one news item layout. mapBindings walks the inflated tree and fills a nine-slot array: the
 * LinearLayout root at slot 0 and eight views found by id at slots 1 to 8. The constructor casts
 * these views and passes them to ItemNewsBinding. There are no variables or observers, so the only
 * state is a dirty flag guarded by the instance lock.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.textview.COUITextView;

import app.resource.ViewIds;

public class ItemNewsBindingImpl extends ItemNewsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers must agree with the casts below: for example, newsItemView lands in slot 1 and
    // becomes cardItem, and title_news lands in slot 2 and becomes title.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.newsItemView, 1);
    sViewsWithIds.put(ViewIds.title_news, 2);
    sViewsWithIds.put(ViewIds.newsMid, 3);
    sViewsWithIds.put(ViewIds.newsTag, 4);
    sViewsWithIds.put(ViewIds.newsTime, 5);
    sViewsWithIds.put(ViewIds.iv, 6);
    sViewsWithIds.put(ViewIds.newsDes, 7);
    sViewsWithIds.put(ViewIds.news_margin, 8);
  }

  private final LinearLayout root;
  /**
   * All bits set until the constructor's invalidateAll sets 1.
   */
  private long mDirtyFlags = -1L;

  public ItemNewsBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Size 9 covers the root plus the eight id slots above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ItemNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Arguments follow the base class's parameter order, not slot order: slot 6 becomes cover,
    // slot 7 becomes desc, slot 3 becomes tagLayout and slot 8 becomes divider.
    super(bindingComponent, root, 0, (COUIRoundImageView) bindings[6], (COUITextView) bindings[7], (COUICardListSelectedItemLayout) bindings[1], (View) bindings[8], (LinearLayout) bindings[3], (COUITextView) bindings[4], (COUITextView) bindings[5], (COUITextView) bindings[2]
      );
    this.root = (LinearLayout) bindings[0];
    // Removes the mapping tag; setRootTag then stores this binding on the root.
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
