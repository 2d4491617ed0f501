/*
 * Wires the news detail screen from a seven-slot array filled by mapBindings. Slot 0 is the
 * FrameLayout root and slot 1 the RelativeLayout container. Slots 2 and 3 are the child bindings
 * of two included layouts, and slots 4 to 6 are the recycler view, play-detail frame and loading
 * view found by id. Both children are registered as contained bindings. invalidateAll,
 * hasPendingBindings and executeBindings each also act on both children, so one parent pass
 * refreshes them too.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.ZeroConstants;

import com.oplus.shortcuts.lab.pelbetix.CustomOverScrollRecycleView;

@SuppressLint("UnknownNullness")
public class NewsDetailBindingImpl extends NewsDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // setIncludes(0, ...) puts the app bar include under the view in slot 0 and stores its
        // binding in slot 2. setIncludes(1, ...) puts the no-network include under slot 1 and
        // stores it in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"news_detail_appbar_with_divider_layout"},
            new int[] {2},
            new int[] {LayoutIds.news_detail_appbar_with_divider_layout});
        sIncludes.setIncludes(1, 
            new String[] {"layout_no_network"},
            new int[] {3},
            new int[] {LayoutIds.layout_no_network});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.recycler_view, 4);
        sViewsWithIds.put(ViewIds.playDetailParent, 5);
        sViewsWithIds.put(ViewIds.loadingView, 6);
    }
    // views
    @NonNull
    private final NoContentBinding layoutNoNetwork;

    public NewsDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NewsDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field id 0, which onFieldChange routes to the
        // app bar child.
        super(bindingComponent, root, 1
            , (AppBarWithDividerBinding) bindings[2]
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[1]
            , (FrameLayout) bindings[5]
            , (CustomOverScrollRecycleView) bindings[4]
            , (FrameLayout) bindings[0]
            );
        // Registering a child as contained sends its rebind requests through this binding instead
        // of scheduling them on its own.
        setContainedBinding(this.appBarWithDivider);
        this.layoutNoNetwork = (NoContentBinding) bindings[3];
        setContainedBinding(this.layoutNoNetwork);
        this.rootContainer.setTag(null);
        this.newsRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation; bit 0x1 is reserved for changes reported by
                // the app bar child.
                mDirtyFlags = 0x2L;
        }
        appBarWithDivider.invalidateAll();
        layoutNoNetwork.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Child checks run outside the lock; only this binding's own flags are guarded by it.
        if (appBarWithDivider.hasPendingBindings()) {
            return true;
        }
        if (layoutNoNetwork.hasPendingBindings()) {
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
                return onChangeAppBarWithDivider((AppBarWithDividerBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a field id equal to ZeroConstants.ZERO sets bit 0x1 and reports true; any other id
     * leaves the flags alone and returns false.
     */
    private boolean onChangeAppBarWithDivider(AppBarWithDividerBinding AppBarWithDivider, int fieldId) {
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
            // Flags are cleared before the children run, so a bit set while they bind stays
            // visible to hasPendingBindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBarWithDivider);
        executeBindingsOn(layoutNoNetwork);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBarWithDivider
        flag 1 (0x2L): null
    flag mapping end*/
}
