// Stand-in for the oldest widget kit's ColorButton: the COUI kit's COUIButton.
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.button.COUIButton;

public class ColorButton extends COUIButton {

    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
