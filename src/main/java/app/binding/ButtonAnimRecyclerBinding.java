package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.button.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

/**
 * Holds view references only; no variables or binding logic are defined here.
 */
public abstract class ButtonAnimRecyclerBinding extends ViewDataBinding {
    public final COUIButton actionButton;
    public final EffectiveAnimationView animationView;
    public final FrameLayout frameLayout;
    public final PageStateExceptionView pageStateView;
    public final RelativeLayout relativeLayout;
    public final COUIRecyclerView recyclerView;

    /**
     * Parameter order is button, relative layout, animation view, page-state view, recycler, then
     * frame layout. Subclasses must pass slots in this order, not field order.
     */
    protected ButtonAnimRecyclerBinding(Object obj, View view, int i, COUIButton cOUIButton, RelativeLayout relativeLayout2, EffectiveAnimationView effectiveAnimationView, PageStateExceptionView pageStateExceptionView, COUIRecyclerView cOUIRecyclerView, FrameLayout frameLayout2) {
        super(obj, view, i);
        this.actionButton = cOUIButton;
        this.relativeLayout = relativeLayout2;
        this.animationView = effectiveAnimationView;
        this.pageStateView = pageStateExceptionView;
        this.recyclerView = cOUIRecyclerView;
        this.frameLayout = frameLayout2;
    }
}
