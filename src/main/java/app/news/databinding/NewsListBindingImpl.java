/*
 * Wires the news list screen from a nine-slot array filled by mapBindings. Slot 0 is the
 * RelativeLayout root and slot 1 a FrameLayout that hosts the included list content, whose binding
 * lands in slot 2. Slots 3 to 8 are views found by id. The included binding is registered as
 * contained, and the parent forwards invalidation, pending checks and binding passes to it. Bit
 * 0x2 marks a full invalidation, and bit 0x1 marks a change reported by the child through
 * onFieldChange.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.ZeroConstants;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.COUICollapsableAppBarLayout;
import com.google.android.material.appbar.COUICollapsingToolbarLayout;

@SuppressLint("UnknownNullness")
public class NewsListBindingImpl extends NewsListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine matches the count passed to mapBindings. setIncludes(1, ...) places
        // news_list_content_layout under the view in slot 1 and stores its binding in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"news_list_content_layout"},
            new int[] {2},
            new int[] {LayoutIds.news_list_content_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.news_coordinator, 3);
        sViewsWithIds.put(ViewIds.divider_line, 4);
        // The view with id appBarLayout fills slot 5, which the constructor casts to
        // COUICollapsableAppBarLayout.
        sViewsWithIds.put(ViewIds.appBarLayout, 5);
        sViewsWithIds.put(ViewIds.collapsingToolbarLayout, 6);
        sViewsWithIds.put(ViewIds.toolbar, 7);
        sViewsWithIds.put(ViewIds.playDetailParent, 8);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Slot 1 is held privately as playDetailFrame, while slot 8, the view with id
     * playDetailParent, is the public playDetailParent field, so the two names refer to different
     * views.
     */
    @NonNull
    private final FrameLayout playDetailFrame;

    public NewsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private NewsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (COUICollapsableAppBarLayout) bindings[5]
            , (COUICollapsingToolbarLayout) bindings[6]
            , (View) bindings[4]
            , (NewsListContentBinding) bindings[2]
            , (CoordinatorLayout) bindings[3]
            , (FrameLayout) bindings[8]
            , (COUIToolbar) bindings[7]
            );
        // Making the child contained sends its rebind requests through this binding.
        setContainedBinding(this.newsListContent);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playDetailFrame = (FrameLayout) bindings[1];
        this.playDetailFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, because executeBindings only hands control to it and
        // never sets its views directly.
        newsListContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (newsListContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNewsListContent((NewsListContentBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId equal to ZeroConstants.ZERO sets bit 0x1 and returns true; any other id changes
     * nothing.
     */
    private boolean onChangeNewsListContent(NewsListContentBinding NewsListContent, int fieldId) {
        if (fieldId == ZeroConstants.ZERO) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings after this binding's flags are cleared, so the child
        // is refreshed as part of the parent's pass.
        executeBindingsOn(newsListContent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): newsListContent
        flag 1 (0x2L): null
    flag mapping end*/
}
