/*
 * Abstract ViewDataBinding base for the quick-function editing screen. A concrete subclass
 * inflates the layout and passes in nine views. The constructor hands the component, root and
 * observed-field count to ViewDataBinding, then stores each view in the final field of the same
 * name. Callers then reach the views as plain fields, without looking them up.
 */
package app.cardedit.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds an app bar, tabs, a divider, a list and a function row with icon, name and delete icon.
 * functionDeleteIcon, functionIcon and blankImage are all ImageViews, so swapped arguments pass
 * their casts without any error.
 */
public abstract class EditQuickFunctionBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The arguments are positional, from appBar through recyclerView. A subclass must pass them in
     * exactly this order, because the fields are assigned by position, not by type.
     */
    protected EditQuickFunctionBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appBar
            , ImageView blankImage
            , COUITabLayout tabLayout
            , View dividerLine
            , ImageView functionDeleteIcon
            , ImageView functionIcon
            , FunctionMarQueeTextView functionNameText
            , ConstraintLayout parentFunction
            , COUIRecyclerView recyclerView
    ) {
        // Java requires the super call first, so none of the view fields below is set while
        // ViewDataBinding is being built.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.blankImage = blankImage;
        this.tabLayout = tabLayout;
        this.dividerLine = dividerLine;
        this.functionDeleteIcon = functionDeleteIcon;
        this.functionIcon = functionIcon;
        this.functionNameText = functionNameText;
        this.parentFunction = parentFunction;
        this.recyclerView = recyclerView;
    }
    /**
     * These are declared below the constructor but are still final. Each is assigned once there
     * and never replaced for the life of the binding.
     */
    public final AppBarLayout appBar;
    public final ImageView blankImage;
    public final COUITabLayout tabLayout;
    public final View dividerLine;
    public final ImageView functionDeleteIcon;
    public final ImageView functionIcon;
    public final FunctionMarQueeTextView functionNameText;
    public final ConstraintLayout parentFunction;
    public final COUIRecyclerView recyclerView;
}
