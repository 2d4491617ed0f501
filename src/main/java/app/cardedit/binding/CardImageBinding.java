/*
 * Abstract ViewDataBinding base for one image choice in the card editor. A concrete subclass
 * passes in the inflated card view and its caption view. The constructor keeps both in final,
 * non-null fields that callers read directly.
 */
package app.cardedit.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardview.COUICardView;

/**
 * A card image choice of the card editor: the card and its caption.
 */
public abstract class CardImageBinding extends ViewDataBinding {
    @NonNull
    public final COUICardView cardImageContainer;

    @NonNull
    public final TextView cardImageDesTv;

    protected CardImageBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , COUICardView cardImageContainer
            , TextView cardImageDesTv
    ) {
        // The superclass gets the component, root and observed-field count first, so the two views
        // are assigned only after it returns.
        super(bindingComponent, root, localFieldCount);
        this.cardImageContainer = cardImageContainer;
        this.cardImageDesTv = cardImageDesTv;
    }
}
