package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemOnekeyShortcutTaskTitleBinding extends ViewDataBinding {
    public final TextView textView;

    /**
     * The view passed here is held in a final field for the binding's lifetime.
     */
    protected ItemOnekeyShortcutTaskTitleBinding(Object obj, View view, int i, TextView textView2) {
        super(obj, view, i);
        this.textView = textView2;
    }
}
