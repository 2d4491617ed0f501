package app.cardedit.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Enclosing bindings expose this as their appBar field, so the AppBarLayout is reached as
 * appBar.appBar.
 */
public abstract class AppBarBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final COUIToolbar toolbar;


    /**
     * The appBarLayout parameter is stored as appBar.
     */
    protected AppBarBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , AppBarLayout appBarLayout
        , COUIToolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBarLayout;
        this.toolbar = toolbar;
    }
}
