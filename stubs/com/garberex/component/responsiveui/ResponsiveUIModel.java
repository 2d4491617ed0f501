// Stand-in for the COUI widget kit's ResponsiveUIModel: the layout grid of a window: 4 columns under
// 600dp, 8 under 840dp and 12 above, with the margins and gutters between them.
package com.garberex.component.responsiveui;

import android.content.Context;

import com.garberex.component.responsiveui.window.LayoutGridWindowSize;

public class ResponsiveUIModel {

    private final Context mContext;
    private int mWidth;
    private int mHeight;
    private int mColumnCount;
    private int mMargin;
    private int mGutter;

    public ResponsiveUIModel(Context context, LayoutGridWindowSize size) {
        this(context, size.getWidth(), size.getHeight());
    }

    public ResponsiveUIModel(Context context, int width, int height) {
        mContext = context;
        rebuild(width, height);
    }

    public ResponsiveUIModel rebuild(int width, int height) {
        mWidth = width;
        mHeight = height;
        float density = mContext.getResources().getDisplayMetrics().density;
        float dp = width / density;
        if (dp < 600f) {
            mColumnCount = 4;
            mMargin = Math.round(16 * density);
            mGutter = Math.round(16 * density);
        } else if (dp < 840f) {
            mColumnCount = 8;
            mMargin = Math.round(24 * density);
            mGutter = Math.round(24 * density);
        } else {
            mColumnCount = 12;
            mMargin = Math.round(40 * density);
            mGutter = Math.round(24 * density);
        }
        return this;
    }

    public int layoutGridWindowWidth() {
        return mWidth;
    }

    public int layoutGridWindowHeight() {
        return mHeight;
    }

    public int columnCount() {
        return mColumnCount;
    }

    public int margin() {
        return mMargin;
    }

    public int gutter() {
        return mGutter;
    }
}
