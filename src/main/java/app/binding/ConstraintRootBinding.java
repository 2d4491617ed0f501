/*
 * Abstract data-binding base whose only view reference is the constraint layout passed in, kept as
 * a final field.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintRootBinding extends ViewDataBinding {
    public final ConstraintLayout root;

    protected ConstraintRootBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }
}
