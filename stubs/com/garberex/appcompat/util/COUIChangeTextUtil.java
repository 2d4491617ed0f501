// Stand-in for the COUI widget kit's util.COUIChangeTextUtil (the older package of the same helper):
// font size capping, as in textutil.COUIChangeTextUtil.
package com.garberex.appcompat.util;

import android.widget.TextView;

public class COUIChangeTextUtil {

    public static float getSuitableFontSize(float textSize, float fontScale, int level) {
        return com.garberex.appcompat.textutil.COUIChangeTextUtil.getSuitableFontSize(textSize, fontScale, level);
    }

    public static void adaptFontSize(TextView textView, int level) {
        com.garberex.appcompat.textutil.COUIChangeTextUtil.adaptFontSize(textView, level);
    }
}
