/*
 * Binds a collapsing app bar layout that has no data variables. The public constructor has
 * mapBindings collect three views: the root at index 0, plus the two ids from the static block at
 * 1 and 2. The private constructor then hands those views to the superclass. The dirty flag only
 * records that a rebind is pending: invalidateAll sets it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.COUICollapsableAppBarLayout;
import com.google.android.material.appbar.COUICollapsingToolbarLayout;

import com.coloros.shortcuts.R;

public class CollapsibleToolbarBinding extends CollapsingToolbarBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Starting at -1, with all bits set, makes hasPendingBindings report true until the first
   * executeBindings clears it.
   */
  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.collapsingToolbarLayout, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
  }

  public CollapsibleToolbarBinding(DataBindingComponent bindingComponent, View root) {
    // The 3 is the size of the bindings array, the root plus two mapped views, so adding an id in
    // the static block means raising this count.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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

  private CollapsibleToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (COUICollapsableAppBarLayout) bindings[0]
        , (COUICollapsingToolbarLayout) bindings[1]
        , (COUIToolbar) bindings[2]
        );
    // The root view's binding tag is cleared before setRootTag stores this binding on the root.
    this.appBar.setTag(null);
    setRootTag(root);
    // This schedules the first bind, which only resets the flag to 0.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
