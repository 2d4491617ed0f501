// Stand-in for the COUI widget kit's COUIChangeTextUtil: keeps a text's size from growing past the
// largest font scale allowed for a level (1 = smallest cap ... 5 = largest cap).
package com.garberex.appcompat.textutil;

import android.util.TypedValue;
import android.widget.TextView;

public class COUIChangeTextUtil {

    public static final int G1 = 1;
    public static final int G2 = 2;
    public static final int G3 = 3;
    public static final int G4 = 4;
    public static final int G5 = 5;

    private static final float[] MAX_SCALES = {1.0f, 1.0f, 1.15f, 1.35f, 1.6f, 2.0f};

    /** The size for textSize (already scaled by fontScale) with the scale capped by level. */
    public static float getSuitableFontSize(float textSize, float fontScale, int level) {
        if (fontScale <= 0f) {
            return textSize;
        }
        int index = Math.max(0, Math.min(level, MAX_SCALES.length - 1));
        float base = textSize / fontScale;
        float cap = MAX_SCALES[index];
        return base * Math.min(fontScale, cap);
    }

    public static void adaptFontSize(TextView textView, int level) {
        if (textView == null) {
            return;
        }
        float fontScale = textView.getResources().getConfiguration().fontScale;
        float size = getSuitableFontSize(textView.getTextSize(), fontScale, level);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
