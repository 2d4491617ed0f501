/*
 * Holds the views of a subtitle row with chips: a ConstraintLayout root, a subtitle text view and
 * a chip group, as final public fields.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.chip.COUIChipGroup;

@SuppressLint("UnknownNullness")
public abstract class SubTitleChipsBinding extends ViewDataBinding {
    @NonNull
    public final COUIChipGroup chipGroup;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView subTitle;

    /**
     * Parameters come as chipGroup, rootLayout, subTitle; a subclass must pass views in that
     * order.
     */
    protected SubTitleChipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            COUIChipGroup chipGroup, ConstraintLayout rootLayout, TextView subTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipGroup = chipGroup;
        this.rootLayout = rootLayout;
        this.subTitle = subTitle;
    }
}
