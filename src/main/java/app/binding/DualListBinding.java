/*
 * Base binding for a LinearLayout container that holds two recycler lists and a nested
 * PageItemBinding. A subclass supplies all four, and they stay fixed for the life of the binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.SlideConflictSolveRecyclerView;

public abstract class DualListBinding extends ViewDataBinding {

    public final SlideConflictSolveRecyclerView firstList;

    public final PageItemBinding timeSlot;

    public final SlideConflictSolveRecyclerView secondList;

    public final LinearLayout container;

    /**
     * The order is both lists first, then the nested binding, then the container; this differs
     * from field order.
     */
    protected DualListBinding(Object pBindingComponent, View root, int pIndex,
                              SlideConflictSolveRecyclerView firstList, SlideConflictSolveRecyclerView secondList,
                              PageItemBinding timeSlot, LinearLayout container) {
        super(pBindingComponent, root, pIndex);

        this.firstList = firstList;
        this.secondList = secondList;
        this.timeSlot = timeSlot;
        this.container = container;
    }
}
