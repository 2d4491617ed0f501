/*
 * Data-binding base for a function card layout. The constructor passes the binding component, root
 * view and local field count to ViewDataBinding. It keeps the three icon views, the marquee title
 * text and the root ConstraintLayout as public final fields, so they cannot be reassigned after
 * construction.
 */
package app.cardedit.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView;

public abstract class FunctionCardBinding extends ViewDataBinding {
    public final ImageView firstIcon;
    public final ConstraintLayout rootLayout;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final FunctionMarQueeTextView titleText;

    protected FunctionCardBinding(Object bindingComponent, View root, int localFieldCount, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, FunctionMarQueeTextView titleText, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }
}
