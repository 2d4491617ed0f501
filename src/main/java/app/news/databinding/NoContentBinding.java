/*
 * Holds the five views of the empty-content screen: a root, an animation, a title, a description
 * and a button. The subclass constructor fills each final field once, so code can show the state
 * and wire the button without looking views up.
 */
package app.news.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;
import com.oplus.anim.EffectiveAnimationView;

public abstract class NoContentBinding extends ViewDataBinding {
    public final COUITextView noContentButton;
    public final TextView noContentDesc;
    public final EffectiveAnimationView noContentImg;
    public final RelativeLayout noContentRoot;
    public final TextView noContentTitle;

    /**
     * The root is both this binding's root view and the noContentRoot field.
     */
    protected NoContentBinding(Object holder, View view, int localFieldCount, COUITextView noContentButton, TextView noContentDesc, EffectiveAnimationView noContentImg, RelativeLayout noContentRoot, TextView noContentTitle) {
        super(holder, view, localFieldCount);
        this.noContentButton = noContentButton;
        this.noContentDesc = noContentDesc;
        this.noContentImg = noContentImg;
        this.noContentRoot = noContentRoot;
        this.noContentTitle = noContentTitle;
    }
}
