/*
 * Declares the three views a highlight layout exposes, a container LinearLayout and two TextViews,
 * as final fields assigned once through the protected constructor, which takes the content text
 * before the detail title text.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HighlightLayoutBinding extends ViewDataBinding {
    public final LinearLayout containerLayout;
    public final TextView contentText;
    public final TextView detailTitleText;

    protected HighlightLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerLayout, TextView contentText, TextView detailTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.contentText = contentText;
        this.detailTitleText = detailTitleText;
    }
}
