/*
 * Base binding for a screenshot screen that exposes eleven mapped views as public final fields and
 * declares two bound variables, a loading flag and a ShellScreenshotActivity. The constructor only
 * stores the views. The variables start null and are changed only through the abstract setters,
 * which a subclass must implement.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ui.screenshot.ShellScreenshotActivity;
import com.coloros.shortcuts.widget.CustomLoadingView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ScreenshotBinding extends ViewDataBinding {
    public final AppBarLayout appBar;

    public final ConstraintLayout contentLayout;

    public final FrameLayout frameLayout;

    public final ImageView image;

    public final CustomLoadingView loadingView;

    public final LinearLayout bottomLayout;

    public final TextView titleText;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final COUIToolbar toolbar;

    /**
     * A boxed Boolean, so it can hold null until setLoading is called, unlike a primitive flag.
     */
    protected Boolean loading;

    /**
     * Starts null; nothing in this class assigns it, only a subclass's setActivity.
     */
    protected ShellScreenshotActivity activity;

    /**
     * Several arguments share a type, such as image and the three icons, so argument order alone
     * decides which field gets which view.
     */
    protected ScreenshotBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, ConstraintLayout contentLayout, FrameLayout frameLayout
        , ImageView image, CustomLoadingView loadingView, LinearLayout bottomLayout
        , TextView titleText, ImageView firstIcon, ImageView secondIcon
        , ImageView thirdIcon, COUIToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.frameLayout = frameLayout;
        this.image = image;
        this.loadingView = loadingView;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.toolbar = toolbar;
    }

    public abstract void setLoading(Boolean loading);

    public abstract void setActivity(ShellScreenshotActivity activity);
}
