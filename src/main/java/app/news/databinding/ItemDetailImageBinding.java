/*
 * Exposes four views of the item_detail_image layout, three text views and a card, and provides
 * inflate methods. The three-argument inflate uses DataBindingUtil's default component and
 * forwards to the four-argument form. That form passes LayoutIds.item_detail_image to
 * inflateInternal.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.LayoutIds;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.textview.COUITextView;

@SuppressLint("UnknownNullness")
public abstract class ItemDetailImageBinding extends ViewDataBinding {
    @NonNull
    public final COUITextView description;

    @NonNull
    public final COUICardView card;

    @NonNull
    public final COUITextView subtitle;

    @NonNull
    public final COUITextView title;

    /**
     * Parameters arrive in the order title, subtitle, card, description, which differs from the
     * field declaration order; subclasses must pass views in this parameter order.
     */
    protected ItemDetailImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            COUITextView title, COUITextView subtitle, COUICardView card,
            COUITextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.subtitle = subtitle;
        this.card = card;
        this.description = description;
    }

    @NonNull
    public static ItemDetailImageBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root, boolean attachToRoot) {
        // Delegating keeps a single place where the layout id is chosen.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    // Inflates the layout with the given binding component.
    @Deprecated
    @NonNull
    public static ItemDetailImageBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The generic argument fixes the return type, so a layout whose binding is of another
        // class would fail with a ClassCastException here.
        return ViewDataBinding.<ItemDetailImageBinding>inflateInternal(inflater,
                LayoutIds.item_detail_image, root, attachToRoot, bindingComponent);
    }
}
