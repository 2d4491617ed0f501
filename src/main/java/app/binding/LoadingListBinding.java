/*
 * Abstract binding that holds the loading view, the page state view and the recycler view of a
 * list page, so callers can reach them as fields. Subclasses find the views and pass them to the
 * constructor. The constructor stores each view once and hands the root and field count to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.coloros.shortcuts.widget.TouchSelfEventRecyclerView;

/**
 * 用于显示列表的 RecyclerView 的视图绑定 Model
 */
public abstract class LoadingListBinding extends ViewDataBinding {
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final PageStateExceptionView pageStateView;
    @NonNull
    public final TouchSelfEventRecyclerView recyclerView;

    protected LoadingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 LoadingView loadingView, PageStateExceptionView pageStateView,
                                 TouchSelfEventRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.pageStateView = pageStateView;
        this.recyclerView = recyclerView;
    }
}
