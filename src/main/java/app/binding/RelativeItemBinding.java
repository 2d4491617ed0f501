/*
 * Base binding for a RelativeLayout item with an icon, title, subtitle and badge, each kept as a
 * final field handed in by a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;
    public final TextView badge;
    public final RelativeLayout layout;

    public final TextView subtitle;

    /**
     * Arguments come as icon, title, layout, subtitle, badge, which differs from the field order,
     * so a subclass must pass them exactly so.
     */
    protected RelativeItemBinding(Object pBindingComponent, View root, int pIndex, ImageView icon,
                                  TextView title, RelativeLayout layout, TextView subtitle, TextView badge) {
        super(pBindingComponent, root, pIndex);

        this.icon = icon;
        this.title = title;
        this.badge = badge;
        this.layout = layout;
        this.subtitle = subtitle;
    }
}
