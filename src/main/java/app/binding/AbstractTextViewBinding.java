package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextViewBinding extends ViewDataBinding {

    public final TextView textView;

    protected AbstractTextViewBinding(Object bindingComponent, View root, int localFieldCount
        , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

}
