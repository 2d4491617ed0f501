/*
 * Gives fixed int identifiers to the backgrounds, divider, selector and checkbox images of the
 * popup list, as plain static fields with no logic.
 */
package ui.popup.res;

/**
 * ID Class for drawable
 */
public final class DrawableIds {
    public static int coui_auto_complete_popup_window_background = 2131231562;
    public static int coui_divider_popuplist = 2131231625;
    public static int coui_free_bottom_alert_poplist_background = 2131231640;
    public static int coui_menu_dropdown_panel = 2131231671;
    public static int coui_menu_ic_checkbox = 2131231675;
    public static int coui_menu_ic_checkbox_selected = 2131231676;
    public static int coui_popup_list_selector = 2131231703;
    /**
     * coui_popup_window_background and coui_popup_window_bg are distinct ids, 2131231707 and
     * 2131231708.
     */
    public static int coui_popup_window_background = 2131231707;
    public static int coui_popup_window_bg = 2131231708;
}
