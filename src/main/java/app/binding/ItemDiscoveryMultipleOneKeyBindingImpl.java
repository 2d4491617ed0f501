/*
 * Binds a two-card item layout, each card with an add view, a title, a subtitle and three icons.
 * The public constructor maps the inflated tree into a 17-slot array, and the private one hands
 * the slots to ShortcutEditBinding in positional order. With no variables or observed fields, only
 * invalidateAll raises the single dirty bit, and executeBindings then widens the add views' touch
 * areas and adapts the text sizes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewUtils;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.basecard.BaseCardResources;
import com.coloros.shortcuts.widget.LimitedSizeTextView;
import com.coloros.shortcuts.widget.ShortcutAddView;
import com.garberex.appcompat.cardview.COUICardView;

public class ItemDiscoveryMultipleOneKeyBindingImpl extends ShortcutEditBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Maps view ids to binding slots 7 to 16, while slots 0 to 6 are filled by mapBindings from the
   * views' binding tags; the two ranges must not overlap and together must cover the 17 slots
   * requested.
   */
  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(ViewIds.card1, 7);
    VIEWS_WITH_IDS.put(ViewIds.root_layout1, 8);
    VIEWS_WITH_IDS.put(ViewIds.icon1, 9);
    VIEWS_WITH_IDS.put(ViewIds.icon12, 10);
    VIEWS_WITH_IDS.put(ViewIds.icon13, 11);
    VIEWS_WITH_IDS.put(ViewIds.card2, 12);
    VIEWS_WITH_IDS.put(ViewIds.root_layout2, 13);
    VIEWS_WITH_IDS.put(ViewIds.icon2, 14);
    VIEWS_WITH_IDS.put(ViewIds.icon22, 15);
    VIEWS_WITH_IDS.put(ViewIds.icon23, 16);
  }
  // views
  private final LinearLayout rootLayout;

  public ItemDiscoveryMultipleOneKeyBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, INCLUDES, VIEWS_WITH_IDS));
  }
  private ItemDiscoveryMultipleOneKeyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type at that slot, or construction fails with
    // ClassCastException, and the order must match ShortcutEditBinding's constructor parameters.
    super(bindingComponent, root, 0
        , (ShortcutAddView) bindings[1]
        , (ShortcutAddView) bindings[4]
        , (COUICardView) bindings[7]
        , (COUICardView) bindings[12]
        , (LimitedSizeTextView) bindings[3]
        , (LimitedSizeTextView) bindings[6]
        , (ImageView) bindings[9]
        , (ImageView) bindings[10]
        , (ImageView) bindings[11]
        , (ImageView) bindings[14]
        , (ImageView) bindings[15]
        , (ImageView) bindings[16]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (RelativeLayout) bindings[8]
        , (RelativeLayout) bindings[13]
        );
    // Views found through their tags in the layout have those tags cleared once they are held in
    // fields.
    this.leftAddView.setTag(null);
    this.rightAddView.setTag(null);
    this.leftTitle.setTag(null);
    this.rightTitle.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.leftSubtitle.setTag(null);
    this.rightSubtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Starting at -1L sets every bit, so the binding reports pending work from the start; the
   * constructor's invalidateAll then narrows the flags to 0x1, the only bit executeBindings reads.
   */
  private long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock and the view work runs outside it, so an
    // invalidateAll arriving meanwhile sets the bit again and schedules another pass instead of
    // being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
        if ((dirtyFlags & 0x1L) != 0) {
            
            int adaptButtonHeight = 4;
            // Both add views get their touch area enlarged by the dp_20 dimension on all four
            // sides, read from each view's own resources.
            ViewUtils.expandTouchArea(this.leftAddView, this.leftAddView.getResources().getDimension(BaseCardResources.dp_20),this.leftAddView.getResources().getDimension(BaseCardResources.dp_20),this.leftAddView.getResources().getDimension(BaseCardResources.dp_20),this.leftAddView.getResources().getDimension(BaseCardResources.dp_20));
            ViewUtils.expandTouchArea(this.rightAddView, this.rightAddView.getResources().getDimension(BaseCardResources.dp_20),this.rightAddView.getResources().getDimension(BaseCardResources.dp_20),this.rightAddView.getResources().getDimension(BaseCardResources.dp_20),this.rightAddView.getResources().getDimension(BaseCardResources.dp_20));
            ViewUtils.adaptFontSize(this.leftTitle, adaptButtonHeight);
            ViewUtils.adaptFontSize(this.rightTitle, adaptButtonHeight);
            ViewUtils.adaptFontSize(this.leftSubtitle, adaptButtonHeight);
            ViewUtils.adaptFontSize(this.rightSubtitle, adaptButtonHeight);
        }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
