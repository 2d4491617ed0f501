/*
 * Binds a discovery card whose only bind work is adapting text size. Seven views are mapped: the
 * root card at 0, three text views at 1 to 3 found by their binding tags, and three images by id
 * at 4 to 6. invalidateAll sets bit 1 and requests a rebind. executeBindings reads and clears the
 * flags under the lock, then, if bit 1 was set, passes each text view to ViewUtils.adaptFontSize
 * with 3.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.R;
import com.garberex.appcompat.cardview.COUICardView;

import app.ui.ViewUtils;

public class ItemDiscoveryHighlightBindingImpl extends CardItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Only the three images need ids here; the text views and the root are located through the tags
   * that the constructor later clears.
   */
  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.highlightBgIV, 4);
    sViewsWithIds.put(R.id.highlightIconIV, 5);
    sViewsWithIds.put(R.id.highlightIV, 6);
  }

  public ItemDiscoveryHighlightBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock so the view work runs outside it, while a
    // concurrent invalidateAll still sets bits for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    // Bit 1 is set only by invalidateAll, including the call in the constructor, so font
    // adaptation runs on the first bind and after each full invalidation.
    if ((dirtyFlags & 1) != 0) {
        ViewUtils.adaptFontSize(this.badgeText, 3);
        ViewUtils.adaptFontSize(this.subtitleText, 3);
        ViewUtils.adaptFontSize(this.titleText, 3);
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

  private ItemDiscoveryHighlightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's parameter order, so indexes jump: the image at 4 comes
    // first, and the badge text at 3 comes second.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (TextView) bindings[3]
        , (COUICardView) bindings[0]
        , (TextView) bindings[2]
        , (ImageView) bindings[6]
        , (ImageView) bindings[5]
        , (TextView) bindings[1]
        );
    this.badgeText.setTag(null);
    this.cardView.setTag(null);
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // This must come after the tags are cleared and the root tag is set, so the first pass finds
    // the views ready.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
