/*
 * Declares the binding for a shortcuts page: a coordinator layout holding a collapsing app bar, a
 * loading view, a state-exception view and a recycler view. The app bar field is itself a
 * CollapsingToolbarBinding, which the generated subclass observes and rebinds together with this
 * one.
 */
package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public abstract class ShortcutsPageBinding extends ViewDataBinding {
    public final CollapsingToolbarBinding collapsingAppbar;
    public final CoordinatorLayout coordinatorLayout;
    public final LoadingView loadingView;
    public final PageStateExceptionView stateExceptionView;
    public final COUIRecyclerView recyclerView;

    protected ShortcutsPageBinding(Object _bindingComponent, View _root, int _localFieldCount, CollapsingToolbarBinding collapsingAppbar, CoordinatorLayout coordinatorLayout, LoadingView loadingView, PageStateExceptionView stateExceptionView, COUIRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsingAppbar = collapsingAppbar;
        this.coordinatorLayout = coordinatorLayout;
        this.loadingView = loadingView;
        this.stateExceptionView = stateExceptionView;
        this.recyclerView = recyclerView;
    }
}
