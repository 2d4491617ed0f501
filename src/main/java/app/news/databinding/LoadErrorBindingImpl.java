/*
 * Concrete binding for the load-error layout. The root RelativeLayout is exposed as a field, so no
 * separate root field is kept. The public constructor maps a five-slot array: the root at 0 and
 * the image, title, description and button at 1 to 4. The private constructor passes those slots
 * to the base class in its own parameter order, clears the root tag and schedules the first,
 * empty, binding pass.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;
import com.oplus.anim.EffectiveAnimationView;

import app.resource.ViewIds;

public class LoadErrorBindingImpl extends LoadErrorBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // The local variable is assigned to the final static field before it is filled, so both
        // names refer to the same map.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.load_error_img, 1);
        sparseIntArray.put(ViewIds.load_error_title, 2);
        sparseIntArray.put(ViewIds.load_error_desc, 3);
        sparseIntArray.put(ViewIds.load_error_button, 4);
    }

    public LoadErrorBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 5 counts the root plus the four id-mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so clearing the flags completes the pass.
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
        // Requests a rebind that will run executeBindings later.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private LoadErrorBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base constructor takes button, desc, image, root and title, so the slots read here
        // are 4, 3, 1, 0 and 2. For example, load_error_button was put at 4 in the static block,
        // so bindings[4] becomes button.
        super(bindingComponent, view, 0, (COUITextView) bindings[4], (TextView) bindings[3], (EffectiveAnimationView) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[2]);
        // The root is the slot-0 view exposed through the base field, so its binding tag is
        // cleared through that field.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
