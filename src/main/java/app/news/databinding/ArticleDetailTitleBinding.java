/*
 * Binds the article-detail title layout and exposes its two image views, the blur image and the
 * header image. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * LayoutIds.item_article_detail_title, and a subclass built by the data binding library fills the
 * two fields.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.LayoutIds;

public abstract class ArticleDetailTitleBinding extends ViewDataBinding {
    public final ImageView blurImage;
    public final ImageView headerImage;

    protected ArticleDetailTitleBinding(Object bindingComponent, View view, int localFieldCount, ImageView blurImage, ImageView headerImage) {
        super(bindingComponent, view, localFieldCount);
        this.blurImage = blurImage;
        this.headerImage = headerImage;
    }

    /**
     * Delegates to the four-argument overload, passing the process-wide default binding component
     * set through DataBindingUtil.
     */
    public static ArticleDetailTitleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ArticleDetailTitleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // When attachToParent is true, the inflated root is added to viewGroup. The cast holds
        // only if this layout resource maps to a subclass of this type.
        return (ArticleDetailTitleBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_article_detail_title, viewGroup, attachToParent, bindingComponent);
    }
}
