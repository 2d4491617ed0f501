/*
 * Declares typed, final view fields for the item_detail_article layout and static methods that
 * inflate that layout through data binding. A subclass constructor sets each field once, from the
 * views that ViewDataBinding maps by id. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, and the result is cast to this abstract type.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;

import app.resource.LayoutIds;

public abstract class ItemDetailArticleBinding extends ViewDataBinding {
    public final ConstraintLayout articleOneContainer;
    public final ImageView articleOneMore;
    public final COUITextView articleOneTitle;
    public final LinearLayout shrinkContainer;
    public final LinearLayout shrinkContent;
    public final ImageView shrinkExpand;
    public final RelativeLayout shrinkExpandContainer;
    public final LinearLayout shrinkOneContainer;
    public final COUITextView shrinkTitle;

    /**
     * localFieldCount is the number of observed fields handed to ViewDataBinding. Both subclasses
     * in this package pass 0.
     */
    protected ItemDetailArticleBinding(Object holder, View view, int localFieldCount, ConstraintLayout articleOneContainer, ImageView articleOneMore, COUITextView articleOneTitle, LinearLayout shrinkContainer, LinearLayout shrinkContent, ImageView shrinkExpand, RelativeLayout shrinkExpandContainer, LinearLayout shrinkOneContainer, COUITextView shrinkTitle) {
        super(holder, view, localFieldCount);
        this.articleOneContainer = articleOneContainer;
        this.articleOneMore = articleOneMore;
        this.articleOneTitle = articleOneTitle;
        this.shrinkContainer = shrinkContainer;
        this.shrinkContent = shrinkContent;
        this.shrinkExpand = shrinkExpand;
        this.shrinkExpandContainer = shrinkExpandContainer;
        this.shrinkOneContainer = shrinkOneContainer;
        this.shrinkTitle = shrinkTitle;
    }

    public static ItemDetailArticleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDetailArticleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated tree is added to root. The cast throws
        // ClassCastException if the binding built for this layout is not an
        // ItemDetailArticleBinding.
        return (ItemDetailArticleBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_detail_article, root, attachToRoot, component);
    }
}
