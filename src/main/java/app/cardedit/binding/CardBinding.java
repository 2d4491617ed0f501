package app.cardedit.binding;

import android.view.View;
import android.widget.TextView;

import com.garberex.appcompat.cardview.COUICardView;

/**
 * Holds a card view and its description text. Subclasses supply both from the bindings array.
 */
public abstract class CardBinding extends androidx.databinding.ViewDataBinding {

    protected CardBinding(Object bindingComponent, View root, int localFieldCount
            , COUICardView cardView
            , TextView descriptionText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.descriptionText = descriptionText;
    }
    public final COUICardView cardView;
    public final TextView descriptionText;
}
