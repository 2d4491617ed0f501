/*
 * Abstract data-binding base for a card list item. It holds the card container, icon, arrow and
 * check images, and title, subtitle and badge texts as final public fields, which a generated
 * subclass fills from the inflated layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardview.COUICardView;

public abstract class CardItemBinding extends ViewDataBinding {
    public final COUICardView cardView;
    public final ImageView iconImage;
    public final ImageView arrowImage;
    public final ImageView checkImage;
    public final TextView badgeText;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * The parameter order differs from the field declaration order, so callers must follow this
     * signature and not the field list.
     */
    protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImage, TextView titleText, COUICardView cardView, TextView subtitleText, ImageView arrowImage, ImageView checkImage, TextView badgeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.cardView = cardView;
        this.subtitleText = subtitleText;
        this.arrowImage = arrowImage;
        this.checkImage = checkImage;
        this.badgeText = badgeText;
    }
}
