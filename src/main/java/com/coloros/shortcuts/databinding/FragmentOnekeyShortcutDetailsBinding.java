/*
 * Declares typed handles for a shortcut-details fragment layout: a recycler view, a divider, a
 * parent row holding an add button, and the binding of an included bottom launch-button layout.
 * The subclass fills every field once from its mapped view array.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.button.COUIButton;

public abstract class FragmentOnekeyShortcutDetailsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout addToMeParent;
    /**
     * Holds the binding of the included launch-button layout rather than a view, so callers reach
     * that layout's views through this object.
     */
    @NonNull
    public final BottomAddToLaunchButtonViewBinding addToLaunchButton;
    @NonNull
    public final COUIButton addButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View shortcutDetailDivider;
    protected FragmentOnekeyShortcutDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout addToMeParent, BottomAddToLaunchButtonViewBinding addToLaunchButton, COUIButton addButton, RecyclerView recyclerView, View shortcutDetailDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addToMeParent = addToMeParent;
        this.addToLaunchButton = addToLaunchButton;
        this.addButton = addButton;
        this.recyclerView = recyclerView;
        this.shortcutDetailDivider = shortcutDetailDivider;
    }
}
