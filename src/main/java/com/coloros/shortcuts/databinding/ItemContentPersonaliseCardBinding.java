/*
 * Abstract binding for a personalise card that exposes its image and name views as icon and label;
 * ItemContentPersonaliseCardBindingImpl supplies them from slots 1 and 2 of the mapped layout.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemContentPersonaliseCardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    protected ItemContentPersonaliseCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView icon, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }
}
