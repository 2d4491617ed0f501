/*
 * Abstract data-binding base that exposes a single recycler view, assigned once in the constructor
 * after the base binding is set up.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {
    public final COUIRecyclerView recyclerView;

    protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount, COUIRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
