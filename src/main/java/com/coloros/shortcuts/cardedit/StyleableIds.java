/*
 * Attribute id arrays for two custom views, with index constants into them;
 * ColorSelectView_resetState and LimitTextInputView_heightStyle keep the int default 0, so they
 * index the first element.
 */
package com.coloros.shortcuts.cardedit;

public final class StyleableIds {

    public static int ColorSelectView_resetState;

    public static int ColorSelectView_titleText = 1;

    public static int[] ColorSelectView = {
        2130970504, 2130970832
    };

    public static int LimitTextInputView_heightStyle;

    public static int LimitTextInputView_limitLine = 1;

    public static int LimitTextInputView_limitNum = 2;

    public static int LimitTextInputView_showTitle = 3;

    public static int[] LimitTextInputView = {
        2130969959, 2130970189, 2130970190, 2130970565
    };
}
