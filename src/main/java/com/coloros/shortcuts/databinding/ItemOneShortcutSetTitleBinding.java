/*
 * Exposes the subtitle TextView of a title item as subtitleText, set once by the concrete binding
 * through the protected constructor; no variables are declared.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemOneShortcutSetTitleBinding extends ViewDataBinding {
    public final TextView subtitleText;

    protected ItemOneShortcutSetTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleText = subtitleText;
    }
}
