package app.cardedit.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.imageview.COUIRoundImageView;

public abstract class RoundImageBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final COUIRoundImageView roundImage;


    /**
     * The subclass passes slot 0, the layout root itself, as roundImage.
     */
    protected RoundImageBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , COUIRoundImageView roundImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.roundImage = roundImage;
    }
}
