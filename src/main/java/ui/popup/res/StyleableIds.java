/*
 * Pairs each int array of attribute identifiers with index fields that give each entry's position,
 * so RoundFrameLayout_rfRadius = 3 selects RoundFrameLayout[3].
 */
package ui.popup.res;

/**
 * ID Class for styleable
 */
public final class StyleableIds {
    public static int[] PopupWindowCompat = {16843465, 2130970665};
    /**
     * Has no initializer, so it holds the int default 0, which points to the first array slot.
     */
    public static int PopupWindowCompat_android_popupAnimationStyle;
    public static int PopupWindowCompat_supportPopupElevation = 1;
    /**
     * Entries match AttrIds couiClipType, couiRoundCornerRadius, couirfRoundCornerWeight and
     * rfRadius in that order, so reordering them without updating the indices below selects the
     * wrong attribute.
     */
    public static int[] RoundFrameLayout = {2130969132, 2130969409, 2130969689, 2130970506};
    public static int RoundFrameLayout_couiClipType;
    public static int RoundFrameLayout_couiRoundCornerRadius = 1;
    public static int RoundFrameLayout_couirfRoundCornerWeight = 2;
    public static int RoundFrameLayout_rfRadius = 3;
}
