/*
 * Base binding for a picture-choice item whose only exposed view is a round image, assigned once
 * by the generated subclass from the mapped views.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.imageview.COUIRoundImageView;

public abstract class ItemPicChoiceBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Read directly by callers; the subclass clears its tag after mapping.
     */
    @NonNull
    public final COUIRoundImageView roundImage;


    /**
     * The subclass passes slot 0, the layout root itself, as roundImage.
     */
    protected ItemPicChoiceBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , COUIRoundImageView roundImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.roundImage = roundImage;
    }
}
