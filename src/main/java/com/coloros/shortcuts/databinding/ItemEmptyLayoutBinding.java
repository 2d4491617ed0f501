/*
 * Declares a binding with no view fields; the constructor only forwards the component, root and
 * local field count to ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ItemEmptyLayoutBinding extends androidx.databinding.ViewDataBinding {

    protected ItemEmptyLayoutBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount
            ) {
        super(bindingComponent, root, localFieldCount);

    }
}
