/*
 * Holds typed references to the views of the quick card editing screen. The constructor stores
 * what QuickCardEditBindingImpl resolves from the inflated tree and passes the rest to
 * ViewDataBinding. appBar and bottomAddButton are bindings of included layouts; the remaining
 * fields are plain views, including the card preview, two color selectors and a scroll container.
 */
package app.cardedit.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloros.shortcuts.cardedit.view.CardChangeView;
import com.coloros.shortcuts.cardedit.view.ColorSelectView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class QuickCardEditBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Binding of the included app bar layout; the AppBarLayout inside it is reached as
     * appBar.appBar.
     */
    @Nullable
    public final AppBarBinding appBar;
    @Nullable
    public final ButtonBarBinding bottomAddButton;
    @NonNull
    public final CardChangeView ccvContainer;
    @NonNull
    public final ColorSelectView csvBgColor;
    @NonNull
    public final ColorSelectView csvTextColor;
    /**
     * QuickCardEditBindingImpl fills this from the view with id edit_quick_function (slot 7).
     */
    @NonNull
    public final COUICardListSelectedItemLayout editDorroRia;
    @NonNull
    public final ImageView more;
    @NonNull
    public final ConstraintLayout quickLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView tvEditFunction;
    @NonNull
    public final View vContainer;


    /**
     * Arguments are assigned by position in the order listed here, which is not the field order; a
     * subclass must keep to this order.
     */
    protected QuickCardEditBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , AppBarBinding appBar
        , ButtonBarBinding bottomAddButton
        , CardChangeView ccvContainer
        , ColorSelectView csvBgColor
        , ColorSelectView csvTextColor
        , COUICardListSelectedItemLayout editDorroRia
        , ImageView more
        , ConstraintLayout quickLayout
        , ScrollView scrollView
        , TextView tvEditFunction
        , View vContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.bottomAddButton = bottomAddButton;
        this.ccvContainer = ccvContainer;
        this.csvBgColor = csvBgColor;
        this.csvTextColor = csvTextColor;
        this.editDorroRia = editDorroRia;
        this.more = more;
        this.quickLayout = quickLayout;
        this.scrollView = scrollView;
        this.tvEditFunction = tvEditFunction;
        this.vContainer = vContainer;
    }
}
