// Stand-in for the COUI widget kit's COUIEditText: a text field, AndroidX's AppCompatEditText.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class COUIEditText extends AppCompatEditText {

    public COUIEditText(Context context) {
        super(context);
    }

    public COUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
