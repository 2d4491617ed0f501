/*
 * Holds the two views of a single-colour choice item, the circle view and the selection view, for
 * subclasses that map them from the layout and pass them in.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;

import com.coloros.shortcuts.cardedit.view.SingleColorCircleView;

public abstract class ItemSingleColorChoiceBinding extends androidx.databinding.ViewDataBinding {

    protected ItemSingleColorChoiceBinding(Object bindingComponent, View root, int localFieldCount
            , SingleColorCircleView colorCircleView
            , View selectView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.colorCircleView = colorCircleView;
        this.selectView = selectView;
    }
    public final SingleColorCircleView colorCircleView;
    public final View selectView;
}
