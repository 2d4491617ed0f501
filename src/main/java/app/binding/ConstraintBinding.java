/*
 * Base binding that keeps only its ConstraintLayout root as a final field, set once by a subclass
 * through the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    protected ConstraintBinding(Object pBindingComponent, View root, int pIndex,
                                ConstraintLayout rootLayout) {
        super(pBindingComponent, root, pIndex);

        this.rootLayout = rootLayout;
    }
}
