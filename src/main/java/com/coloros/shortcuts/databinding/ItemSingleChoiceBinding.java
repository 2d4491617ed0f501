package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ItemSingleChoiceBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Views are set once. image is stored as icon and text as checkedText.
     */
    protected ItemSingleChoiceBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull ImageView image,
            @NonNull COUICardListSelectedItemLayout itemLayout,
            @NonNull CheckedTextView text) {
        // localFieldCount counts observed fields. A value of 0 means the binding watches nothing.
        super(bindingComponent, root, localFieldCount);
        this.icon = image;
        this.itemLayout = itemLayout;
        this.text1 = text;
    }

    // views
    @NonNull
    public final ImageView icon;
    @NonNull
    public final COUICardListSelectedItemLayout itemLayout;
    @NonNull
    public final CheckedTextView text1;
}
