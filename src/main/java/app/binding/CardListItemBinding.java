/*
 * Base for a list-item binding that exposes an icon, a title, a subtitle and the selectable item
 * layout as final fields, which a subclass collects and passes in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class CardListItemBinding extends ViewDataBinding {
    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public final COUICardListSelectedItemLayout itemLayout;

    /**
     * Arguments arrive as title, icon, subtitle, layout rather than in field order, so a subclass
     * must pass them in exactly this order.
     */
    protected CardListItemBinding(Object pBindingComponent, View root, int pIndex,
                                  TextView title, ImageView icon, TextView subtitle, COUICardListSelectedItemLayout itemLayout) {
        super(pBindingComponent, root, pIndex);

        this.itemLayout = itemLayout;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
    }
}
