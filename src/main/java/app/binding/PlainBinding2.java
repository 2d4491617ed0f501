package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding that adds no fields. Subclasses get only what ViewDataBinding holds.
 */
abstract public class PlainBinding2 extends ViewDataBinding {

    protected PlainBinding2(Object pBindingComponent, View root, int pIndex) {
        super(pBindingComponent, root, pIndex);
    }
}
