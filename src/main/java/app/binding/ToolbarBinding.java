/*
 * Abstract binding base for an app bar section holding an AppBarLayout, a divider view and a
 * COUIToolbar; GrayAppbarRecyclerBinding handles an instance of it as its included toolbar and
 * observes it as local field 0.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final View divider;
    public final COUIToolbar toolbar;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, View divider, COUIToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.divider = divider;
        this.toolbar = toolbar;
    }
}
