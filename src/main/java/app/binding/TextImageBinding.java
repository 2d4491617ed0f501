/*
 * Base binding that exposes one text view and one image view as final fields, which a subclass
 * supplies in text-then-image order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextImageBinding extends ViewDataBinding {
    public final ImageView imageView;

    public final TextView textView;

    protected TextImageBinding(Object pBindingComponent, View root, int pIndex,
                               TextView textView, ImageView imageView) {
        super(pBindingComponent, root, pIndex);

        this.textView = textView;
        this.imageView = imageView;
    }
}
