/*
 * Maps each styleable group to an array of attribute IDs and gives each attribute its index in
 * that array, the array-plus-index form that Android TypedArray lookups take: the value for
 * COUITagView_couiTagViewTextSize sits at index 6 of the array read with COUITagView.
 */
package app.resources2;

public final class StyleableRes {

    /**
     * The entries are AttrRes values in rising order, so index 0 is couiCornerRadius 0x7f04028e;
     * reordering an array shifts every matching index constant below.
     */
    public static int[] COUIHintRedDot = {
            0x7f04028e, 0x7f040297, 0x7f0402a7, 0x7f0402bb,
            0x7f0402c0, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5,
            0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402ec,
            0x7f0402ed, 0x7f040309, 0x7f040390, 0x7f040391
    };


    /**
     * Indices 2 and 3 repeat the IDs at indices 7 and 9 of COUIHintRedDot, so both groups read the
     * same two attributes.
     */
    public static int[] COUIRedDotFrameLayout = {
            0x7f04004f, 0x7f040050, 0x7f0402c5, 0x7f0402c7
    };


    public static int[] COUITagBackgroundView = {
            0x7f040237, 0x7f0403c7, 0x7f0403c8, 0x7f0403c9,
            0x7f0403ca, 0x7f0403cd, 0x7f0403ce, 0x7f0403cf,
            0x7f0403d0
    };

    public static int[] COUITagMarqueeScrollView = {
            0x7f0403cb, 0x7f0403cc
    };


    public static int[] COUITagView = {
            0x7f040299, 0x7f04029a, 0x7f0403d1, 0x7f0403d2,
            0x7f0403d3, 0x7f0403d4, 0x7f0403d5
    };

    /**
     * Fields with no initializer take the Java default of 0, which is the correct index for the
     * first entry of each array.
     */
    public static int COUIHintRedDot_couiCornerRadius;
    public static int COUIHintRedDot_couiDotDiameter = 1;
    public static int COUIHintRedDot_couiEllipsisDiameter = 2;
    public static int COUIHintRedDot_couiHeight = 3;
    public static int COUIHintRedDot_couiHintRedDotColor = 4;
    public static int COUIHintRedDot_couiHintRedDotTextColor = 5;
    public static int COUIHintRedDot_couiHintRedDotType = 6;
    /**
     * Each index must point at its own attribute: COUIHintRedDot[7] is 0x7f0402c5, the value of
     * AttrRes.couiHintRedPointMode.
     */
    public static int COUIHintRedDot_couiHintRedPointMode = 7;
    public static int COUIHintRedDot_couiHintRedPointNum = 8;
    public static int COUIHintRedDot_couiHintRedPointText = 9;
    public static int COUIHintRedDot_couiHintTextSize = 10;
    public static int COUIHintRedDot_couiLargeTextSize = 11;
    public static int COUIHintRedDot_couiLargeWidth = 12;
    public static int COUIHintRedDot_couiMediumWidth = 13;
    public static int COUIHintRedDot_couiSmallTextSize = 14;
    public static int COUIHintRedDot_couiSmallWidth = 15;

    public static int COUIRedDotFrameLayout_anchorViewDpSize;
    public static int COUIRedDotFrameLayout_anchorViewShapeType = 1;
    public static int COUIRedDotFrameLayout_couiHintRedPointMode = 2;
    public static int COUIRedDotFrameLayout_couiHintRedPointText = 3;

    public static int COUITagBackgroundView_couiColorBackgroundWithTag;
    public static int COUITagBackgroundView_couiTagBLCornerRadius = 1;
    public static int COUITagBackgroundView_couiTagBRCornerRadius = 2;
    public static int COUITagBackgroundView_couiTagBackgroundColor = 3;
    public static int COUITagBackgroundView_couiTagCornerRadius = 4;
    public static int COUITagBackgroundView_couiTagStrokeColor = 5;
    public static int COUITagBackgroundView_couiTagStrokeWidth = 6;
    public static int COUITagBackgroundView_couiTagTLCornerRadius = 7;
    public static int COUITagBackgroundView_couiTagTRCornerRadius = 8;
    /**
     * The marquee pair has its own two-entry array, so these indices are 0 and 1.
     */
    public static int COUITagMarqueeScrollView_couiTagMarqueeRepeatLimit;
    public static int COUITagMarqueeScrollView_couiTagMarqueeSpeed = 1;

    public static int COUITagView_couiDrawableTagViewImage;
    public static int COUITagView_couiDrawableTagViewImageTint = 1;
    public static int COUITagView_couiTagViewLeftDrawable = 2;
    public static int COUITagView_couiTagViewLeftDrawableTint = 3;
    public static int COUITagView_couiTagViewText = 4;
    public static int COUITagView_couiTagViewTextColor = 5;
    /**
     * The last index, 6, equals COUITagView.length minus one; adding an attribute needs both a new
     * array entry and a new index field.
     */
    public static int COUITagView_couiTagViewTextSize = 6;
}
