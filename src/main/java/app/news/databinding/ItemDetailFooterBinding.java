/*
 * Exposes the footer TextView of the item_detail_footer layout and offers two inflate methods. The
 * three-argument one supplies DataBindingUtil's default component and forwards to the
 * four-argument one. That method passes LayoutIds.item_detail_footer to inflateInternal and
 * returns the typed binding.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.LayoutIds;

public abstract class ItemDetailFooterBinding extends ViewDataBinding {
    @NonNull
    public final TextView footerText;

    protected ItemDetailFooterBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerText = footerText;
    }

    @NonNull
    public static ItemDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root, boolean attachToRoot) {
        // Callers that don't manage binding components use this overload; the result is the same
        // typed binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    // Inflates the layout with the given binding component.
    @Deprecated
    @NonNull
    public static ItemDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemDetailFooterBinding>inflateInternal(inflater,
                LayoutIds.item_detail_footer, root, attachToRoot, bindingComponent);
    }
}
