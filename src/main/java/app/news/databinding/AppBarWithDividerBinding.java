/*
 * Holds the three views of an app bar with a divider as final public fields, so callers reach the
 * bar, its toolbar and the divider line without looking them up by id.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

@SuppressLint("UnknownNullness")
public abstract class AppBarWithDividerBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final View dividerLine;

    @NonNull
    public final COUIToolbar toolbar;

    /**
     * Only stores the views it is given; the subclass decides which mapped slot feeds each one.
     */
    protected AppBarWithDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, View dividerLine, COUIToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.dividerLine = dividerLine;
        this.toolbar = toolbar;
    }
}
