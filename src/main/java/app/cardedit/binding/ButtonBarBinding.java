/*
 * Holds typed references to the bottom bar's views, so callers reach them without lookups; a
 * subclass finds the views and passes them in.
 */
package app.cardedit.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.button.COUILoadingButton;

public abstract class ButtonBarBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each view is stored as given into a final field, with no null check; BottomButtonsBinding
     * passes slots 1, 0, 2, 5, 4 and 3 in this order.
     */
    protected ButtonBarBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout bottomAddParent
            , ConstraintLayout rootLayout
            , View dividerLine
            , COUILoadingButton saveCardButton
            , COUIButton addToDesktopButton
            , COUIButton addToMineButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.bottomAddParent = bottomAddParent;
        this.rootLayout = rootLayout;
        this.dividerLine = dividerLine;
        this.saveCardButton = saveCardButton;
        this.addToDesktopButton = addToDesktopButton;
        this.addToMineButton = addToMineButton;
    }
    public final ConstraintLayout bottomAddParent;
    public final ConstraintLayout rootLayout;
    public final View dividerLine;
    public final COUILoadingButton saveCardButton;
    public final COUIButton addToDesktopButton;
    public final COUIButton addToMineButton;
}
