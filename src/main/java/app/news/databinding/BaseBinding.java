/*
 * Adds no fields or behavior; its constructor only forwards the component, root and local field
 * count to ViewDataBinding.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.databinding.ViewDataBinding;

@SuppressLint("UnknownNullness")
public abstract class BaseBinding extends ViewDataBinding {
    protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
