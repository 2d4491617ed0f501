/*
 * Abstract binding base that holds one ConstraintLayout; the constructor passes the binding
 * component, root view and observed-field count to ViewDataBinding, then stores the layout.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCardAddToLauncherPreviewBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayout;

    protected ActivityCardAddToLauncherPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout constraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout = constraintLayout;
    }
}
