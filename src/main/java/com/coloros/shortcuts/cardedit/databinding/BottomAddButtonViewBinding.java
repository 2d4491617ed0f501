/*
 * Exposes the views of the bottom button bar as final, non-null fields: two constraint layouts, a
 * divider, a loading button, and cancel and confirm buttons. A subclass finds them and passes them
 * to the protected constructor in field order, where each is set once.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.button.COUILoadingButton;

public abstract class BottomAddButtonViewBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout buttonContainer;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final COUILoadingButton loadingButton;
    /**
     * cancelButton and confirmButton share a type, so swapping those two constructor arguments
     * would compile but swap the buttons.
     */
    @NonNull
    public final COUIButton cancelButton;
    @NonNull
    public final COUIButton confirmButton;

    protected BottomAddButtonViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout buttonContainer, ConstraintLayout contentLayout, View divider,
            COUILoadingButton loadingButton, COUIButton cancelButton,
            COUIButton confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonContainer = buttonContainer;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.loadingButton = loadingButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}
