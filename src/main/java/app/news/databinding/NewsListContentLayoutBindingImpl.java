/*
 * Binds the news list content layout. The RelativeLayout root wraps a RelativeLayout holding the
 * no-network include, along with a recycler and a loading view looked up by id. The include's
 * NoContentBinding is stored privately and set as a contained binding. Each invalidate, pending
 * check and bind step handles this binding's dirty flag and then reaches that include too.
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

public class NewsListContentLayoutBindingImpl extends NewsListContentBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // mapBindings fills five slots: root 0, including layout 1, included binding 2, recycler 3,
    // loading view 4; setIncludes ties slot 1's include to slot 2.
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

  public NewsListContentLayoutBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private NewsListContentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // The base class is given slots 4, 3 and 1 in its own parameter order.
    super(bindingComponent, root, 0, (LinearLayout) bindings[4], (COUIRecyclerView) bindings[3], (RelativeLayout) bindings[1]
      );
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.layoutNoNetwork = (NoContentBinding) bindings[2];
    // As a contained binding, the include sends its rebind requests up through this binding.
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
    // The include is marked dirty too, so one pass rebinds both.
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
    // This reports true while either this binding or its include still has work to do.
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
    // Brings the include's bindings up to date during this pass.
    ViewDataBinding.executeBindingsOn(layoutNoNetwork);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
