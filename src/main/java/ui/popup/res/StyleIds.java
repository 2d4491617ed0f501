/*
 * Gives fixed int identifiers to the animation and widget styles of the popup and drop-down
 * windows.
 */
package ui.popup.res;

/**
 * ID Class for style
 */
public final class StyleIds {
    /**
     * DropDownDown and DropDownUp are adjacent but separate ids, 2131951652 and 2131951653.
     */
    public static int Animation_COUI_DropDownDown = 2131951652;
    public static int Animation_COUI_DropDownUp = 2131951653;
    public static int Animation_COUI_PopupListWindow = 2131951654;
    public static int Animation_COUI_PopupWindow = 2131951655;
    public static int Widget_AppCompatSupport_ListPopupWindow = 2131952870;
    public static int Widget_COUI_ListPopupWindow = 2131952981;
    public static int Widget_COUI_PopupMenu = 2131952990;
    public static int Widget_COUI_PopupWindow = 2131952991;
}
