/*
 * Gives fixed int identifiers to the views inside the popup list window and its items, such as the
 * list, wrapper, clip views, icons, titles and gap views.
 */
package ui.popup.res;

/**
 * id Class for view
 */
public final class ViewIds {
    public static int canvasClip = 2131296492;
    public static int coui_popup_list_view = 2131296625;
    public static int coui_popup_wrapper = 2131296626;
    /**
     * Separate from canvasClip above, 2131297186 against 2131296492, so the two clip views are
     * told apart by these ids.
     */
    public static int outlineClip = 2131297186;
    public static int popup_list_window_header_item_title = 2131297264;
    public static int popup_list_window_item_description = 2131297265;
    public static int popup_list_window_item_hint_end_gap = 2131297266;
    public static int popup_list_window_item_hint_layout = 2131297267;
    public static int popup_list_window_item_icon = 2131297268;
    public static int popup_list_window_item_state_icon = 2131297269;
    /**
     * The title and its end gap are distinct ids, 2131297271 and 2131297272, in the same way as
     * the hint layout and hint end gap above.
     */
    public static int popup_list_window_item_title = 2131297271;
    public static int popup_list_window_item_title_end_gap = 2131297272;
    public static int selected = 2131297561;
}
