package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A small function cell of the aggregation card editor: its background layout (the root), the function icon, its name and the delete mark.
 */
public abstract class ItemAggregationFunctionSmallEditBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ConstraintLayout parentLayout;

    @NonNull
    public final ImageView functionIconIv;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView functionDeleteIv;

    protected ItemAggregationFunctionSmallEditBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , ConstraintLayout parentLayout
        , ImageView functionIconIv
        , TextView nameText
        , ImageView functionDeleteIv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.parentLayout = parentLayout;
        this.functionIconIv = functionIconIv;
        this.nameText = nameText;
        this.functionDeleteIv = functionDeleteIv;
    }
}
