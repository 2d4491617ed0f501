package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base exposing one TextView, for bindings whose layout needs only that view.
 */
public abstract class TextBinding5 extends ViewDataBinding {
    public final TextView textView;

    protected TextBinding5(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
