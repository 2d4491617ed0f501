// Stand-in for the COUI widget kit's COUIPopupWindow: a PopupWindow that can be told to close on a
// touch outside.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.widget.PopupWindow;

public class COUIPopupWindow extends PopupWindow {

    public COUIPopupWindow(Context context) {
        super(context);
    }

    public void setDismissTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }
}
