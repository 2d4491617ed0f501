/*
 * The abstract binding for the shortcut picker page. It holds the chip-group frame, the tabs, the
 * pager and the root ConstraintLayout as final fields. A generated subclass passes these in, in
 * that order, so swapping two of them would put the wrong view in a field of the same type.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.viewpager.COUIViewPager2;

/**
 * Shortcut picker page: tabs over a pager, with a frame for the chip group above them.
 */
public abstract class FavoriteTabsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout chipGroupParent;

    @NonNull
    public final COUITabLayout tabLayout;

    @NonNull
    public final COUIViewPager2 viewPager;

    @NonNull
    public final ConstraintLayout rootLayout;

    protected FavoriteTabsBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , FrameLayout chipGroupParent
            , COUITabLayout tabLayout
            , COUIViewPager2 viewPager
            , ConstraintLayout rootLayout
    ) {
        // localFieldCount passes straight to ViewDataBinding, which sizes its slots for observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.chipGroupParent = chipGroupParent;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.rootLayout = rootLayout;
    }
}
