/*
 * Declares the title, icon and description views of one app list item as final fields, which a
 * subclass fills once through the constructor in the order name, icon, description.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class AbstractAppItemBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView descriptionView;

    protected AbstractAppItemBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView name,
            ImageView icon,
            TextView des) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = name;
        this.iconView = icon;
        this.descriptionView = des;
    }
}
