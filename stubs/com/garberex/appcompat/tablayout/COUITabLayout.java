// Stand-in for the COUI widget kit's COUITabLayout: Material's TabLayout, with the kit's tab type
// (COUITab, a handle on one of the layout's tabs whose text is a plain property), the kit's selection
// listener (COUITab arguments), per-tab enabling and a posted tab update.
package com.garberex.appcompat.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class COUITabLayout extends TabLayout {

    /** The kit's tab: a handle on one tab of the layout. */
    public static class Tab {
        final TabLayout.Tab mTab;

        Tab(TabLayout.Tab tab) {
            mTab = tab;
        }

        public CharSequence getText() {
            return mTab.getText();
        }

        public void setText(CharSequence text) {
            mTab.setText(text);
        }

        public int getPosition() {
            return mTab.getPosition();
        }

        public boolean isSelected() {
            return mTab.isSelected();
        }

        public void select() {
            mTab.select();
        }

        public Object getTag() {
            return mTab.getTag();
        }

        public void setTag(Object tag) {
            mTab.setTag(tag);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(COUITab tab);

        void onTabUnselected(COUITab tab);

        void onTabReselected(COUITab tab);
    }

    private final Map<OnTabSelectedListener, TabLayout.OnTabSelectedListener> mListeners = new HashMap<>();
    private final Map<TabLayout.Tab, COUITab> mCouiTabs = new WeakHashMap<>();

    public COUITabLayout(Context context) {
        super(context);
    }

    public COUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The kit's handle on tab (null for null). */
    public COUITab toCOUITab(TabLayout.Tab tab) {
        if (tab == null) {
            return null;
        }
        COUITab couiTab = mCouiTabs.get(tab);
        if (couiTab == null) {
            couiTab = new COUITab(tab);
            mCouiTabs.put(tab, couiTab);
        }
        return couiTab;
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        if (listener == null || mListeners.containsKey(listener)) {
            return;
        }
        TabLayout.OnTabSelectedListener wrapper = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected(toCOUITab(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected(toCOUITab(tab));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected(toCOUITab(tab));
            }
        };
        mListeners.put(listener, wrapper);
        addOnTabSelectedListener(wrapper);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        TabLayout.OnTabSelectedListener wrapper = mListeners.remove(listener);
        if (wrapper != null) {
            removeOnTabSelectedListener(wrapper);
        }
    }

    /** Enables or disables the tab at index (its view ignores touches when disabled). */
    public void enableTab(int index, boolean enable) {
        TabLayout.Tab tab = getTabAt(index);
        if (tab != null && tab.view != null) {
            tab.view.setEnabled(enable);
            tab.view.setAlpha(enable ? 1f : 0.3f);
        }
    }

    /** Runs the update after the tab strip's next layout pass. */
    public void postTabUpdate(Runnable runnable) {
        View strip = getChildCount() > 0 ? getChildAt(0) : null;
        if (strip instanceof ViewGroup) {
            strip.post(runnable);
        } else {
            post(runnable);
        }
    }
}
