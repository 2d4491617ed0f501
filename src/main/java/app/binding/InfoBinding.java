/*
 * Holds an info row's views as public final fields: title, subtitle, icon, action text and the
 * LinearLayout around them. Subclasses pass them to the constructor, which first lets
 * ViewDataBinding record the root and the count of observed fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class InfoBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final LinearLayout rootLayout;

    protected InfoBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView subtitleText, ImageView iconImage, TextView actionText, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.actionText = actionText;
        this.rootLayout = rootLayout;
    }
}
