package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Placeholder item of the shortcut detail list: a single empty view, only its root is used.
 */
public abstract class ItemPlaceHolderBinding extends ViewDataBinding {

    protected ItemPlaceHolderBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
