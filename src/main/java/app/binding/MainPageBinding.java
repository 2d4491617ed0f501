/*
 * Binds the main page: a root RelativeLayout with a loading view, a page-state view, a tab layout,
 * a ViewPager2 and two included layouts. The private constructor takes a nine-slot array from
 * mapBindings, registers both includes as contained bindings and starts with a full invalidate.
 * Invalidation, pending checks and executeBindings all forward to the two included bindings, and
 * the one observed local field is routed to onChangePageViewModel.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.viewpager.COUIViewPager2;

public class MainPageBinding extends MainBinding {
  /**
   * Slot 0, the root, contains the included app-bar layout bound to slot 3, and slot 2 contains
   * the included no-content layout bound to slot 4; these indices must match the casts below.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(9);
  static {
    INCLUDES.setIncludes(0, 
        new String[] {"gray_appbar_with_divider_layout"}, 
        new int[] {3}, 
        new int[] {LayoutResources.gray_appbar_with_divider_layout});
    INCLUDES.setIncludes(2, 
        new String[] {"layout_no_content"}, 
        new int[] {4}, 
        new int[] {LayoutResources.layout_no_content});
  }

  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    // Id-matched views take slots 5 to 8 and the tagged views fill 0 to 4, so all nine slots are
    // used.
    VIEWS_WITH_IDS.put(ViewIds.contentRootView, 5);
    VIEWS_WITH_IDS.put(ViewIds.head_bg, 6);
    VIEWS_WITH_IDS.put(ViewIds.color_tab_layout, 7);
    VIEWS_WITH_IDS.put(ViewIds.viewpager, 8);
  }
  // views
  private final LayoutNoContentBinding includedAppBar;

  public MainPageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
  }
  private MainPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ToolbarBinding) bindings[3]
        , (COUITabLayout) bindings[7]
        , (CoordinatorLayout) bindings[5]
        , (ImageView) bindings[6]
        , (LoadingView) bindings[1]
        , (PageStateExceptionView) bindings[2]
        , (RelativeLayout) bindings[0]
        , (COUIViewPager2) bindings[8]
        );
    this.setContainedBinding(this.includedToolbar);
    this.loadingView.setTag(null);
    this.includedAppBar = (LayoutNoContentBinding) bindings[4];
    this.setContainedBinding(this.includedAppBar);
    this.pageStateView.setTag(null);
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  private long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Value 2 is a bit distinct from 0x1, which onChangePageViewModel raises; executeBindings
        // clears both without reading either.
        dirtyFlags = 2;
    }
    // Invalidation cascades to both includes so they rebind along with this binding.
    this.includedToolbar.invalidateAll();
    this.includedAppBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in either include counts as pending here, checked after this binding's own
    // flags.
    if (includedToolbar.hasPendingBindings()) {
        return true;
    }
    if (includedAppBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangePageViewModel((ToolbarBinding) object, fieldId);
    }
    return false;
  }

  /**
   * Only field id 0 is handled: it sets bit 0x1 and returns true to report the change, while any
   * other id returns false and leaves the flags alone.
   */
  private boolean onChangePageViewModel(ToolbarBinding PageViewModel, int fieldId) {
    switch (fieldId) {
      // field id 0 covers any change of the observed binding
      case 0: {
        synchronized(this) {
                dirtyFlags |= 0x1;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
            dirtyFlags = 0;
    }
    // The included bindings run their pending work here, after this binding's flags are cleared.
    ViewDataBinding.executeBindingsOn(includedToolbar);
    ViewDataBinding.executeBindingsOn(includedAppBar);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
