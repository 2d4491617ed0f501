package app.binding;

import android.view.View;

/**
 * Exposes no views, so callers reach the layout only through its root.
 */
public abstract class EmptyBinding extends androidx.databinding.ViewDataBinding {

    protected EmptyBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
