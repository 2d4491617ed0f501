package app.binding;

import android.view.View;

import androidx.recyclerview.widget.COUIRecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {

    public final COUIRecyclerView recyclerView;

    protected AbstractRecyclerBinding(Object bindingComponent, View root, int localFieldCount
        , COUIRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
