/*
 * Binds the empty-topic layout from a four-slot array filled by mapBindings. Slot 0 is the
 * RelativeLayout root, and slots 1 to 3 are the animation view, title and subscribe-more views
 * found by id. Nothing is observed or bound, so the only state is a dirty bit. It is set in the
 * constructor through invalidateAll and cleared on the next executeBindings.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ViewIds;

import com.garberex.appcompat.textview.COUITextView;
import com.oplus.anim.EffectiveAnimationView;

@SuppressLint("UnknownNullness")
public class NoTopicBindingImpl extends NoTopicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id's slot number must match the bindings index read in the private constructor: 1
        // for the image, 2 for the title, 3 for subscribeMore.
        sViewsWithIds.put(ViewIds.no_topic_img, 1);
        sViewsWithIds.put(ViewIds.no_topic_title, 2);
        sViewsWithIds.put(ViewIds.subscribeMore, 3);
    }

    public NoTopicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NoTopicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order, which is
        // why index 1 comes before index 0.
        super(bindingComponent, root, 0
            , (EffectiveAnimationView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (COUITextView) bindings[3]
            );
        // noTopicLayout is the root from slot 0, so its tag is cleared before setRootTag records
        // this binding on it.
        this.noTopicLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
