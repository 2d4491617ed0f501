/*
 * Declares the typed views of the item_detail_child_article layout, namely a title, its trailing
 * image and a divider, with static methods to inflate it. Both inflate overloads go through
 * ViewDataBinding.inflateInternal, and the result is cast to this type.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;

import app.resource.LayoutIds;

public abstract class ItemDetailChildArticleBinding extends ViewDataBinding {
    public final View articleDivider;
    public final COUITextView articleTitle;
    public final ImageView articleTitleMore;

    /**
     * The divider is held as a plain View because only its presence and layout matter to this
     * class.
     */
    protected ItemDetailChildArticleBinding(Object holder, View view, int localFieldCount, View articleDivider, COUITextView articleTitle, ImageView articleTitleMore) {
        super(holder, view, localFieldCount);
        this.articleDivider = articleDivider;
        this.articleTitle = articleTitle;
        this.articleTitleMore = articleTitleMore;
    }

    public static ItemDetailChildArticleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDetailChildArticleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws if the binding built for this layout is another type.
        return (ItemDetailChildArticleBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_detail_child_article, root, attachToRoot, component);
    }
}
