/*
 * Binds a highlight row laid out as a LinearLayout with two text views, with no variables or
 * observed fields. The public constructor maps the view tree into three slots. The private one
 * hands them to the base class as the container, content text and detail title text, then tags the
 * root and requests a first pass. Each pass only clears mDirtyFlags.
 */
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
        sViewsWithIds.put(ViewIds.highlightContentTV, 1);
        sViewsWithIds.put(ViewIds.highlightDetailTitleTV, 2);
    }

    public HighlightItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    private HighlightItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters because both texts are TextViews: bindings[1] comes from id
        // highlightContentTV and becomes contentText, bindings[2] comes from
        // highlightDetailTitleTV and becomes detailTitleText; swapping them would still compile.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[2]);
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
