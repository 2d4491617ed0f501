/*
 * Holds typed references to the address-setting fragment's frame container and button, set once by
 * the constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garberex.appcompat.button.COUIButton;

public abstract class FragmentAddressSettingBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The button parameter is stored as finishButton; the subclass passes slot 1 as container and
     * slot 2 as the button.
     */
    protected FragmentAddressSettingBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull FrameLayout container,
            @NonNull COUIButton button) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.finishButton = button;
    }

    // views
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final COUIButton finishButton;
}
