/*
 * Binds the topic detail screen, whose three include slots hold the load-error, no-network and
 * no-topic layouts as child bindings. Four more views are found by id. The class tracks changes
 * with four dirty bits in one long: bits 1, 2 and 4 record whole-object changes from the three
 * observed includes, and bit 8 records a full invalidation. Each binding pass, each pending-work
 * check and each invalidation also reaches three contained child bindings held by
 * FragmentAiTopicsBinding. The constructor registers those children before calling invalidateAll,
 * and invalidateAll reads all three.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import androidx.databinding.library.baseAdapters.BR;
import app.resource.LayoutIds;
import app.resource.ViewIds;

public class TopicDetailBinding extends FragmentAiTopicsBinding {
    /**
     * Room for 11 binding slots, matching the array size passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Starts at -1, with all bits set, so a binding is pending before the first pass.
     * onFieldChange later ORs in 1, 2 or 4, and invalidateAll sets 8.
     */
    private long dirtyFlags = -1;

    static {
        // include slots 1-3 host the load-error, no-network and no-topic layouts at binding indexes 4-6
        INCLUDES.setIncludes(1, new String[]{"layout_load_error"}, new int[]{4}, new int[]{LayoutIds.layout_load_error});
        INCLUDES.setIncludes(2, new String[]{"layout_no_network"}, new int[]{5}, new int[]{LayoutIds.layout_no_network});
        INCLUDES.setIncludes(3, new String[]{"layout_no_topic_update"}, new int[]{6}, new int[]{LayoutIds.layout_no_topic_update});
        // The id-mapped views take slots 7 to 10, after the include bindings at 4 to 6.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.fl_cl_content, 7);
        VIEWS_WITH_IDS.put(ViewIds.recyclerView, 8);
        VIEWS_WITH_IDS.put(ViewIds.ll_loading_layout, 9);
        VIEWS_WITH_IDS.put(ViewIds.divider_line, 10);
    }

    public TopicDetailBinding(DataBindingComponent bindingComponent, View view) {
        // 11 is the total slot count: the root at 0, the include containers at 1 to 3, the
        // included bindings at 4 to 6 and the id-mapped views at 7 to 10.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    private TopicDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 3 reserves observer ids 0, 1 and 2, the ids that onFieldChange
        // routes. The included bindings are cast from slots 5, 4 and 6, matching the binding
        // indexes given to setIncludes for the no-network, load-error and no-topic layouts.
        super(bindingComponent, view, 3, (ConstraintLayout) bindings[0], (View) bindings[10], (FrameLayout) bindings[7], (NoContentBinding) bindings[5], (LoadErrorBinding) bindings[4], (NoTopicFullBinding) bindings[6], (LinearLayout) bindings[9], (COUIRecyclerView) bindings[8], (RelativeLayout) bindings[1], (RelativeLayout) bindings[2], (RelativeLayout) bindings[3]);
        root.setTag(null);
        // setContainedBinding links each child to this binding, so a rebind request from the child
        // goes through this one. The three fields read here must already be set by the super
        // constructor.
        setContainedBinding(layoutNoNetwork);
        setContainedBinding(loading);
        setContainedBinding(header);
        topBar.setTag(null);
        bottomBar.setTag(null);
        emptyView.setTag(null);
        setRootTag(view);
        // Runs after the children are registered because invalidateAll calls invalidateAll on each
        // of them.
        invalidateAll();
    }

    private boolean onChangeNoNetworkLayout(NoContentBinding noNetworkLayout, int fieldId) {
        // BR._all means the whole included object changed. Any other field id is ignored and
        // returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                // ORs bit 1 into the existing flags so earlier unconsumed changes are kept.
                this.dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoadErrorLayout(LoadErrorBinding loadErrorLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 2 records a load-error layout change.
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeNoTopicUpdateLayout(NoTopicFullBinding noTopicUpdateLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 4 records a no-topic layout change.
                this.dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags clear before the children run, so any change arriving during their passes
            // marks this binding dirty again.
            this.dirtyFlags = 0;
        }
        // Child bindings execute after this one; none of the dirty bits is read before they are
        // cleared.
        ViewDataBinding.executeBindingsOn(this.loading);
        ViewDataBinding.executeBindingsOn(this.layoutNoNetwork);
        ViewDataBinding.executeBindingsOn(this.header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: this binding has work pending whenever any of the three
        // contained children still has pending bindings.
        if (this.loading.hasPendingBindings() || this.layoutNoNetwork.hasPendingBindings() || this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 8 instead of ORing it, so any pending 1, 2 or 4 bits are replaced by the
            // full-invalidation bit.
            this.dirtyFlags = 8;
        }
        // Each child is invalidated too, so the next pass rebuilds all three.
        this.loading.invalidateAll();
        this.layoutNoNetwork.invalidateAll();
        this.header.invalidateAll();
        // Queues a single rebind for this binding after the children have been marked.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by observer slot: 0 goes to the no-network handler, 1 to load-error and 2 to
        // no-topic, and any other id returns false. For example, slot 2 with fieldId BR._all ORs 4
        // into the flags and returns true, which asks the library to rebind.
        if (localFieldId == 0) {
            return onChangeNoNetworkLayout((NoContentBinding) object, fieldId);
        }
        if (localFieldId != 1) {
            return localFieldId != 2 ? false : onChangeNoTopicUpdateLayout((NoTopicFullBinding) object, fieldId);
        }
        return onChangeLoadErrorLayout((LoadErrorBinding) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
