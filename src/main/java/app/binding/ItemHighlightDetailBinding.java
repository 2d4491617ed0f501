/*
 * Base binding holding a single text view, assigned once by the constructor a subclass calls; the
 * local field count is passed through to ViewDataBinding unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemHighlightDetailBinding extends ViewDataBinding {
    public final TextView textView;

    protected ItemHighlightDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
