/*
 * Abstract data binding for a head item that keeps seven views: a background image, two icon
 * images, title, description and button texts, and a head layout. Its constructor hands the root
 * and local field count to ViewDataBinding and stores each view once in a final field. A concrete
 * subclass supplies the views from its mapped slots.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Head of the highlight detail list: a background image with the icon, title, description and
 * action button over it.
 */
public abstract class ItemHighlightDetailHeadImgBinding extends ViewDataBinding {
    @NonNull
    public final ImageView detailBgImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView btnText;

    @NonNull
    public final ImageView headIconImage;

    @NonNull
    public final View headLayout;

    /**
     * Views arrive by position, so a subclass must pass them in exactly this order; swapping two
     * ImageViews or two TextViews would still compile.
     */
    protected ItemHighlightDetailHeadImgBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , ImageView detailBgImage
            , ImageView iconImage
            , TextView titleText
            , TextView descText
            , TextView btnText
            , ImageView headIconImage
            , View headLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.detailBgImage = detailBgImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.descText = descText;
        this.btnText = btnText;
        this.headIconImage = headIconImage;
        this.headLayout = headLayout;
    }
}
