// Stand-in for the COUI widget kit's LayoutGridWindowSize: a window size in pixels for the layout grid.
package com.garberex.component.responsiveui.window;

public class LayoutGridWindowSize {

    private final int mWidth;
    private final int mHeight;

    public LayoutGridWindowSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
