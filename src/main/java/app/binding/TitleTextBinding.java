package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes the one title view. The field is final, so it is set only here.
 */
public abstract class TitleTextBinding extends ViewDataBinding {
    public final TextView titleText;

    protected TitleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
}
