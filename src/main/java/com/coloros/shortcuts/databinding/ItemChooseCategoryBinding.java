/*
 * Binding base exposing one TextView that a subclass resolves and passes to the constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemChooseCategoryBinding extends ViewDataBinding {

    /**
     * Set once in the constructor and never reassigned.
     */
    public final TextView textView;

    protected ItemChooseCategoryBinding(Object bindingComponent, View root, int localFieldCount
        , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

}
