/*
 * The abstract binding for the shortcut edit page. It holds the task list, the finish button and
 * the binding of the included app bar layout as final fields. A generated subclass passes these
 * in, in that order.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding;
import com.garberex.appcompat.button.COUIButton;

/**
 * Shortcut edit page: the app bar (included), the list of the shortcut's tasks and the finish
 * button below it.
 */
public abstract class ContentPageBinding extends ViewDataBinding {
    @NonNull
    public final COUIRecyclerView recyclerView;

    @NonNull
    public final COUIButton finishButton;

    /**
     * This is the app bar include's own binding, not a View. Its views are reached through it.
     */
    @NonNull
    public final AppbarWithDividerLayoutBinding appBar;

    protected ContentPageBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , COUIRecyclerView recyclerView
            , COUIButton finishButton
            , AppbarWithDividerLayoutBinding appBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.finishButton = finishButton;
        this.appBar = appBar;
    }
}
