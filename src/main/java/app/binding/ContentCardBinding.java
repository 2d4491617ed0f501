/*
 * Binds a content card layout that has no variables. mapBindings gathers five views: the root
 * RelativeLayout at 0 and the four ids from the static block at 1 to 4. The private constructor
 * reorders these into the base class's parameter order. The dirty flag only marks a pending
 * rebind: invalidateAll sets it to 1 and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.widget.RoundConnerView;

public class ContentCardBinding extends ContentCardBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1L;

  /**
   * The root layout is kept here because the base class has no field for it.
   */
  private final RelativeLayout rootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These numbers are indexes into the bindings array that the private constructor casts from,
    // so each must match a cast there.
    sViewsWithIds.put(R.id.head_bg, 1);
    sViewsWithIds.put(R.id.content_title, 2);
    sViewsWithIds.put(R.id.content_des, 3);
    sViewsWithIds.put(R.id.round_conner_view, 4);
  }

  public ContentCardBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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

  private ContentCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not the index order: description is
    // bindings[3], title is bindings[2] and header image is bindings[1].
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        , (RoundConnerView) bindings[4]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
