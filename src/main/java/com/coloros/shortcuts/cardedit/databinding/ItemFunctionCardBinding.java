/*
 * Declares the four child views of a function card, among them a marquee text view, as final
 * fields that the subclass constructor fills once from its bindings array.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView;

public abstract class ItemFunctionCardBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ConstraintLayout cardBackground;
    @NonNull
    public final ImageView cardIcon;
    @NonNull
    public final TextView cardNameTv;
    /**
     * Typed as FunctionMarQueeTextView, so the subclass's cast of slot 3 fails if the layout puts
     * another view type there.
     */
    @NonNull
    public final FunctionMarQueeTextView cardText;


    /**
     * Parameters are not in slot order: the subclass passes slot 4 as cardNameTv and slot 3 as
     * cardText, so keep both sides in step.
     */
    protected ItemFunctionCardBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , ConstraintLayout cardBackground
        , ImageView cardIcon
        , TextView cardNameTv
        , FunctionMarQueeTextView cardText
    ) {
        // localFieldCount goes straight to ViewDataBinding; the subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.cardBackground = cardBackground;
        this.cardIcon = cardIcon;
        this.cardNameTv = cardNameTv;
        this.cardText = cardText;
    }
}
