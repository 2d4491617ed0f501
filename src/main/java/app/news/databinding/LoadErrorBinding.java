/*
 * Holds the five views of the load-error layout: the RelativeLayout container, the animation view,
 * the title, the description and the button. It has no inflate helpers of its own.
 * TopicDetailBinding creates an instance for one of its include slots and casts it to this type.
 */
package app.news.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;
import com.oplus.anim.EffectiveAnimationView;

public abstract class LoadErrorBinding extends ViewDataBinding {
    public final COUITextView button;
    public final TextView desc;
    public final EffectiveAnimationView image;
    public final RelativeLayout root;
    public final TextView title;

    /**
     * The parameter order (button, desc, image, root, title) differs from the slot order used by
     * the subclass, so callers must pass each view by position.
     */
    protected LoadErrorBinding(Object bindingComponent, View view, int localFieldCount, COUITextView button, TextView desc, EffectiveAnimationView image, RelativeLayout root, TextView title) {
        super(bindingComponent, view, localFieldCount);
        this.button = button;
        this.desc = desc;
        this.image = image;
        this.root = root;
        this.title = title;
    }
}
