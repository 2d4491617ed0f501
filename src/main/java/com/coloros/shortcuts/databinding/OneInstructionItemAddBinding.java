package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the "add more" row: an icon and a text view, with no variables and no contained
 * bindings.
 */
public abstract class OneInstructionItemAddBinding extends ViewDataBinding {

    @NonNull
    public final TextView addMoreText;

    @NonNull
    public final ImageView moreShortcutsIcon;

    protected OneInstructionItemAddBinding(Object obj, View view, int i, TextView textView, ImageView imageView) {
        super(obj, view, i);
        this.addMoreText = textView;
        this.moreShortcutsIcon = imageView;
    }
}
