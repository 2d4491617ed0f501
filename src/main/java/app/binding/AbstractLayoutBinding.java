package app.binding;

import android.view.View;

/**
 * Base binding with no view fields; it only forwards construction arguments.
 */
public abstract class AbstractLayoutBinding extends androidx.databinding.ViewDataBinding {

    protected AbstractLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
