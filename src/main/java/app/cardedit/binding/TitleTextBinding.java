/*
 * Abstract binding for a layout with a single TextView, titleText. A subclass passes the view and
 * its observed-field count; only the count is forwarded to ViewDataBinding.
 */
package app.cardedit.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TitleTextBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView titleText;


    protected TitleTextBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }
}
