package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for bindings that expose no views beyond the root.
 */
public abstract class PlainBaseBinding extends ViewDataBinding {


    protected PlainBaseBinding(Object pBindingComponent, View root, int pIndex) {
        super(pBindingComponent, root, pIndex);
    }
}
