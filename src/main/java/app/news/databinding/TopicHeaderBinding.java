/*
 * Exposes the views of the topic header: a round icon, a title and a description inside a content
 * container, and a play card with play, pause and loading controls. It also exposes a progress
 * background, an animation view, a loading button and a length label. The inflate overloads load
 * LayoutIds.item_topic_header through ViewDataBinding.inflateInternal and cast the result, with
 * the shorter overload supplying the default binding component. A subclass fills the fourteen
 * fields from its mapped slots.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.button.COUILoadingButton;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.progressbar.COUICompProgressIndicator;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.anim.EffectiveAnimationView;

import app.resource.LayoutIds;

public abstract class TopicHeaderBinding extends ViewDataBinding {
    public final COUICompProgressIndicator actionLoading;
    public final ImageView actionPause;
    public final ImageView actionPlay;
    public final CardView cardActionPlay;
    public final ConstraintLayout clContent;
    public final COUITextView desc;
    public final COUILoadingButton loadAnim;
    public final EffectiveAnimationView lottieView;
    public final ConstraintLayout parent;
    public final View playProgressBg;
    public final LinearLayout rlActionPlay;
    public final COUITextView title;
    public final COUIRoundImageView ttsIcon;
    public final COUITextView ttsLength;

    /**
     * The parameter order differs from the field order; for example, parent and ttsIcon come
     * before loadAnim here. Several parameters share a type: the two ImageViews, the two
     * ConstraintLayouts and the three text views. Passing them in the wrong position would compile
     * and bind the wrong views.
     */
    protected TopicHeaderBinding(Object bindingComponent, View view, int localFieldCount, COUICompProgressIndicator actionLoading, ImageView actionPause, ImageView actionPlay, CardView cardActionPlay, ConstraintLayout clContent, COUITextView desc, ConstraintLayout parent, COUIRoundImageView ttsIcon, COUILoadingButton loadAnim, EffectiveAnimationView lottieView, View playProgressBg, LinearLayout rlActionPlay, COUITextView title, COUITextView ttsLength) {
        super(bindingComponent, view, localFieldCount);
        this.actionLoading = actionLoading;
        this.actionPause = actionPause;
        this.actionPlay = actionPlay;
        this.cardActionPlay = cardActionPlay;
        this.clContent = clContent;
        this.desc = desc;
        this.parent = parent;
        this.ttsIcon = ttsIcon;
        this.loadAnim = loadAnim;
        this.lottieView = lottieView;
        this.playProgressBg = playProgressBg;
        this.rlActionPlay = rlActionPlay;
        this.title = title;
        this.ttsLength = ttsLength;
    }

    public static TopicHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Forwards to the deprecated overload with the default binding component.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TopicHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // The cast holds only when this layout resource maps to a subclass of this type.
        return (TopicHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_topic_header, viewGroup, attachToParent, bindingComponent);
    }
}
