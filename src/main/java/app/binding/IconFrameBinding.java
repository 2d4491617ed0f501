/*
 * Holds an image view and the frame that contains it, both handed in by a subclass binding; the
 * base constructor runs before the two final fields are assigned.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * One banner of the discovery page: an image in a frame.
 */
public abstract class IconFrameBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    public final FrameLayout iconContainer;

    protected IconFrameBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , ImageView image
            , FrameLayout iconContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.iconContainer = iconContainer;
    }
}
