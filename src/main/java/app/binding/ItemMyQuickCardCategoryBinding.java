/*
 * Holds a single TextView for a category item, kept in a public final field once the superclass
 * has recorded the binding component, root and observed-field count.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ItemMyQuickCardCategoryBinding extends androidx.databinding.ViewDataBinding {

    protected ItemMyQuickCardCategoryBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull TextView text) {
        super(bindingComponent, root, localFieldCount);
        this.text = text;
    }

    // views
    @NonNull
    public final TextView text;
}
