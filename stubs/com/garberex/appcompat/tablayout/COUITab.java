// Stand-in for the COUI widget kit's COUITab: a tab of a COUITabLayout (its text, position and
// selection), a handle on the layout's Material tab.
package com.garberex.appcompat.tablayout;

import com.google.android.material.tabs.TabLayout;

public class COUITab extends COUITabLayout.Tab {

    COUITab(TabLayout.Tab tab) {
        super(tab);
    }
}
