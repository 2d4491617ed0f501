/*
 * Declares the view holder for a screen built around a COUIRecyclerView, with a divider, a loading
 * view and a page-state view beside it. A subclass resolves each view and passes it to the
 * constructor, which keeps it in a public final field that callers read directly.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public abstract class FragmentSortFastCardBinding extends androidx.databinding.ViewDataBinding {

    protected FragmentSortFastCardBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull View dividerLine,
            @NonNull LoadingView loading,
            @NonNull PageStateExceptionView exception,
            @NonNull COUIRecyclerView recyclerView) {
        // The superclass call must run before any field is assigned. localFieldCount is the number
        // of observed fields the binding tracks, and RecyclerBindingImpl passes zero.
        super(bindingComponent, root, localFieldCount);
        // dividerLine, loading and exception are stored as dividerLine, loadingView and noContent.
        this.dividerLine = dividerLine;
        this.loadingView = loading;
        this.noContent = exception;
        this.recyclerView = recyclerView;
    }

    // views
    @NonNull
    public final View dividerLine;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final PageStateExceptionView noContent;
    @NonNull
    public final COUIRecyclerView recyclerView;
}
