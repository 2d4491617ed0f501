/*
 * Holds typed references to a function item's views: an icon container frame, the icon, its parent
 * row, the name text and an add icon.
 */
package app.cardedit.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class FunctionIconBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each view is stored as passed, with no null check; FunctionItemBinding fills these from
     * slots 1, 3, 2, 5 and 4, in that order.
     */
    protected FunctionIconBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout iconContainer
            , ImageView functionIcon
            , LinearLayout functionIconParent
            , TextView functionName
            , ImageView iconAdd
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconContainer = iconContainer;
        this.functionIcon = functionIcon;
        this.functionIconParent = functionIconParent;
        this.functionName = functionName;
        this.iconAdd = iconAdd;
    }
    public final FrameLayout iconContainer;
    public final ImageView functionIcon;
    public final LinearLayout functionIconParent;
    public final TextView functionName;
    public final ImageView iconAdd;
}
