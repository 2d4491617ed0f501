/*
 * Exposes the single TextView of a task title item as textView; the concrete binding supplies it
 * through the protected constructor, and nothing else is declared.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemOnekeyShortcutTaskTitleBinding extends ViewDataBinding {
    public final TextView textView;

    protected ItemOnekeyShortcutTaskTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
