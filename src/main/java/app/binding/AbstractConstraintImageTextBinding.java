/*
 * Abstract data-binding base holding a constraint layout, an image view and a text view as public
 * final fields. A subclass maps these views from its layout and hands them to the constructor,
 * which forwards the first three arguments to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractConstraintImageTextBinding extends ViewDataBinding {

    public final ConstraintLayout constraintLayout;
    public final ImageView imageView;
    public final TextView textView;

    protected AbstractConstraintImageTextBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout constraintLayout
        , ImageView imageView
        , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.constraintLayout = constraintLayout;
        this.imageView = imageView;
        this.textView = textView;
    }

}
