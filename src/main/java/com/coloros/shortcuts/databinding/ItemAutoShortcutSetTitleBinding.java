/*
 * Abstract binding base that keeps the one TextView a subclass maps from its layout, stored once
 * by the constructor in a public final field.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes one text view taken from the mapped layout.
 */
public abstract class ItemAutoShortcutSetTitleBinding extends ViewDataBinding {
    public final TextView textView;

    protected ItemAutoShortcutSetTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
