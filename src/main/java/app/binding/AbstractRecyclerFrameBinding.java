/*
 * Abstract data-binding base exposing a recycler view and a frame layout as public final fields;
 * subclasses supply both views with the component, root and observed-field count that go to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.COUIRecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractRecyclerFrameBinding extends ViewDataBinding {

    public final COUIRecyclerView recyclerView;
    public final FrameLayout frameLayout;

    protected AbstractRecyclerFrameBinding(Object bindingComponent, View root, int localFieldCount
        , COUIRecyclerView recyclerView
        , FrameLayout frameLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.frameLayout = frameLayout;
    }

}
