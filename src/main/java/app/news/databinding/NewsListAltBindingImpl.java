/*
 * Binds a news list layout. Its RelativeLayout root contains a nested RelativeLayout that includes
 * the no-network layout, plus a recycler and a loading view found by id. The included
 * NoContentBinding is kept privately and registered as contained. invalidateAll,
 * hasPendingBindings and executeBindings handle this binding's own dirty flag first and then pass
 * the call on to that include.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import app.resource.LayoutIds;
import app.resource.ViewIds;

public class NewsListAltBindingImpl extends NewsListContentBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots: the root at 0, the including RelativeLayout at 1, the include's binding at 2,
    // the recycler at 3 and the loading view at 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(1, new String[]{"layout_no_network"},
        new int[]{2}, new int[]{LayoutIds.layout_no_network});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.news_rv, 3);
    sViewsWithIds.put(ViewIds.loadingView, 4);
  }

  private final RelativeLayout root;
  private final NoContentBinding layoutNoNetwork;
  private long mDirtyFlags = -1L;

  public NewsListAltBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private NewsListAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // The base class receives the loading view (slot 4), the recycler (slot 3) and the including
    // layout (slot 1), in that order.
    super(bindingComponent, root, 0, (LinearLayout) bindings[4], (COUIRecyclerView) bindings[3], (RelativeLayout) bindings[1]
      );
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.layoutNoNetwork = (NoContentBinding) bindings[2];
    // Registering the include as contained routes its rebind requests through this binding.
    setContainedBinding(this.layoutNoNetwork);
    this.playDetailRoot.setTag(null);
    setRootTag(root);
    // rebind variables
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    // Invalidating the include here means the next executeBindings pass refreshes both bindings.
    layoutNoNetwork.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the include also counts, so this is true while either binding is dirty.
    if (layoutNoNetwork.hasPendingBindings()) {
      return true;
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
    // Runs the include's pending bindings within this same pass.
    ViewDataBinding.executeBindingsOn(layoutNoNetwork);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
