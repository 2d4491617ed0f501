/*
 * Base binding that exposes a title text, an icon and a summary text as public final fields, each
 * set once by the constructor a subclass calls with views from its bindings array.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
    public final TextView titleText;

    public final ImageView icon;

    public final TextView summary;

    /**
     * The local field count goes straight to ViewDataBinding unchanged.
     */
    protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, ImageView icon, TextView summary
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.icon = icon;
        this.summary = summary;
    }
}
