/*
 * Gives fixed int identifiers to named attributes of the popup and round-frame views, as static
 * fields that are not final, so readers get each value at run time.
 */
package ui.popup.res;

/**
 * id Class for attr
 */
public final class AttrIds {
    public static int couiAutoCompleteWindowBackground = 2130969064;
    /**
     * couiClipType, couiRoundCornerRadius, couirfRoundCornerWeight and rfRadius reappear as the
     * four entries of StyleableIds.RoundFrameLayout, in this same order.
     */
    public static int couiClipType = 2130969132;
    public static int couiPopupListWindowTextColor = 2130969386;
    public static int couiPopupListWindowTextColorDisabled = 2130969387;
    public static int couiPopupListWindowTextColorNormal = 2130969388;
    public static int couiPopupWindowBackground = 2130969389;
    public static int couiRoundCornerRadius = 2130969409;
    public static int couirfRoundCornerWeight = 2130969689;
    public static int rfRadius = 2130970506;
    /**
     * Same number as the second entry of StyleableIds.PopupWindowCompat, so changing one without
     * the other makes them disagree.
     */
    public static int supportPopupElevation = 2130970665;
}
