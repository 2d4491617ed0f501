/*
 * Declares the layout binding that exposes an app bar, its toolbar and a divider view as final
 * fields, which a generated subclass fills from the inflated view tree through the protected
 * constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarToolbarBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final View dividerLine;
    public final COUIToolbar toolbar;

    protected AppBarToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, View dividerLine, COUIToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.dividerLine = dividerLine;
        this.toolbar = toolbar;
    }
}
