/*
 * Binds the full empty-topic layout from a six-slot array filled by mapBindings. Slot 0 is the
 * RelativeLayout root and slots 1 to 5 are views looked up by id. The private constructor maps
 * each slot to its base field, clears the root's tag, records the binding and invalidates. The one
 * dirty bit is then cleared by executeBindings, with no view updates since nothing is bound.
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
public class NoTopicFullBindingImpl extends NoTopicFullBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are numbered 1 to 5 here, while the count 6 passed to mapBindings also covers the
        // root in slot 0.
        sViewsWithIds.put(ViewIds.no_topic_img, 1);
        sViewsWithIds.put(ViewIds.no_topic_title, 2);
        sViewsWithIds.put(ViewIds.no_topic_desc, 3);
        sViewsWithIds.put(ViewIds.unsubscribe, 4);
        sViewsWithIds.put(ViewIds.subscribeMore, 5);
    }

    public NoTopicFullBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NoTopicFullBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to fit the parameter order: 3 is the description, 5
        // subscribeMore and 4 unsubscribe. Swapping 4 and 5 would silently exchange the two action
        // views, since both are COUITextView.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (EffectiveAnimationView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (COUITextView) bindings[5]
            , (COUITextView) bindings[4]
            );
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
