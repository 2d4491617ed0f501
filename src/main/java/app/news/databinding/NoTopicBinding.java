/*
 * Holds the views of an empty-topic state: an animation view, its RelativeLayout root, a title
 * text and a subscribe-more text, all as final public fields.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;
import com.oplus.anim.EffectiveAnimationView;

@SuppressLint("UnknownNullness")
public abstract class NoTopicBinding extends ViewDataBinding {
    @NonNull
    public final EffectiveAnimationView noTopicImg;

    @NonNull
    public final RelativeLayout noTopicLayout;

    @NonNull
    public final TextView noTopicTitle;

    @NonNull
    public final COUITextView subscribeMore;

    /**
     * noTopicLayout is the layout root in the subclass; the other three views come from id
     * lookups.
     */
    protected NoTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EffectiveAnimationView noTopicImg, RelativeLayout noTopicLayout, TextView noTopicTitle,
            COUITextView subscribeMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noTopicImg = noTopicImg;
        this.noTopicLayout = noTopicLayout;
        this.noTopicTitle = noTopicTitle;
        this.subscribeMore = subscribeMore;
    }
}
