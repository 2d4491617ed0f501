// Stand-in for the COUI widget kit's widget.COUIButton (the older package of the same button): a
// button.COUIButton.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIButton extends com.garberex.appcompat.button.COUIButton {

    public COUIButton(Context context) {
        super(context);
    }

    public COUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
