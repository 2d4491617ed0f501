/*
 * Abstract binding base; its subclass casts mapped slots 1 and 2 into the two views passed here.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes an image view and a text view from one layout.
 */
public abstract class ItemEditOneInstructionHeadBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView textView;

    /**
     * The image view must come before the text view; each is stored once in a final field.
     */
    protected ItemEditOneInstructionHeadBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }
}
