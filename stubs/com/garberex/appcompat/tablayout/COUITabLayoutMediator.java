// Stand-in for the COUI widget kit's COUITabLayoutMediator: links a COUITabLayout to a pager
// (COUIViewPager2 or ViewPager2): one tab per page, set up by the callback; selecting a tab shows its
// page and moving the pager selects its tab.
package com.garberex.appcompat.tablayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.google.android.material.tabs.TabLayout;

public class COUITabLayoutMediator {

    public interface OnConfigureTabCallback {
        void onConfigureTab(COUITab tab, int position);
    }

    private final COUITabLayout mTabLayout;
    private final COUIViewPager2 mCouiPager;
    private final ViewPager2 mPager;
    private final OnConfigureTabCallback mCallback;
    private RecyclerView.Adapter<?> mAdapter;
    private boolean mAttached;

    private final ViewPager2.OnPageChangeCallback mPageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            if (mTabLayout.getSelectedTabPosition() != position && position < mTabLayout.getTabCount()) {
                mTabLayout.selectTab(mTabLayout.getTabAt(position));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabLayout.setScrollPosition(position, positionOffset, false, false);
        }
    };

    private final TabLayout.OnTabSelectedListener mTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            if (mCouiPager != null) {
                if (mCouiPager.getCurrentItem() != position) {
                    mCouiPager.setCurrentItem(position, true);
                }
            } else if (mPager.getCurrentItem() != position) {
                mPager.setCurrentItem(position, true);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            populateTabs();
        }
    };

    public COUITabLayoutMediator(COUITabLayout tabLayout, COUIViewPager2 viewPager, OnConfigureTabCallback callback) {
        mTabLayout = tabLayout;
        mCouiPager = viewPager;
        mPager = null;
        mCallback = callback;
    }

    public COUITabLayoutMediator(COUITabLayout tabLayout, ViewPager2 viewPager, OnConfigureTabCallback callback) {
        mTabLayout = tabLayout;
        mCouiPager = null;
        mPager = viewPager;
        mCallback = callback;
    }

    public void attach() {
        if (mAttached) {
            throw new IllegalStateException("COUITabLayoutMediator is already attached");
        }
        mAdapter = mCouiPager != null ? mCouiPager.getAdapter() : mPager.getAdapter();
        if (mAdapter == null) {
            throw new IllegalStateException("COUITabLayoutMediator attached before the pager has an adapter");
        }
        mAttached = true;
        if (mCouiPager != null) {
            mCouiPager.registerOnPageChangeCallback(mPageCallback);
        } else {
            mPager.registerOnPageChangeCallback(mPageCallback);
        }
        mTabLayout.addOnTabSelectedListener(mTabListener);
        mAdapter.registerAdapterDataObserver(mObserver);
        populateTabs();
    }

    public void detach() {
        if (!mAttached) {
            return;
        }
        mAdapter.unregisterAdapterDataObserver(mObserver);
        mTabLayout.removeOnTabSelectedListener(mTabListener);
        if (mCouiPager != null) {
            mCouiPager.unregisterOnPageChangeCallback(mPageCallback);
        } else {
            mPager.unregisterOnPageChangeCallback(mPageCallback);
        }
        mAdapter = null;
        mAttached = false;
    }

    private void populateTabs() {
        mTabLayout.removeAllTabs();
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab, false);
            mCallback.onConfigureTab(mTabLayout.toCOUITab(tab), i);
        }
        if (count > 0) {
            int current = mCouiPager != null ? mCouiPager.getCurrentItem() : mPager.getCurrentItem();
            int selected = Math.min(current, count - 1);
            if (selected != mTabLayout.getSelectedTabPosition()) {
                mTabLayout.selectTab(mTabLayout.getTabAt(selected));
            }
        }
    }
}
