/*
 * Holds the views of an add-shortcut card: an add view, a card view, a size-limited label, three
 * image views, a description text and the RelativeLayout root. Each is a public final field
 * assigned once by the constructor, which subclasses call with views they have already located.
 * ViewDataBinding receives the root and the observed-field count first.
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

public abstract class ShortcutAddCardBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ShortcutAddView addView;
    @NonNull
    public final COUICardView cardView;
    @NonNull
    public final LimitedSizeTextView labelText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * No argument is checked for null; each field holds whatever the caller passes.
     */
    protected ShortcutAddCardBinding(Object bindingComponent, View root, int localFieldCount, ShortcutAddView addView, COUICardView cardView, LimitedSizeTextView labelText, ImageView iconImage, ImageView secondImage, ImageView thirdImage, TextView descriptionText, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.addView = addView;
        this.cardView = cardView;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.descriptionText = descriptionText;
        this.rootLayout = rootLayout;
    }
}
