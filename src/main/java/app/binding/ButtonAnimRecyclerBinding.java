/*
 * Holds direct references to the views of a screen with an action button, an animation view, a
 * page-state view and a recycler list, so callers reach them without lookups, while the data
 * binding base class tracks the binding state.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.button.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

public abstract class ButtonAnimRecyclerBinding extends ViewDataBinding {
    public final COUIButton actionButton;
    public final EffectiveAnimationView animationView;
    public final FrameLayout frameLayout;
    public final PageStateExceptionView pageStateView;
    public final RelativeLayout relativeLayout;
    public final COUIRecyclerView recyclerView;

    /**
     * Parameters come in a different order from the field declarations, so a subclass must pass
     * its views in this parameter order rather than the field order.
     */
    protected ButtonAnimRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, COUIButton actionButton, RelativeLayout relativeLayout, EffectiveAnimationView animationView, PageStateExceptionView pageStateView, COUIRecyclerView recyclerView, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.relativeLayout = relativeLayout;
        this.animationView = animationView;
        this.pageStateView = pageStateView;
        this.recyclerView = recyclerView;
        this.frameLayout = frameLayout;
    }
}
