/*
 * Holds the caption TextView for a title item in a final field set once by the constructor;
 * ItemSelectedCardsTitleBindingImpl passes its root TextView here.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes one caption text view.
 */
public abstract class ItemSelectedCardsTitleBinding extends ViewDataBinding {
    public final TextView captionView;

    protected ItemSelectedCardsTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView captionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.captionView = captionView;
    }
}
