/*
 * Base binding for a page with an image, a title and a summary, stored as public final fields.
 * ItemViewPagerMultiplePageGuidesBindingImpl maps these views and passes them in this
 * constructor's order: image, pageTitle, summary.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemViewPagerMultiplePageGuidesBinding extends ViewDataBinding {
    public final ImageView image;

    public final TextView pageTitle;

    public final TextView summary;

    protected ItemViewPagerMultiplePageGuidesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image, TextView pageTitle, TextView summary
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.pageTitle = pageTitle;
        this.summary = summary;
    }
}
