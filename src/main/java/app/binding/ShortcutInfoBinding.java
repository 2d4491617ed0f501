/*
 * Abstract data binding for a head item that holds a description text, a title text and a
 * container layout. Its constructor passes the root and local field count to ViewDataBinding and
 * stores the three views, in argument order, in final fields that a concrete subclass fills from
 * its mapped slots.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.CustomLinearLayout;

/**
 * Head of an automation in the detail list: its title and description over the trigger row.
 */
public abstract class ShortcutInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CustomLinearLayout containerLayout;

    protected ShortcutInfoBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , TextView descText
            , TextView titleText
            , CustomLinearLayout containerLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.descText = descText;
        this.titleText = titleText;
        this.containerLayout = containerLayout;
    }
}
