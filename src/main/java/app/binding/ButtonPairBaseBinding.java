/*
 * Keeps direct references to a ConstraintLayout root and two button views. A subclass finds these
 * views and passes them to the protected constructor. Because the fields are final, they stay
 * fixed for the life of the binding.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.button.COUIButton;

abstract public class ButtonPairBaseBinding extends ViewDataBinding {
    public final COUIButton firstButton;

    public final COUIButton secondButton;

    public final ConstraintLayout rootLayout;

    /**
     * The root and both buttons are stored as they are passed in; the subclass decides which found
     * view becomes first and which second.
     */
    protected ButtonPairBaseBinding(Object pBindingComponent, View root, int pIndex, ConstraintLayout rootLayout, COUIButton firstButton, COUIButton secondButton) {
        super(pBindingComponent, root, pIndex);

        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
