/*
 * Abstract binding for a title layout with no exposed views; it only forwards construction
 * arguments to ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

public abstract class ItemChoiceTitleBinding extends androidx.databinding.ViewDataBinding {

    protected ItemChoiceTitleBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
