/*
 * Wraps a possibly null View so callers can read and change its top padding and height without
 * null checks; with no view, the getters return 0 and the setters do nothing.
 */
package com.coloros.shortcuts.modules.autoinstruction.type.search;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    private View mView;

    public ViewUtils(View view) {
        mView = view;
    }

    public int getPaddingTop() {
        return mView != null ? mView.getPaddingTop() : 0;
    }

    public int getHeight() {
        return mView != null ? mView.getHeight() : 0;
    }

    /**
     * Changes the height through the layout params, so the view must already have them.
     */
    public void setHeight(int height) {
        if (mView != null) {
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            params.height = height;
            mView.setLayoutParams(params);
        }
    }

    public void setPaddingTop(int paddingTop) {
        if (mView != null) {
            mView.setPadding(mView.getPaddingLeft(), paddingTop,
                    mView.getPaddingRight(), mView.getPaddingBottom());
        }
    }
}
