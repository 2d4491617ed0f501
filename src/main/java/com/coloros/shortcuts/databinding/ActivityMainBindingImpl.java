/*
 * Binds the main screen's layout to typed view references; it has no bound variables. The public
 * constructor has mapBindings walk the inflated tree into a six-slot array, with slot 0 for the
 * tagged root and slots 1 to 5 from the id table, and the private constructor casts each slot by
 * position. A single dirty flag drives the rebind cycle: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reports it.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.coloros.shortcuts.R;
import com.garberex.appcompat.bottomnavigation.COUINavigationView;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, so the binding counts as pending from construction. The
   * invalidateAll call in the constructor then narrows it to 1.
   */
  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    // Each entry maps a view id to its slot in the bindings array. These slot numbers must match
    // the indexes the private constructor casts, or a view lands in the wrong field or fails its
    // cast.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.viewpager, 1);
    sViewsWithIds.put(R.id.bottomToolMenu, 2);
    sViewsWithIds.put(R.id.cnv_bottom_menu_add_to_desktop, 3);
    sViewsWithIds.put(R.id.cnv_bottom_menu_tool, 4);
    sViewsWithIds.put(R.id.cnv_bottom_menu_tab, 5);
  }

  public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[2]
        , (COUINavigationView) bindings[3]
        , (COUINavigationView) bindings[5]
        , (COUINavigationView) bindings[4]
        , (CoordinatorLayout) bindings[0]
        , (ViewPager2) bindings[1]
        );
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
