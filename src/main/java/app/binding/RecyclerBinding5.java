package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public abstract class RecyclerBinding5 extends androidx.databinding.ViewDataBinding {

    /**
     * All four views are fixed here. The no-content layout binding is kept only by the
     * implementation, not by this class.
     */
    protected RecyclerBinding5(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull View dividerLine,
            @NonNull LoadingView loading,
            @NonNull PageStateExceptionView exception,
            @NonNull COUIRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        // dividerLine, loading and exception are stored as divider, loadingView and exceptionView.
        this.divider = dividerLine;
        this.loadingView = loading;
        this.exceptionView = exception;
        this.recyclerView = recyclerView;
    }

    // views
    @NonNull
    public final View divider;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final PageStateExceptionView exceptionView;
    @NonNull
    public final COUIRecyclerView recyclerView;
}
