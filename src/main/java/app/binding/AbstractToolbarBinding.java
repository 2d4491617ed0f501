/*
 * Abstract data-binding base whose only extra member is the toolbar view, stored after
 * ViewDataBinding receives the component, root and field count.
 */
package app.binding;

import android.view.View;

import com.garberex.appcompat.toolbar.COUIToolbar;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractToolbarBinding extends ViewDataBinding {

    public final COUIToolbar toolbar;

    protected AbstractToolbarBinding(Object bindingComponent, View root, int localFieldCount
        , COUIToolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

}
