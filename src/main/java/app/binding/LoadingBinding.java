/*
 * Holds the views of a loading page: the binding of an included app bar with toolbar, a
 * RelativeLayout, a title text, a content LinearLayout, an animation view and a page state view.
 * Subclasses pass them to the constructor, which stores each in a public final field after
 * ViewDataBinding records the root and the observed-field count.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.oplus.anim.EffectiveAnimationView;

public abstract class LoadingBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final AppBarToolbarBinding loadingStateBinding;
    @NonNull
    public final RelativeLayout loadingLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final EffectiveAnimationView animationView;
    @NonNull
    public final PageStateExceptionView stateView;

    protected LoadingBinding(Object bindingComponent, View root, int localFieldCount, AppBarToolbarBinding loadingStateBinding, RelativeLayout loadingLayout, TextView titleText, LinearLayout contentLayout, EffectiveAnimationView animationView, PageStateExceptionView stateView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingStateBinding = loadingStateBinding;
        this.loadingLayout = loadingLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.animationView = animationView;
        this.stateView = stateView;
    }
}
