/*
 * Holds the views of one page item: an image, a title, a next-page TextView and the
 * ConstraintLayout that contains them. The constructor stores each of them in a public final
 * field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class PageItemBinding extends androidx.databinding.ViewDataBinding {

    protected PageItemBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull ImageView image,
            @NonNull ConstraintLayout pageLayout,
            @NonNull TextView nextPage,
            @NonNull TextView title) {
        super(bindingComponent, root, localFieldCount);
        // Parameter names differ from the fields here: image is kept as pageImage and title as
        // pageTitle.
        this.pageImage = image;
        this.pageLayout = pageLayout;
        this.nextPage = nextPage;
        this.pageTitle = title;
    }

    // views
    @NonNull
    public final ImageView pageImage;
    @NonNull
    public final ConstraintLayout pageLayout;
    @NonNull
    public final TextView nextPage;
    @NonNull
    public final TextView pageTitle;
}
