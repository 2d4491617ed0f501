package app.binding;

import android.view.View;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The app bar of the highlight detail page: the toolbar and divider of ToolbarBinding, plus the
 * head container that fades in over the scrolled header and the round-rect view under it.
 */
public abstract class HighlightAppBarBinding extends ToolbarBinding {
    public final View headContainer;
    public final View roundRectView;

    protected HighlightAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, View divider, COUIToolbar toolbar, View headContainer, View roundRectView) {
        super(_bindingComponent, _root, _localFieldCount, appBarLayout, divider, toolbar);
        this.headContainer = headContainer;
        this.roundRectView = roundRectView;
    }
}
