package app.cardedit.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Enclosing bindings expose this as their appBar field, so the AppBarLayout is reached as
 * appBar.appBar. The card edit screens' bindings that hold the same include as appbarLayout get
 * this binding from the mapper too, hence the AppbarLayoutBinding parent.
 */
public abstract class AppBarBinding extends com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding {

    @NonNull
    public final AppBarLayout appBar;


    /**
     * The appBarLayout parameter is stored as appBar.
     */
    protected AppBarBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , AppBarLayout appBarLayout
        , COUIToolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount, appBarLayout, toolbar);
        this.appBar = appBarLayout;
    }
}
