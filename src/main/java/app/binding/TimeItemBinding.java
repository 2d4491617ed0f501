/*
 * Binds a time-list row: a RelativeLayout root with a text view and an image view. The public
 * constructor collects three views with mapBindings. The private constructor hands slots 1 and 2
 * to the text-and-image base, keeps the root here and marks the binding dirty. The remaining
 * methods only track that flag, since there are no variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TimeItemBinding extends TextImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // item_time maps to slot 1, which is passed as the TextView; item_time_delete maps to slot
        // 2, which is passed as the ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.item_time, 1);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.item_time_delete, 2);
    }

    /**
     * The root is kept private here, unlike the public view fields of the base.
     */
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    public TimeItemBinding(DataBindingComponent pBindingComponent, View root) {
        this(pBindingComponent, root, ViewDataBinding.mapBindings(pBindingComponent, root, 3
                , sIncludes, sViewsWithIds));
    }

    private TimeItemBinding(DataBindingComponent pBindingComponent, View root, Object[] bindings) {
        // If the layout's views are not of these types, the casts throw ClassCastException.
        super(pBindingComponent, root, 0, (TextView) bindings[1]
                , (ImageView) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int pIndex, Object pLocalFieldObject, int pFieldId) {
        // Returning false means no observed change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
