/*
 * Abstract binding for a trigger-task row that exposes an icon ImageView and a label TextView;
 * ItemChooseTriggerTaskBindingImpl passes both from its mapped slots 1 and 2.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemChooseTriggerTaskBinding extends ViewDataBinding {
    public final ImageView icon;

    public final TextView label;

    protected ItemChooseTriggerTaskBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon, TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }
}
