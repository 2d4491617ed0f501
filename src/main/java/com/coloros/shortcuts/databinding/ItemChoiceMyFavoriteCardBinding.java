/*
 * Abstract binding base for a selectable card row. Its constructor receives eight views that the
 * implementation has already mapped from mapBindings slots, and stores each in a public final
 * field. No variables or bindings are defined here, so the dirty flags and rebinding belong to the
 * subclass.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ItemChoiceMyFavoriteCardBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Eight views are fixed at construction. rootLayout is the layout root, which is slot 0 in the
     * implementation.
     */
    protected ItemChoiceMyFavoriteCardBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull COUICardListSelectedItemLayout rootLayout,
            @NonNull ImageView cardBackground,
            @NonNull ImageView cardIcon,
            @NonNull CardView cardView,
            @NonNull ConstraintLayout container,
            @NonNull RadioButton selectRadio,
            @NonNull TextView cardName,
            @NonNull TextView cardSize) {
        // The implementation passes localFieldCount 0, so no field is observed.
        super(bindingComponent, root, localFieldCount);
        // The fields are assigned here although they are declared further down, which Java allows
        // because each final instance field is assigned exactly once in the constructor.
        this.rootLayout = rootLayout;
        this.cardBackground = cardBackground;
        this.cardIcon = cardIcon;
        this.cardView = cardView;
        // container is stored as cardContainer. Every other parameter keeps its name.
        this.cardContainer = container;
        this.selectRadio = selectRadio;
        this.cardName = cardName;
        this.cardSize = cardSize;
    }

    // views
    @NonNull
    public final COUICardListSelectedItemLayout rootLayout;
    @NonNull
    public final ImageView cardBackground;
    @NonNull
    public final ImageView cardIcon;
    @NonNull
    public final CardView cardView;
    /**
     * Filled from the container parameter, which the implementation takes from the cl_card view in
     * slot 1.
     */
    @NonNull
    public final ConstraintLayout cardContainer;
    @NonNull
    public final RadioButton selectRadio;
    /**
     * cardName and cardSize share the TextView type, so the compiler cannot catch a swap. The
     * implementation passes slot 5 as the name and slot 6 as the size.
     */
    @NonNull
    public final TextView cardName;
    @NonNull
    public final TextView cardSize;
}
