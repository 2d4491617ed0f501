package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

/**
 * Base binding exposing one COUIRecyclerView, set at construction.
 */
abstract public class RecyclerBinding2 extends ViewDataBinding {
    public final COUIRecyclerView recyclerView;


    protected RecyclerBinding2(Object pBindingComponent, View root, int pIndex, COUIRecyclerView recyclerView) {
        super(pBindingComponent, root, pIndex);

        this.recyclerView = recyclerView;
    }
}
