/*
 * Holds one TextView of a text layout as a public final field, set once after ViewDataBinding
 * records the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class LabelTextBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView textView;

    protected LabelTextBinding(Object bindingComponent, View root, int localFieldCount, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
