/*
 * Keeps final references to the views of a card item: an add control, the card view, a
 * size-limited text, a subtitle text, the root layout and a content layout, all assigned once by a
 * subclass through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.CustomLinearLayout;
import com.coloros.shortcuts.widget.LimitedSizeTextView;
import com.coloros.shortcuts.widget.ShortcutAddView;
import com.garberex.appcompat.cardview.COUICardView;

public abstract class ItemDiscoveryAutoShortcutBinding extends ViewDataBinding {
    public final ShortcutAddView addView;
    public final COUICardView cardView;
    public final CustomLinearLayout contentLayout;
    public final LimitedSizeTextView limitedText;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleText;

    /**
     * The parameter order differs from the field declarations, so subclasses must follow this
     * signature rather than the field list when passing their views.
     */
    protected ItemDiscoveryAutoShortcutBinding(Object _bindingComponent, View _root, int _localFieldCount, ShortcutAddView addView, COUICardView cardView, LimitedSizeTextView limitedText, TextView subtitleText, ConstraintLayout rootLayout, CustomLinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addView = addView;
        this.cardView = cardView;
        this.limitedText = limitedText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }
}
