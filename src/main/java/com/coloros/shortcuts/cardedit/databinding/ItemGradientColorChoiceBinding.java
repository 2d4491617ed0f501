/*
 * Base binding for a colour-choice item that exposes a gradient circle and a selection view. The
 * generated subclass casts both from its bindings array and stores them once at construction.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.shortcuts.cardedit.view.GradientCircleView;

public abstract class ItemGradientColorChoiceBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Filled from slot 2 of the subclass's bindings array.
     */
    @NonNull
    public final GradientCircleView gradientCircle;
    @NonNull
    public final View vSelect;


    /**
     * Parameter names differ from the fields: gradientCircleView is stored as gradientCircle and
     * select as vSelect.
     */
    protected ItemGradientColorChoiceBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , GradientCircleView gradientCircleView
        , View select
    ) {
        super(bindingComponent, root, localFieldCount);
        this.gradientCircle = gradientCircleView;
        this.vSelect = select;
    }
}
