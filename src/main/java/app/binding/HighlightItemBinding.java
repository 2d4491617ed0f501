package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;

public class HighlightItemBinding extends HighlightLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // Slot 0 is the root container; slots 1 and 2 are the content text and the detail title
        // text.
        sViewsWithIds.put(ViewIds.highlightContentTV, 1);
        sViewsWithIds.put(ViewIds.highlightDetailTitleTV, 2);
    }

    public HighlightItemBinding(DataBindingComponent dataBindingComponent, View view) {
        // Three slots, matching the three casts in the private constructor.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the pending flag; no view values are set.
            this.mDirtyFlags = 0;
        }
    }

    private HighlightItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[0], (TextView) objArr[1], (TextView) objArr[2]);
        // The root is the superclass containerLayout, so its tag is cleared through that field.
        this.containerLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
