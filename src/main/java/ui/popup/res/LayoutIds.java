/*
 * Gives fixed int identifiers to the item, header item and window layouts of the popup list.
 */
package ui.popup.res;

/**
 * ID Class for layout
 */

public final class LayoutIds {
    public static int coui_popup_list_window_header_item = 2131493021;
    public static int coui_popup_list_window_item = 2131493022;
    public static int coui_popup_list_window_layout = 2131493023;
    public static int coui_popup_list_window_layout_compat = 2131493024;
    public static int coui_popup_list_window_layout_with_divider = 2131493025;
}
