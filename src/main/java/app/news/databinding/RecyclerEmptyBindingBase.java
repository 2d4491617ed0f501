/*
 * Base binding type shared by RecyclerEmptyBindingImpl and RecyclerEmptyViewBindingImpl, exposing
 * a recycler view and an empty-state text view. The constructor takes the recycler first and the
 * text second.
 */
package app.news.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.textview.COUITextView;

public abstract class RecyclerEmptyBindingBase extends ViewDataBinding {
    public final COUITextView emptyText;
    public final COUIRecyclerView recyclerView;

    protected RecyclerEmptyBindingBase(Object bindingComponent, View view, int localFieldCount, COUIRecyclerView recyclerView, COUITextView emptyText) {
        super(bindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }
}
