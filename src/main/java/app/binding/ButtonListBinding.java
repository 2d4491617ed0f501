/*
 * Holds a list layout's views as public final fields that subclasses fill once through the
 * constructor: a container, a nested binding for an included layout, an action button, a recycler
 * view and a divider view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.button.COUIButton;

public abstract class ButtonListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ButtonPairBaseBinding moreLayoutBinding;
    @NonNull
    public final COUIButton actionButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View dividerView;

    protected ButtonListBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, ButtonPairBaseBinding moreLayoutBinding, COUIButton actionButton, RecyclerView recyclerView, View dividerView) {
        // localFieldCount tells ViewDataBinding how many observed fields subclasses may register.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.moreLayoutBinding = moreLayoutBinding;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
    }
}
