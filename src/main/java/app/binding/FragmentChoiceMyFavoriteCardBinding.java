/*
 * Exposes the loading view, page-state view and recycler view of a list screen as final fields
 * that a subclass fills once through the protected constructor, so callers use them directly
 * without any view lookups.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public abstract class FragmentChoiceMyFavoriteCardBinding extends ViewDataBinding {
    public final LoadingView loadingView;
    public final PageStateExceptionView pageStateView;
    public final COUIRecyclerView recyclerView;

    protected FragmentChoiceMyFavoriteCardBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadingView loadingView, PageStateExceptionView pageStateView, COUIRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.pageStateView = pageStateView;
        this.recyclerView = recyclerView;
    }
}
