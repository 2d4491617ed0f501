/*
 * Abstract binding base that stores one FrameLayout after passing the component, root and
 * observed-field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameRootBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;

    protected FrameRootBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }
}
