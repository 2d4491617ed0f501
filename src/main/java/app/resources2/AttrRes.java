/*
 * Lists attribute resource IDs as plain static ints; the StyleableRes arrays repeat these same
 * literal values instead of referring to these fields, so the two stay in step only by hand.
 */
package app.resources2;

public final class AttrRes {
    /**
     * Both anchorView IDs appear only in StyleableRes.COUIRedDotFrameLayout, at indices 0 and 1.
     */
    public static int anchorViewDpSize = 0x7f04004f;

    public static int anchorViewShapeType = 0x7f040050;

    public static int couiColorBackgroundWithTag = 0x7f040237;

    /**
     * First entry of StyleableRes.COUIHintRedDot, which is why COUIHintRedDot_couiCornerRadius is
     * 0.
     */
    public static int couiCornerRadius = 0x7f04028e;

    public static int couiDotDiameter = 0x7f040297;

    public static int couiDrawableTagViewImage = 0x7f040299;

    public static int couiDrawableTagViewImageTint = 0x7f04029a;

    public static int couiEllipsisDiameter = 0x7f0402a7;

    public static int couiHeight = 0x7f0402bb;

    public static int couiHintRedDotColor = 0x7f0402c0;

    /**
     * This ID and the next are left out of the COUIHintRedDot array, which jumps from 0x7f0402c0
     * straight to 0x7f0402c3.
     */
    public static int couiHintRedDotSmallStyle = 0x7f0402c1;

    public static int couiHintRedDotStyle = 0x7f0402c2;

    public static int couiHintRedDotTextColor = 0x7f0402c3;

    public static int couiHintRedDotType = 0x7f0402c4;

    /**
     * Shared by two arrays: index 7 in COUIHintRedDot and index 2 in COUIRedDotFrameLayout.
     */
    public static int couiHintRedPointMode = 0x7f0402c5;

    public static int couiHintRedPointNum = 0x7f0402c6;

    public static int couiHintRedPointText = 0x7f0402c7;

    public static int couiHintTextSize = 0x7f0402c8;

    public static int couiLargeTextSize = 0x7f0402ec;

    public static int couiLargeWidth = 0x7f0402ed;

    public static int couiMediumWidth = 0x7f040309;

    public static int couiSmallTextSize = 0x7f040390;

    public static int couiSmallWidth = 0x7f040391;

    public static int couiTagBLCornerRadius = 0x7f0403c7;

    public static int couiTagBRCornerRadius = 0x7f0403c8;

    public static int couiTagBackgroundColor = 0x7f0403c9;

    public static int couiTagCornerRadius = 0x7f0403ca;

    /**
     * This ID and the marquee speed that follows make up the whole COUITagMarqueeScrollView array.
     */
    public static int couiTagMarqueeRepeatLimit = 0x7f0403cb;

    public static int couiTagMarqueeSpeed = 0x7f0403cc;

    public static int couiTagStrokeColor = 0x7f0403cd;

    public static int couiTagStrokeWidth = 0x7f0403ce;

    public static int couiTagTLCornerRadius = 0x7f0403cf;

    public static int couiTagTRCornerRadius = 0x7f0403d0;

    public static int couiTagViewLeftDrawable = 0x7f0403d1;

    public static int couiTagViewLeftDrawableTint = 0x7f0403d2;

    public static int couiTagViewText = 0x7f0403d3;

    public static int couiTagViewTextColor = 0x7f0403d4;

    public static int couiTagViewTextSize = 0x7f0403d5;
}
