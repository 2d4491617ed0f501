package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding3 extends ViewDataBinding {
    public final TextView textView;

    /**
     * The view passed here is held in a final field for the binding's lifetime.
     */
    protected SingleTextBinding3(Object obj, View view, int i, TextView textView2) {
        super(obj, view, i);
        this.textView = textView2;
    }
}
