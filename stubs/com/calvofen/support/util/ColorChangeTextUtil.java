// Stand-in for the oldest widget kit's ColorChangeTextUtil: font size capping by level, as the COUI
// kit's COUIChangeTextUtil.
package com.calvofen.support.util;

import com.garberex.appcompat.textutil.COUIChangeTextUtil;

public class ColorChangeTextUtil {

    public static float getSuitableFontSize(float textSize, float fontScale, int level) {
        return COUIChangeTextUtil.getSuitableFontSize(textSize, fontScale, level);
    }
}
