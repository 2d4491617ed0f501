/*
 * Binds a summary page made of an image, a page title and a summary text, with no variables. The
 * static map gives each view id a slot that mapBindings fills from the root. The constructor
 * passes slots 1 to 3 to the parent and keeps slot 0 as the root LinearLayout. The dirty flag is
 * set by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;

/**
 * 摘要页面数据绑定类
 */
public class PageSummaryBinding extends ItemViewPagerMultiplePageGuidesBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0 is the root, so these ids fill slots 1 to 3 and the array needs 4 slots.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final LinearLayout root;
    /**
     * Starts at -1 with all bits set, so the binding counts as pending until its first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    static {
        viewIds.put(ViewIds.image, 1);
        viewIds.put(ViewIds.page_title, 2);
        viewIds.put(ViewIds.summary, 3);
    }

    public PageSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
            includes, viewIds));
    }

    private PageSummaryBinding(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Here the slots go to the parent in slot order: image 1, title 2, summary 3.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2],
            (TextView) bindings[3]);
        this.root = (LinearLayout) bindings[0];
        // Clears the plain tag on the root view before setRootTag links the root view to this
        // binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
