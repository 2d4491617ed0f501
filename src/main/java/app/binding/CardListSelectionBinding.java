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
     * Order is icon, selected item layout, title, root, then description. Both texts are
     * TextViews, so swapping them still compiles.
     */
    protected CardListSelectionBinding(Object obj, View view, int i, ImageView imageView, COUICardListSelectedItemLayout cOUICardListSelectedItemLayout, TextView textView, ConstraintLayout constraintLayout, TextView textView2) {
        super(obj, view, i);
        this.iconView = imageView;
        this.selectedItemLayout = cOUICardListSelectedItemLayout;
        this.titleText = textView;
        this.rootLayout = constraintLayout;
        this.descriptionText = textView2;
    }
}
