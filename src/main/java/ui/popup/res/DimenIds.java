/*
 * Gives fixed int identifiers to the spacings and sizes named for the popup list window and its
 * sub action menu, such as margins, offsets, item heights and widths, arrow and checkbox size. The
 * fields are static but not final, so other classes read each number at run time instead of having
 * it copied in at compile time. The numbers rise strictly in declaration order, which follows the
 * alphabetical order of the names.
 */
package ui.popup.res;

/**
 * id Class for dimens
 */
public final class DimenIds {
    public static int coui_list_popupwindow_horizontal_off = 2131165956;
    public static int coui_list_popupwindow_vertical_off = 2131165957;
    public static int coui_popup_list_default_divider_margin_horizontal = 2131166121;
    public static int coui_popup_list_default_divider_margin_start_with_icon = 2131166122;
    public static int coui_popup_list_divider_height = 2131166123;
    /**
     * coui_popup_list_fading_edge_length and coui_popup_list_window_fade_edge_length are different
     * ids, 2131166124 and 2131166137, so one cannot stand in for the other.
     */
    public static int coui_popup_list_fading_edge_length = 2131166124;
    public static int coui_popup_list_group_divider_height = 2131166125;
    public static int coui_popup_list_operateicon_margin_start = 2131166126;
    public static int coui_popup_list_padding_vertical = 2131166127;
    /**
     * Separate from coui_popup_list_window_red_dot_margin_start further down, 2131166128 against
     * 2131166162, even though both names describe a red dot start margin.
     */
    public static int coui_popup_list_reddot_margin_start = 2131166128;
    public static int coui_popup_list_window_arrow_height = 2131166129;
    public static int coui_popup_list_window_arrow_width = 2131166130;
    public static int coui_popup_list_window_bottom_navigation_bar_margin = 2131166131;
    public static int coui_popup_list_window_checkbox_height = 2131166132;
    public static int coui_popup_list_window_checkbox_width = 2131166133;
    public static int coui_popup_list_window_content_min_width_with_checkbox = 2131166134;
    public static int coui_popup_list_window_content_radius = 2131166135;
    public static int coui_popup_list_window_default_vertical_gap_to_anchor = 2131166136;
    public static int coui_popup_list_window_fade_edge_length = 2131166137;
    public static int coui_popup_list_window_header_item_min_height = 2131166139;
    /**
     * The horizontal and vertical overlaps between main and sub menu are two separate ids,
     * 2131166140 and 2131166165.
     */
    public static int coui_popup_list_window_horizontal_overlap_between_main_and_sub_menu = 2131166140;
    public static int coui_popup_list_window_item_checkbox_margin_end = 2131166141;
    public static int coui_popup_list_window_item_icon_extra_width = 2131166142;
    public static int coui_popup_list_window_item_icon_margin_left = 2131166143;
    public static int coui_popup_list_window_item_icon_margin_right = 2131166144;
    public static int coui_popup_list_window_item_max_width = 2131166145;
    public static int coui_popup_list_window_item_min_height = 2131166146;
    public static int coui_popup_list_window_item_padding_top_and_bottom = 2131166147;
    public static int coui_popup_list_window_item_title_margin_left = 2131166148;
    public static int coui_popup_list_window_item_title_margin_right = 2131166149;
    public static int coui_popup_list_window_item_title_margin_with_no_icon = 2131166150;
    public static int coui_popup_list_window_item_title_text_size = 2131166151;
    public static int coui_popup_list_window_main_menu_shrink_width = 2131166152;
    /**
     * coui_popup_list_window_margin_bottom and coui_popup_list_window_margin_bottom_new are two
     * distinct ids, 2131166153 and 2131166154, and both remain declared.
     */
    public static int coui_popup_list_window_margin_bottom = 2131166153;
    public static int coui_popup_list_window_margin_bottom_new = 2131166154;
    public static int coui_popup_list_window_margin_horizontal = 2131166155;
    public static int coui_popup_list_window_margin_top = 2131166156;
    public static int coui_popup_list_window_max_width = 2131166157;
    public static int coui_popup_list_window_min_gap_to_top = 2131166158;
    public static int coui_popup_list_window_min_width = 2131166159;
    public static int coui_popup_list_window_min_window_height_to_apply_vertical_barrier = 2131166160;
    public static int coui_popup_list_window_red_dot_margin_end = 2131166161;
    public static int coui_popup_list_window_red_dot_margin_start = 2131166162;
    public static int coui_popup_list_window_scrollbar_vertical_padding = 2131166163;
    public static int coui_popup_list_window_top_status_bar_margin = 2131166164;
    public static int coui_popup_list_window_vertical_overlap_between_main_and_sub_menu = 2131166165;
    public static int coui_popup_list_window_width_with_icon = 2131166166;
    public static int coui_poup_list_margin_type_navigation = 2131166168;
    public static int coui_poup_list_margin_type_toolbar = 2131166169;
    /**
     * The sub_action_menu entries sit apart from the rest, starting at 2131166445 after the popup
     * list block ends at 2131166169.
     */
    public static int coui_sub_action_menu_offset_top = 2131166445;
    public static int coui_sub_action_menu_overlay_offset_x = 2131166446;
    public static int coui_sub_action_menu_overlay_offset_y = 2131166447;
    public static int coui_sub_action_menu_rtl_offset = 2131166448;
}
