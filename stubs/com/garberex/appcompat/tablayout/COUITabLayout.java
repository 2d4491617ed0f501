// Stand-in for the COUI widget kit's COUITabLayout: Material's TabLayout whose tabs are COUITab, with
// the kit's selection listener (COUITab arguments), per-tab enabling and a posted tab update.
package com.garberex.appcompat.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

public class COUITabLayout extends TabLayout {

    /** The kit's tab type; every tab of a COUITabLayout is a COUITab. */
    public static class Tab extends TabLayout.Tab {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(COUITab tab);

        void onTabUnselected(COUITab tab);

        void onTabReselected(COUITab tab);
    }

    private final Map<OnTabSelectedListener, TabLayout.OnTabSelectedListener> mListeners = new HashMap<>();

    public COUITabLayout(Context context) {
        super(context);
    }

    public COUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new COUITab();
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        if (listener == null || mListeners.containsKey(listener)) {
            return;
        }
        TabLayout.OnTabSelectedListener wrapper = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected((COUITab) tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected((COUITab) tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected((COUITab) tab);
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
