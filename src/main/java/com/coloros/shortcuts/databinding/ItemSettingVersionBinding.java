/*
 * Exposes the views of a version row in settings, namely the root layout and the update, version
 * code and version name texts, as final fields set once by a generated subclass.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingVersionBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    public final TextView updateText;
    public final TextView versionCodeText;
    public final TextView versionNameText;

    /**
     * The subclass passes views here by array slot, and its slot order differs from this parameter
     * order, so each argument's position must match the field it fills.
     */
    protected ItemSettingVersionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , TextView updateText
        , TextView versionCodeText
        , TextView versionNameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.updateText = updateText;
        this.versionCodeText = versionCodeText;
        this.versionNameText = versionNameText;
    }
}
