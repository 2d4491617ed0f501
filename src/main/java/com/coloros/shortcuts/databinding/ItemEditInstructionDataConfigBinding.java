/*
 * Abstract binding for a data-config item that exposes a title text, a selectable card list
 * layout, the root LinearLayout, a divider, a recycler view and a footer text.
 * ItemEditInstructionDataConfigBindingImpl fills all six from its mapped slots in one constructor
 * call.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ItemEditInstructionDataConfigBinding extends ViewDataBinding {
    public final TextView titleText;

    public final COUICardListSelectedItemLayout cardList;

    public final LinearLayout root;

    public final View divider;

    public final COUIRecyclerView recyclerView;

    public final TextView footerText;

    /**
     * The subclass's casts must follow this parameter order, or a view lands in the wrong field or
     * fails its cast.
     */
    protected ItemEditInstructionDataConfigBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, COUICardListSelectedItemLayout cardList, LinearLayout root
        , View divider, COUIRecyclerView recyclerView, TextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.cardList = cardList;
        this.root = root;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }
}
