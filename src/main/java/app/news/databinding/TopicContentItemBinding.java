/*
 * Exposes the views of a topic content list item: title, time, source, content text, a detail
 * link, a disclaimer, a divider, a description container and two rounded images inside an image
 * parent. The two inflate overloads load LayoutIds.item_topic_content through
 * ViewDataBinding.inflateInternal, and the shorter one supplies the default binding component. A
 * subclass assigns each field from its mapped views.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.textview.COUITextView;

import app.resource.LayoutIds;

public abstract class TopicContentItemBinding extends ViewDataBinding {
    public final COUITextView content;
    public final View divider;
    public final COUITextView gotoDetail;
    public final COUIRoundImageView image;
    public final LinearLayout imageParent;
    public final COUIRoundImageView imageSmall;
    public final ConstraintLayout llDesc;
    public final RelativeLayout root;
    public final COUITextView source;
    public final COUITextView time;
    public final COUITextView title;
    public final TextView tvDisclaimer;

    /**
     * The parameter order (content, root, divider, gotoDetail, image, imageParent, imageSmall,
     * llDesc, source, time, title, tvDisclaimer) differs from the field declaration order. A
     * subclass must pass each view at the matching position, because several parameters share the
     * same type and a swap would still compile.
     */
    protected TopicContentItemBinding(Object bindingComponent, View view, int localFieldCount, COUITextView content, RelativeLayout root, View divider, COUITextView gotoDetail, COUIRoundImageView image, LinearLayout imageParent, COUIRoundImageView imageSmall, ConstraintLayout llDesc, COUITextView source, COUITextView time, COUITextView title, TextView tvDisclaimer) {
        super(bindingComponent, view, localFieldCount);
        this.content = content;
        this.root = root;
        this.divider = divider;
        this.gotoDetail = gotoDetail;
        this.image = image;
        this.imageParent = imageParent;
        this.imageSmall = imageSmall;
        this.llDesc = llDesc;
        this.source = source;
        this.time = time;
        this.title = title;
        this.tvDisclaimer = tvDisclaimer;
    }

    public static TopicContentItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Uses the default binding component so callers need not pass one.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TopicContentItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // The result is cast to this type; this holds only when the layout maps to a subclass of
        // it.
        return (TopicContentItemBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_topic_content, viewGroup, attachToParent, bindingComponent);
    }
}
