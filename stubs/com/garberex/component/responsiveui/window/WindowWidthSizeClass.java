// Stand-in for the COUI widget kit's WindowWidthSizeClass: the width class of a window, Compact (under
// 600dp), Medium (under 840dp) or Expanded.
package com.garberex.component.responsiveui.window;

import android.content.Context;

public final class WindowWidthSizeClass {

    public static final WindowWidthSizeClass Compact = new WindowWidthSizeClass("Compact");
    public static final WindowWidthSizeClass Medium = new WindowWidthSizeClass("Medium");
    public static final WindowWidthSizeClass Expanded = new WindowWidthSizeClass("Expanded");

    private final String mName;

    private WindowWidthSizeClass(String name) {
        mName = name;
    }

    public static WindowWidthSizeClass fromWidth(Context context, int widthPixels) {
        float dp = widthPixels / context.getResources().getDisplayMetrics().density;
        if (dp < 600f) {
            return Compact;
        }
        if (dp < 840f) {
            return Medium;
        }
        return Expanded;
    }

    @Override
    public String toString() {
        return mName;
    }
}
