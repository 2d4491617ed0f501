/*
 * Concrete binding for the topic header layout. The public constructor maps a fourteen-slot array:
 * the ConstraintLayout root at 0 and thirteen id-mapped views at 1 to 13. The private constructor
 * passes those slots to TopicHeaderBinding in its parameter order, clears the root's tag,
 * registers this binding on the root view and schedules the first pass. The layout has no
 * variables, so that pass only clears the dirty flag.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.button.COUILoadingButton;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.progressbar.COUICompProgressIndicator;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.anim.EffectiveAnimationView;

import app.resource.ViewIds;

public class TopicHeaderBindingImpl extends TopicHeaderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each id a slot. Some view ids differ from the base field names: icon at slot 1
     * becomes ttsIcon, and play_button_color_layout at slot 6 becomes playProgressBg.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 keeps hasPendingBindings true until executeBindings first runs.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(ViewIds.icon, 1);
        sViewsWithIds.put(ViewIds.cl_content, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.desc, 4);
        sViewsWithIds.put(ViewIds.card_action_play, 5);
        sViewsWithIds.put(ViewIds.play_button_color_layout, 6);
        sViewsWithIds.put(ViewIds.rl_action_play, 7);
        sViewsWithIds.put(ViewIds.action_play, 8);
        sViewsWithIds.put(ViewIds.action_pause, 9);
        sViewsWithIds.put(ViewIds.action_loading, 10);
        sViewsWithIds.put(ViewIds.lottie_view, 11);
        sViewsWithIds.put(ViewIds.load_anim, 12);
        sViewsWithIds.put(ViewIds.ttsLength, 13);
    }

    public TopicHeaderBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 14 counts the root plus the thirteen ids put in the static block.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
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
        // Defers the pass to the library's rebind scheduling.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so change notifications never request a rebind.
        return false;
    }

    private TopicHeaderBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are reordered into the base parameter order. For example, actionLoading, the first
        // argument, comes from slot 10 (action_loading), and parent, the seventh, is the root at
        // slot 0.
        super(bindingComponent, view, 0, (COUICompProgressIndicator) bindings[10], (ImageView) bindings[9], (ImageView) bindings[8], (CardView) bindings[5], (ConstraintLayout) bindings[2], (COUITextView) bindings[4], (ConstraintLayout) bindings[0], (COUIRoundImageView) bindings[1], (COUILoadingButton) bindings[12], (EffectiveAnimationView) bindings[11], (View) bindings[6], (LinearLayout) bindings[7], (COUITextView) bindings[3], (COUITextView) bindings[13]);
        // parent is the slot-0 root, so its binding tag is cleared through that field.
        this.parent.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
