// Stand-in for the COUI widget kit's COUITab: a tab of a COUITabLayout (text, icon, position, as
// Material's TabLayout.Tab).
package com.garberex.appcompat.tablayout;

public class COUITab extends COUITabLayout.Tab {
}
