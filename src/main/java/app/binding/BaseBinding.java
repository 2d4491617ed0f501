/*
 * Gives bindings a shared abstract ViewDataBinding parent whose constructor only passes the
 * component, root view and local field count upward.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * DataBinding 基础类
 */
public abstract class BaseBinding extends ViewDataBinding {

    protected BaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
