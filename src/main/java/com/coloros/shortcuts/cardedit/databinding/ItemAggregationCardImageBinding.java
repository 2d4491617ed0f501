/*
 * Holds the two views of an aggregation card image item, the card and its description text, as
 * public final fields; a subclass finds them in the inflated layout and passes them to the
 * constructor.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;
import android.widget.TextView;

import com.garberex.appcompat.cardview.COUICardView;

public abstract class ItemAggregationCardImageBinding extends androidx.databinding.ViewDataBinding {

    protected ItemAggregationCardImageBinding(Object bindingComponent, View root, int localFieldCount
            , COUICardView cardView
            , TextView descriptionText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.descriptionText = descriptionText;
    }
    public final COUICardView cardView;
    public final TextView descriptionText;
}
