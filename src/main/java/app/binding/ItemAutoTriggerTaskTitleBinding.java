/*
 * Stores one TextView handed in by a subclass constructor, after the base ViewDataBinding
 * constructor has run.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base holding one TextView supplied by the subclass.
 */
public abstract class ItemAutoTriggerTaskTitleBinding extends ViewDataBinding {
    public final TextView textView;

    /**
     * The view is stored as given, with no null check.
     */
    protected ItemAutoTriggerTaskTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
