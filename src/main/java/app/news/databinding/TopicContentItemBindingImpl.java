/*
 * Concrete binding for the topic content item. The public constructor maps a twelve-slot array:
 * the RelativeLayout root at 0 and eleven id-mapped child views at 1 to 11. The private
 * constructor reorders those slots into the base constructor's parameter order, clears the root
 * tag and schedules a binding pass. The layout has no variables, so that pass only resets the
 * dirty flag.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.textview.COUITextView;

import app.resource.ViewIds;

public class TopicContentItemBindingImpl extends TopicContentItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each child view id a slot from 1 to 11, in the order the ids are put here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 keeps a binding pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(ViewIds.title, 1);
        sViewsWithIds.put(ViewIds.ll_desc, 2);
        sViewsWithIds.put(ViewIds.time, 3);
        sViewsWithIds.put(ViewIds.divider, 4);
        sViewsWithIds.put(ViewIds.source, 5);
        sViewsWithIds.put(ViewIds.gotoDetail, 6);
        sViewsWithIds.put(ViewIds.imageParent, 7);
        sViewsWithIds.put(ViewIds.image, 8);
        sViewsWithIds.put(ViewIds.imageSmall, 9);
        sViewsWithIds.put(ViewIds.content, 10);
        sViewsWithIds.put(ViewIds.tv_disclaimer, 11);
    }

    public TopicContentItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 12 counts the root at index 0 plus the eleven ids in the static block.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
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
        // Schedules a rebind instead of binding synchronously.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so change notifications are ignored.
        return false;
    }

    private TopicContentItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots follow the static block while arguments follow the base parameter list. For
        // example, content is put at slot 10 but is the first argument, and title, at slot 1, is
        // the eleventh. Three pairs share a type: source and time, image and imageSmall, and
        // content and title. Mixing up any of them would compile but bind the wrong view.
        super(bindingComponent, view, 0, (COUITextView) bindings[10], (RelativeLayout) bindings[0], (View) bindings[4], (COUITextView) bindings[6], (COUIRoundImageView) bindings[8], (LinearLayout) bindings[7], (COUIRoundImageView) bindings[9], (ConstraintLayout) bindings[2], (COUITextView) bindings[5], (COUITextView) bindings[3], (COUITextView) bindings[1], (TextView) bindings[11]);
        // The root is slot 0, exposed through the base field, so its tag is cleared there.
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
