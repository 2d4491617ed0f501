// Stand-in for the oldest widget kit's TabLayoutMediator: links a tab layout to a pager, one tab per
// page, set up by the strategy: Material's TabLayoutMediator for a ViewPager2, the COUI kit's
// COUITabLayoutMediator for a COUIViewPager2.
package color.support.design.widget;

import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.tablayout.COUITabLayoutMediator;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.google.android.material.tabs.TabLayout;

public class TabLayoutMediator {

    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    private final com.google.android.material.tabs.TabLayoutMediator mMediator;
    private final COUITabLayoutMediator mCouiMediator;

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        mMediator = new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager,
                strategy::onConfigureTab);
        mCouiMediator = null;
    }

    public TabLayoutMediator(COUITabLayout tabLayout, COUIViewPager2 viewPager, TabConfigurationStrategy strategy) {
        mMediator = null;
        mCouiMediator = new COUITabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> strategy.onConfigureTab(tabLayout.getTabAt(position), position));
    }

    public void attach() {
        if (mMediator != null) {
            mMediator.attach();
        } else {
            mCouiMediator.attach();
        }
    }

    public void detach() {
        if (mMediator != null) {
            mMediator.detach();
        } else {
            mCouiMediator.detach();
        }
    }
}
