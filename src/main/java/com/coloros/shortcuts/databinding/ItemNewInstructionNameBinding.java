/*
 * Exposes the one input view of a name-entry item as inputView, which the concrete binding passes
 * in through the protected constructor; no variables are declared here.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.garberex.appcompat.edittext.COUICardSingleInputView;

public abstract class ItemNewInstructionNameBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final COUICardSingleInputView inputView;

    protected ItemNewInstructionNameBinding(Object bindingComponent, View root, int localFieldCount, COUICardSingleInputView inputView) {
        super(bindingComponent, root, localFieldCount);
        this.inputView = inputView;
    }
}
