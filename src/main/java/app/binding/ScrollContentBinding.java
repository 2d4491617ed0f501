/*
 * Holds a SafeNestedScrollView and the TextView inside it for a scrolling content screen. The
 * constructor stores both in public final fields after passing the binding component, root and
 * observed-field count to the superclass.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;

public abstract class ScrollContentBinding extends androidx.databinding.ViewDataBinding {

    protected ScrollContentBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull SafeNestedScrollView scrollView,
            @NonNull TextView contentText) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.contentText = contentText;
    }

    // views
    @NonNull
    public final SafeNestedScrollView scrollView;
    @NonNull
    public final TextView contentText;
}
