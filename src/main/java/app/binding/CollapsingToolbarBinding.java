/*
 * Abstract data-binding base that exposes the app bar, the collapsing toolbar layout and the
 * toolbar as final fields, each set once in the constructor after the base binding is built.
 */
package app.binding;

import android.view.View;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.COUICollapsableAppBarLayout;
import com.google.android.material.appbar.COUICollapsingToolbarLayout;

import androidx.databinding.ViewDataBinding;

public abstract class CollapsingToolbarBinding extends ViewDataBinding {
    public final COUICollapsableAppBarLayout appBar;
    public final COUICollapsingToolbarLayout collapsingToolbar;
    public final COUIToolbar toolbar;

    /**
     * The three view arguments after _localFieldCount map one-to-one onto the fields, in
     * declaration order.
     */
    protected CollapsingToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, COUICollapsableAppBarLayout appBar, COUICollapsingToolbarLayout collapsingToolbar, COUIToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.toolbar = toolbar;
    }
}
