/*
 * Abstract binding base exposing six views of an item row: title and subtitle texts, an icon, an
 * add area, a container and a wrapper layout. The constructor hands the component, root and
 * observed-field count to ViewDataBinding and stores each view, taking them in a different order
 * than the fields are declared.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemInfoBinding extends ViewDataBinding {
    public final LinearLayout addLayout;
    public final LinearLayout containerLayout;
    public final ConstraintLayout layoutWrapper;
    public final ImageView smartIconView;
    public final TextView subtitleView;
    public final TextView titleView;

    protected ItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout addLayout, ImageView smartIconView, ConstraintLayout layoutWrapper, TextView subtitleView, LinearLayout containerLayout, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addLayout = addLayout;
        this.smartIconView = smartIconView;
        this.layoutWrapper = layoutWrapper;
        this.subtitleView = subtitleView;
        this.containerLayout = containerLayout;
        this.titleView = titleView;
    }
}
