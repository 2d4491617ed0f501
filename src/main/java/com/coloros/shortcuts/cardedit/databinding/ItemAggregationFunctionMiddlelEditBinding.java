/*
 * Declares the four child views of the middle-size function cell as final fields, filled once by
 * the subclass constructor from its bindings array and fixed for the life of the binding.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A middle-size function cell of the aggregation card editor: the background image, the function icon, its name and the delete mark.
 */
public abstract class ItemAggregationFunctionMiddlelEditBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView functionIconIv;

    @NonNull
    public final TextView functionNameText;

    @NonNull
    public final ImageView functionDeleteIv;

    /**
     * The subclass passes the four views in slot order 1 to 4, and localFieldCount goes straight
     * to ViewDataBinding.
     */
    protected ItemAggregationFunctionMiddlelEditBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , ImageView firstIcon
        , ImageView functionIconIv
        , TextView functionNameText
        , ImageView functionDeleteIv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstIcon = firstIcon;
        this.functionIconIv = functionIconIv;
        this.functionNameText = functionNameText;
        this.functionDeleteIv = functionDeleteIv;
    }
}
