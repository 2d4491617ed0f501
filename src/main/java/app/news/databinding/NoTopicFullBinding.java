/*
 * Holds the views of a fuller empty-topic state. These are an animation view, its RelativeLayout
 * root, a title, a description, and two action texts, subscribe more and unsubscribe, as final
 * public fields set once in the constructor.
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
public abstract class NoTopicFullBinding extends ViewDataBinding {
    @NonNull
    public final TextView noTopicDesc;

    @NonNull
    public final EffectiveAnimationView noTopicImg;

    @NonNull
    public final RelativeLayout noTopicLayout;

    @NonNull
    public final TextView noTopicTitle;

    @NonNull
    public final COUITextView subscribeMore;

    @NonNull
    public final COUITextView unsubscribe;

    /**
     * Parameter order is noTopicDesc, noTopicImg, noTopicLayout, noTopicTitle, subscribeMore,
     * unsubscribe; a subclass must pass views in exactly this order.
     */
    protected NoTopicFullBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView noTopicDesc, EffectiveAnimationView noTopicImg, RelativeLayout noTopicLayout,
            TextView noTopicTitle, COUITextView subscribeMore, COUITextView unsubscribe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noTopicDesc = noTopicDesc;
        this.noTopicImg = noTopicImg;
        this.noTopicLayout = noTopicLayout;
        this.noTopicTitle = noTopicTitle;
        this.subscribeMore = subscribeMore;
        this.unsubscribe = unsubscribe;
    }
}
