/*
 * Declares the view handles for a screen with an app bar, a list, a page-state view and a bottom
 * row of add buttons, so callers reach each view through a final field instead of looking it up. A
 * concrete subclass finds the views and passes them up through the constructor, which stores each
 * one in its field once; no field is reassigned afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.coloros.shortcuts.widget.CustomOverScrollRecycleView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.button.COUIButtonLayout;

public abstract class AbstractAddShortcutBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Holds a nested binding for the app bar rather than a plain view, so the app bar's own views
     * are reached through it.
     */
    @NonNull
    public final HighlightAppBarBinding appBarBinding;

    @NonNull
    public final LinearLayout bottomAddParent;

    @NonNull
    public final COUIButtonLayout bottomAddToLaunch;

    @NonNull
    public final COUIButton addButton;

    @NonNull
    public final RelativeLayout detailRoot;

    @NonNull
    public final CustomOverScrollRecycleView highlightRecycler;

    @NonNull
    public final PageStateExceptionView stateView;

    @NonNull
    public final View divider;

    @NonNull
    public final COUIButton addToDesktopButton;

    @NonNull
    public final COUIButton addToMineButton;

    /**
     * Parameters are taken by position: addButton, addToDesktop and addToMine share one type, so
     * passing them in the wrong order still compiles but wires each field to the wrong button.
     */
    protected AbstractAddShortcutBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            HighlightAppBarBinding appBar,
            LinearLayout bottomAddParent,
            COUIButtonLayout bottomAddToLaunch,
            COUIButton addButton,
            RelativeLayout detailRoot,
            CustomOverScrollRecycleView highlightRV,
            PageStateExceptionView stateView,
            View shortcutDetailDivider,
            COUIButton addToDesktop,
            COUIButton addToMine) {
        super(bindingComponent, root, localFieldCount);
        this.appBarBinding = appBar;
        this.bottomAddParent = bottomAddParent;
        this.bottomAddToLaunch = bottomAddToLaunch;
        this.addButton = addButton;
        this.detailRoot = detailRoot;
        this.highlightRecycler = highlightRV;
        this.stateView = stateView;
        this.divider = shortcutDetailDivider;
        this.addToDesktopButton = addToDesktop;
        this.addToMineButton = addToMine;
    }
}
