/*
 * Base for a layout binding that declares no views or variables; it only forwards its arguments to
 * ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

public abstract class LayoutSelectExecutedAppBinding extends androidx.databinding.ViewDataBinding {

    protected LayoutSelectExecutedAppBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
