// Stand-in for the oldest widget kit's ColorPopupListWindow: the COUI kit's COUIPopupListWindow,
// shown by its anchor shifted by the offsets given with setOffset.
package com.calvofen.support.widget.popupwindow;

import android.content.Context;
import android.view.View;

import com.garberex.appcompat.poplist.COUIPopupListWindow;

public class ColorPopupListWindow extends COUIPopupListWindow {

    private int mOffsetLeft;
    private int mOffsetTop;

    public ColorPopupListWindow(Context context) {
        super(context);
    }

    /** Shifts the popup from its anchor: left, top, right and bottom offsets in pixels. */
    public void setOffset(int left, int top, int right, int bottom) {
        mOffsetLeft = left - right;
        mOffsetTop = top - bottom;
    }

    @Override
    public void show(View anchor) {
        if (anchor == null) {
            return;
        }
        setAnchorView(anchor);
        setWidth(getMenuWidth());
        showAsDropDown(anchor, mOffsetLeft, mOffsetTop);
    }
}
