/*
 * Declares a binding with two text views and a selectable card layout. The constructor parameters
 * are named differently from the fields: homeTitle goes to titleView, homeRoot to cardLayout and
 * homeValue to valueView, so subclasses must order their arguments by these parameter positions.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ItemHomeOrCompanyAddressBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final COUICardListSelectedItemLayout cardLayout;

    @NonNull
    public final TextView valueView;

    protected ItemHomeOrCompanyAddressBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView homeTitle,
            COUICardListSelectedItemLayout homeRoot,
            TextView homeValue) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = homeTitle;
        this.cardLayout = homeRoot;
        this.valueView = homeValue;
    }
}
