/*
 * Holds two mirrored shortcut slots, left and right. Each slot is made of a ShortcutAddView, a
 * COUICardView, a LimitedSizeTextView name, three ImageViews, a position TextView and a
 * RelativeLayout container. The constructor takes all sixteen views in a fixed order and only
 * stores them, so a subclass must pass them in exactly that order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coloros.shortcuts.widget.LimitedSizeTextView;
import com.coloros.shortcuts.widget.ShortcutAddView;
import com.garberex.appcompat.cardview.COUICardView;

public abstract class ShortcutEditBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Parameters are grouped by kind rather than by side, with left before right in each group. An
     * added view has to keep that pattern for the order to stay consistent.
     */
    protected ShortcutEditBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull ShortcutAddView leftAddBtn,
            @NonNull ShortcutAddView rightAddBtn,
            @NonNull COUICardView leftCardView,
            @NonNull COUICardView rightCardView,
            @NonNull LimitedSizeTextView leftShortcutName,
            @NonNull LimitedSizeTextView rightShortcutName,
            @NonNull ImageView leftShortcutTag,
            @NonNull ImageView leftShortcutBg,
            @NonNull ImageView leftShortcutIcon,
            @NonNull ImageView rightShortcutTag,
            @NonNull ImageView rightShortcutBg,
            @NonNull ImageView rightShortcutIcon,
            @NonNull TextView leftShortcutPosition,
            @NonNull TextView rightShortcutPosition,
            @NonNull RelativeLayout leftShortcutContainer,
            @NonNull RelativeLayout rightShortcutContainer) {
        super(bindingComponent, root, localFieldCount);
        this.leftAddView = leftAddBtn;
        this.rightAddView = rightAddBtn;
        this.leftCard = leftCardView;
        this.rightCard = rightCardView;
        this.leftTitle = leftShortcutName;
        this.rightTitle = rightShortcutName;
        // The image fields do not follow their parameter names: shortcutTag is stored as Icon,
        // shortcutBg as Badge and shortcutIcon as Arrow. So leftIcon holds the view passed as
        // leftShortcutTag.
        this.leftIcon = leftShortcutTag;
        this.leftBadge = leftShortcutBg;
        this.leftArrow = leftShortcutIcon;
        this.rightIcon = rightShortcutTag;
        this.rightBadge = rightShortcutBg;
        this.rightArrow = rightShortcutIcon;
        // Position parameters are kept as leftSubtitle and rightSubtitle, just as the name
        // parameters above are kept as leftTitle and rightTitle.
        this.leftSubtitle = leftShortcutPosition;
        this.rightSubtitle = rightShortcutPosition;
        this.leftContainer = leftShortcutContainer;
        this.rightContainer = rightShortcutContainer;
    }

    // views
    @NonNull
    public final ShortcutAddView leftAddView;
    @NonNull
    public final ShortcutAddView rightAddView;
    @NonNull
    public final COUICardView leftCard;
    @NonNull
    public final COUICardView rightCard;
    @NonNull
    public final LimitedSizeTextView leftTitle;
    @NonNull
    public final LimitedSizeTextView rightTitle;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView leftBadge;
    @NonNull
    public final ImageView leftArrow;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final ImageView rightBadge;
    @NonNull
    public final ImageView rightArrow;
    @NonNull
    public final TextView leftSubtitle;
    @NonNull
    public final TextView rightSubtitle;
    @NonNull
    public final RelativeLayout leftContainer;
    @NonNull
    public final RelativeLayout rightContainer;
}
