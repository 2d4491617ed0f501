/*
 * Abstract binding for a notification toggle item: a selectable card layout holding a title, a
 * description, a notification area and a COUISwitch. The constructor maps its parameters onto
 * differently named fields: des becomes descriptionView, root_layout becomes cardLayout, name
 * becomes titleView and switchChoice becomes switchView.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.couiswitch.COUISwitch;

public abstract class ItemEditInstructionNotifyBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final ConstraintLayout notificationLayout;

    @NonNull
    public final COUICardListSelectedItemLayout cardLayout;

    @NonNull
    public final TextView titleView;
    @NonNull
    public final COUISwitch switchView;

    /**
     * ItemEditInstructionNotifyBindingImpl passes the card layout from slot 0, the root.
     */
    protected ItemEditInstructionNotifyBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView des,
            ConstraintLayout notificationLayout,
            COUICardListSelectedItemLayout root_layout,
            TextView name,
            COUISwitch switchChoice) {
        super(bindingComponent, root, localFieldCount);
        this.descriptionView = des;
        this.notificationLayout = notificationLayout;
        this.cardLayout = root_layout;
        this.titleView = name;
        this.switchView = switchChoice;
    }
}
