/*
 * Holds direct references to the views of one settings row, a root ConstraintLayout and a name
 * TextView, which a generated subclass finds in the inflated layout and hands to the protected
 * constructor once.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDefaultSettingBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    public final TextView itemName;

    protected ItemDefaultSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , TextView itemName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.itemName = itemName;
    }
}
