/*
 * Abstract binding base that stores one TextView after passing the component, root and
 * observed-field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextRootBinding extends ViewDataBinding {
    public final TextView textView;

    protected TextRootBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
