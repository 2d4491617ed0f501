package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds a linear root and its label.
 */
public abstract class LinearTextBinding extends ViewDataBinding {
    public final LinearLayout root;

    public final TextView label;

    /**
     * The root comes first, then the label.
     */
    protected LinearTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout root, TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.label = label;
    }
}
