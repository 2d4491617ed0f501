/*
 * Keeps final references to the views of a selectable card-list row: an icon, a title and a
 * description text, the selected-item layout and the root constraint layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class CardListSelectionBinding extends ViewDataBinding {
    public final TextView descriptionText;
    public final ImageView iconView;
    public final ConstraintLayout rootLayout;
    public final COUICardListSelectedItemLayout selectedItemLayout;
    public final TextView titleText;

    /**
     * titleText and descriptionText share the TextView type, so a subclass that swaps them in this
     * call still compiles but shows each text in the other's view.
     */
    protected CardListSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, COUICardListSelectedItemLayout selectedItemLayout, TextView titleText, ConstraintLayout rootLayout, TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.selectedItemLayout = selectedItemLayout;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.descriptionText = descriptionText;
    }
}
