/*
 * Abstract binding for an add-more row. It exposes the row's text view and icon view as final
 * fields, set once from the views the subclass passes in.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OneInstructionItemAddBinding extends ViewDataBinding {

    @NonNull
    public final TextView addMoreText;

    @NonNull
    public final ImageView moreShortcutsIcon;

    /**
     * Takes the text view before the icon, the opposite of their slot order in the subclass.
     */
    protected OneInstructionItemAddBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView addMoreText, ImageView moreShortcutsIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addMoreText = addMoreText;
        this.moreShortcutsIcon = moreShortcutsIcon;
    }
}
