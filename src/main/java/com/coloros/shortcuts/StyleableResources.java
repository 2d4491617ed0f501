/*
 * Pairs each int[] of attribute ids with index fields named after the array and an attribute, and
 * each index field gives a position in its array. Every array with several entries is in ascending
 * order, and its index fields count from 0 in that order, so reordering an array without
 * renumbering its indices would make a read by index fetch the wrong attribute. The arrays are
 * non-final and mutable, so writing an element changes it for every reader.
 */
package com.coloros.shortcuts;

public final class StyleableResources {
    /**
     * Example: Banner_banner_radius is 4, the fifth slot, which holds 2130968743;
     * Banner_banner_auto_loop is 0 and picks 2130968739.
     */
    public static int[] Banner = new int[]{2130968739, 2130968740, 2130968741, 2130968742, 2130968743};
    public static int Banner_banner_auto_loop = 0;
    public static int Banner_banner_infinite_loop = 1;
    public static int Banner_banner_loop_time = 2;
    public static int Banner_banner_orientation = 3;
    public static int Banner_banner_radius = 4;
    public static int[] CustomLinearLayout = new int[]{2130968692, 2130968694, 2130969985};
    public static int CustomLinearLayout_arrowMargin = 0;
    public static int CustomLinearLayout_arrowSrc = 1;
    public static int CustomLinearLayout_iconSize = 2;
    public static int[] DailyView = new int[]{2130968875, 2130968876, 2130970884, 2130970885};
    public static int DailyView_checked_bg_color = 0;
    public static int DailyView_checked_text_color = 1;
    public static int DailyView_unchecked_bg_color = 2;
    public static int DailyView_unchecked_text_color = 3;
    public static int[] LimitedSizeTextView = new int[]{2130970514};
    public static int LimitedSizeTextView_scaleLevel = 0;
    public static int[] MaxHeightScrollView = new int[]{2130970275};
    public static int MaxHeightScrollView_maxHeight = 0;
    public static int[] NavigationTextView = new int[]{2130968646};
    public static int NavigationTextView_alignStart = 0;
    public static int[] RoundConnerView = new int[]{2130970485};
    public static int RoundConnerView_radius = 0;
    public static int[] TouchSelfEventRecyclerView = new int[]{2130969810, 2130969811};
    public static int TouchSelfEventRecyclerView_enable_horizontal = 0;
    public static int TouchSelfEventRecyclerView_enable_vertical = 1;
}
