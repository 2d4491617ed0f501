/*
 * Holds a chip group, a frame layout and a ViewPager2 as public final fields, set once by a
 * subclass through the protected constructor and then used directly by callers instead of looking
 * the views up.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.chip.COUIChipGroup;

public abstract class ChipPagerBinding extends ViewDataBinding {
    public final COUIChipGroup chipGroup;
    public final FrameLayout frameLayout;
    public final ViewPager2 viewPager;

    protected ChipPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, COUIChipGroup chipGroup, FrameLayout frameLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipGroup = chipGroup;
        this.frameLayout = frameLayout;
        this.viewPager = viewPager;
    }
}
