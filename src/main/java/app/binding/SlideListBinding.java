/*
 * Abstract binding base holding an included PageItemBinding header and a
 * SlideConflictSolveRecyclerView; the constructor passes the component, root and observed-field
 * count to ViewDataBinding and stores both.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.SlideConflictSolveRecyclerView;

public abstract class SlideListBinding extends ViewDataBinding {
    public final PageItemBinding slideHeaderBinding;
    public final SlideConflictSolveRecyclerView slideRecyclerView;

    protected SlideListBinding(Object _bindingComponent, View _root, int _localFieldCount, PageItemBinding slideHeaderBinding, SlideConflictSolveRecyclerView slideRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.slideHeaderBinding = slideHeaderBinding;
        this.slideRecyclerView = slideRecyclerView;
    }
}
