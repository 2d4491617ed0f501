/*
 * Base binding for two cards, each with a layout, an icon and a FunctionMarQueeTextView, all held
 * as public final fields. The first card's layout is a LinearLayout and the second's is a
 * LinearLayoutCompat, so the two layout fields are not interchangeable.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class TwoCardsBinding extends ViewDataBinding {
    public final LinearLayout card1Layout;

    public final ImageView card1Icon;

    public final com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView card1Text;

    public final LinearLayoutCompat card2Layout;

    public final ImageView card2Icon;

    public final com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView card2Text;

    /**
     * Arguments come card by card, layout, icon, then text, matching slots 1 to 6 that
     * TwoCardsBindingImpl casts them from.
     */
    protected TwoCardsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout card1Layout, ImageView card1Icon, com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView card1Text
        , LinearLayoutCompat card2Layout, ImageView card2Icon, com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView card2Text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card1Layout = card1Layout;
        this.card1Icon = card1Icon;
        this.card1Text = card1Text;
        this.card2Layout = card2Layout;
        this.card2Icon = card2Icon;
        this.card2Text = card2Text;
    }
}
