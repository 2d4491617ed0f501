package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class SimpleBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The layout exposes no views beyond the root, so nothing else is stored.
     */
    protected SimpleBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount
            ) {
        super(bindingComponent, root, localFieldCount);

    }
}
