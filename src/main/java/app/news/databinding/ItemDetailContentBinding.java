/*
 * Exposes the text view of the item_detail_content layout and provides its inflate entry points.
 * The three-argument inflate fills in DataBindingUtil's default binding component and delegates to
 * the four-argument form. That form hands the layout id, parent and attach flag to inflateInternal
 * and returns the typed binding.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.LayoutIds;

import com.garberex.appcompat.textview.COUITextView;

public abstract class ItemDetailContentBinding extends ViewDataBinding {
    @NonNull
    public final COUITextView detailContent;

    protected ItemDetailContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            COUITextView detailContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailContent = detailContent;
    }

    @NonNull
    public static ItemDetailContentBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root, boolean attachToRoot) {
        // The component passed on is whatever DataBindingUtil currently holds as its default, and
        // the receiving parameter is marked nullable.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    // Inflates the layout with the given binding component.
    @Deprecated
    @NonNull
    public static ItemDetailContentBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root; root is passed either
        // way.
        return ViewDataBinding.<ItemDetailContentBinding>inflateInternal(inflater,
                LayoutIds.item_detail_content, root, attachToRoot, bindingComponent);
    }
}
