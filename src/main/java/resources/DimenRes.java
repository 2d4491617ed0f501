/*
 * Holds a table of named int values as public static non-final fields, with no methods, so callers
 * read them directly. Because the fields are not final, javac does not inline them, they cannot
 * serve as switch case labels, and any code may overwrite them at runtime. Fields are declared in
 * character-code order of their names, and the values strictly rise in that order, so each value
 * appears once. Several long runs of names take consecutive values, with small gaps between runs.
 */
package resources;

public final class DimenRes {
 
    /**
     * The two android_ fields take 2131165293 and 2131165294.
     * assignment_in_right_low_priority_min_width then skips to 2131165298.
     */
    public static int android_preference_switch_loading_margin_start = 2131165293;
 
    public static int android_preference_switch_margin_left = 2131165294;
 
    public static int assignment_in_right_low_priority_min_width = 2131165298;
 
    /**
     * The left and right padding fields take the adjacent values 2131165534 and 2131165535. The
     * coui_category_title fields start a new run at 2131165540.
     */
    public static int coui_card_list_item_left_padding = 2131165534;
 
    public static int coui_card_list_item_right_padding = 2131165535;
 
    public static int coui_category_title_margin_end_with_icon_large = 2131165540;
 
    public static int coui_category_title_margin_end_with_icon_small = 2131165541;
 
    /**
     * The pading-named field sorts after the two margin-named ones because 'm' precedes 'p'. It
     * takes 2131165542, directly after them.
     */
    public static int coui_category_title_pading_end_with_reddot_default = 2131165542;
 
    public static int coui_checkbox_with_divider_title_padding_end = 2131165550;
 
    /**
     * The six coui_common_category_text fields run consecutively from 2131165618 to 2131165623.
     * The name with uppercase "Large" sorts before the one with "medium" because uppercase letters
     * have lower character codes.
     */
    public static int coui_common_category_text_padding_bottom = 2131165618;
 
    public static int coui_common_category_text_padding_bottom_large_style = 2131165619;
 
    public static int coui_common_category_text_padding_bottom_medium_style = 2131165620;
 
    public static int coui_common_category_text_padding_top = 2131165621;
 
    public static int coui_common_category_text_padding_top_Large_style = 2131165622;
 
    public static int coui_common_category_text_padding_top_medium_style = 2131165623;
 
    /**
     * The value jumps from 2131165623 to 2131165764. The two coui_empty_category_space fields then
     * follow at 2131165767 and 2131165768, leaving 2131165765 and 2131165766 unused by any field
     * here.
     */
    public static int coui_edittextdialog_marginbottom = 2131165764;
 
    public static int coui_empty_category_space_default = 2131165767;
 
    public static int coui_empty_category_space_large = 2131165768;
 
    /**
     * The two has_title padding fields are adjacent, at 2131165887 and 2131165888.
     * coui_input_preference_button_layout_padding_bottom follows at 2131165908 because "input_e"
     * sorts before "input_p".
     */
    public static int coui_input_edit_text_has_title_preference_padding_bottom = 2131165887;
 
    public static int coui_input_edit_text_has_title_preference_padding_bottom_last_card = 2131165888;
 
    public static int coui_input_preference_button_layout_padding_bottom = 2131165908;
 
    /**
     * The three coui_list_card fields run consecutively from 2131165941 to 2131165943.
     */
    public static int coui_list_card_divider_margin_end = 2131165941;
 
    public static int coui_list_card_divider_margin_start = 2131165942;
 
    public static int coui_list_card_head_or_tail_padding = 2131165943;
 
    public static int coui_mark_with_divider_title_padding_end = 2131166001;
 
    /**
     * This field starts the longest coui run, 2131166170 through 2131166203. It sorts before every
     * coui_preference_ name because '_' has a lower character code than 'e'.
     */
    public static int coui_preferenc_widget_checkbox_margin_left = 2131166170;
 
    /**
     * The four icon-size pairs, 24, 32, 36 and 50, each hold a multiline top margin followed by a
     * default vertical margin. They take the eight consecutive values 2131166171 to 2131166178.
     */
    public static int coui_preference_24icon_margin_top_multiline = 2131166171;
 
    public static int coui_preference_24icon_margin_vertical_default = 2131166172;
 
    public static int coui_preference_32icon_margin_top_multiline = 2131166173;
 
    public static int coui_preference_32icon_margin_vertical_default = 2131166174;
 
    public static int coui_preference_36icon_margin_top_multiline = 2131166175;
 
    public static int coui_preference_36icon_margin_vertical_default = 2131166176;
 
    public static int coui_preference_50icon_margin_top_multiline = 2131166177;
 
    public static int coui_preference_50icon_margin_vertical_default = 2131166178;
 
    public static int coui_preference_card_margin_horizontal = 2131166179;
 
    public static int coui_preference_card_margin_horizontal_tiny = 2131166180;
 
    public static int coui_preference_card_radius = 2131166181;
 
    /**
     * The uppercase "Loading" name sorts before the lowercase margintop names, so it takes
     * 2131166182, just ahead of 2131166183.
     */
    public static int coui_preference_category_Loading_marginend = 2131166182;
 
    public static int coui_preference_category_margintop_large = 2131166183;
 
    public static int coui_preference_category_margintop_small = 2131166184;
 
    public static int coui_preference_category_margintop_zero = 2131166185;
 
    public static int coui_preference_category_text_height = 2131166186;
 
    public static int coui_preference_category_text_height_large = 2131166187;
 
    public static int coui_preference_category_text_height_medium = 2131166188;
 
    public static int coui_preference_category_text_padding_left = 2131166189;
 
    /**
     * This field follows the text_padding_left field because '_' sorts before 'b' in "text_"
     * versus "textb".
     */
    public static int coui_preference_category_textbutton_marginend = 2131166190;
 
    public static int coui_preference_category_widget_layout_margin_vertical = 2131166191;
 
    public static int coui_preference_category_widget_layout_padding_end = 2131166192;
 
    public static int coui_preference_checkbox_margin_left = 2131166193;
 
    public static int coui_preference_checkbox_margin_right = 2131166194;
 
    public static int coui_preference_divider_default_horizontal_padding = 2131166195;
 
    public static int coui_preference_fragment_item_padding_side = 2131166196;
 
    public static int coui_preference_group_padding = 2131166197;
 
    public static int coui_preference_header_footer_textsize = 2131166198;
 
    public static int coui_preference_icon_margin_bottom = 2131166199;
 
    public static int coui_preference_icon_margin_right = 2131166200;
 
    public static int coui_preference_icon_margin_top = 2131166201;
 
    public static int coui_preference_icon_max_radius = 2131166202;
 
    public static int coui_preference_icon_min_radius = 2131166203;
 
    /**
     * coui_preference_loading_size takes 2131166206 after coui_preference_icon_min_radius at
     * 2131166203. The values 2131166204 and 2131166205 have no field here.
     */
    public static int coui_preference_loading_size = 2131166206;
 
    public static int coui_preference_mark_margin_left = 2131166207;
 
    public static int coui_preference_status_text_max_width = 2131166208;
 
    public static int coui_preference_text_margin_left = 2131166209;
 
    public static int coui_preference_widget_layout_min_height_when_title_isnot_small = 2131166210;
 
    public static int coui_preference_widget_layout_single_icon_radius = 2131166211;
 
    public static int coui_preference_widget_mark_margin_left = 2131166212;
 
    /**
     * coui_preferense_category_text_size, at 2131166213, closes the run because 's' sorts after
     * 'c'. The next two coui fields take the isolated values 2131166375 and 2131166461.
     */
    public static int coui_preferense_category_text_size = 2131166213;
 
    public static int coui_slide_selector_item_height = 2131166375;
 
    public static int coui_switch_with_divider_title_padding_end = 2131166461;
 
    /**
     * The six preference_divider fields run from 2131167537 to 2131167542. The img and line fields
     * skip to 2131167546 and 2131167547, leaving three values between them unused here.
     */
    public static int preference_divider_height = 2131167537;
 
    public static int preference_divider_margin_end = 2131167538;
 
    public static int preference_divider_margin_horizontal = 2131167539;
 
    public static int preference_divider_width = 2131167540;
 
    public static int preference_divider_width_change_offset = 2131167541;
 
    public static int preference_divider_width_start_count_offset = 2131167542;
 
    public static int preference_img_margin_top_multiline = 2131167546;
 
    public static int preference_line_alpha_range_change_offset = 2131167547;
 
    /**
     * The seventeen recommended_ fields run consecutively from 2131167556 to 2131167572. The list
     * fields come before the recyclerView fields because "preference" sorts before "recyclerView".
     */
    public static int recommended_preference_list_card_radius = 2131167556;
 
    public static int recommended_preference_list_item_common_margin_start = 2131167557;
 
    public static int recommended_preference_list_item_common_margin_vertical = 2131167558;
 
    public static int recommended_preference_list_item_head_bottom_margin = 2131167559;
 
    public static int recommended_preference_list_item_height_common = 2131167560;
 
    public static int recommended_preference_list_item_height_head = 2131167561;
 
    public static int recommended_preference_list_item_text_size_common = 2131167562;
 
    public static int recommended_preference_list_item_text_size_head = 2131167563;
 
    public static int recommended_recyclerView_margin_end = 2131167564;
 
    public static int recommended_recyclerView_margin_start = 2131167565;
 
    public static int recommended_recyclerView_padding_bottom = 2131167566;
 
    public static int recommended_recyclerView_padding_end = 2131167567;
 
    public static int recommended_recyclerView_padding_start = 2131167568;
 
    public static int recommended_recyclerView_padding_top = 2131167569;
 
    public static int recommended_text_ripple_bg_padding_horizontal = 2131167570;
 
    public static int recommended_text_ripple_bg_padding_vertical = 2131167571;
 
    public static int recommended_text_ripple_bg_radius = 2131167572;
 
    /**
     * This field starts the support_preference block at 2131167664. The block continues without a
     * gap to 2131167678.
     */
    public static int support_preference_assignment_margin_end_in_right = 2131167664;
 
    public static int support_preference_assignment_margin_start_has_endreddot_in_rightassignment = 2131167665;
 
    public static int support_preference_category_layout_content_padding_bottom = 2131167666;
 
    public static int support_preference_category_layout_content_padding_end = 2131167667;
 
    public static int support_preference_category_layout_content_padding_top = 2131167668;
 
    public static int support_preference_category_layout_content_with_arrow_padding_end = 2131167669;
 
    public static int support_preference_category_layout_divider_height = 2131167670;
 
    /**
     * The divider fields are ordered margin_end, margin_start, then parent_height, because
     * "divider_m" sorts before "divider_p".
     */
    public static int support_preference_category_layout_divider_margin_end = 2131167671;
 
    public static int support_preference_category_layout_divider_margin_start = 2131167672;
 
    public static int support_preference_category_layout_divider_parent_height = 2131167673;
 
    public static int support_preference_category_layout_img_margin_start = 2131167674;
 
    public static int support_preference_category_layout_title_margin_end = 2131167675;
 
    public static int support_preference_category_layout_title_margin_end_large = 2131167676;
 
    public static int support_preference_category_layout_title_margin_end_new = 2131167677;
 
    public static int support_preference_category_layout_title_margin_end_tiny = 2131167678;
 
    /**
     * title_margin_start_large takes 2131167680 after title_margin_end_tiny at 2131167678, leaving
     * 2131167679 without a field here. From here the values run unbroken to the end of the table.
     */
    public static int support_preference_category_layout_title_margin_start_large = 2131167680;
 
    public static int support_preference_category_layout_title_margin_start_small = 2131167681;
 
    public static int support_preference_category_layout_title_margin_start_tiny = 2131167682;
 
    /**
     * The tv_ names keep their mixed case as declared. Names ending in uppercase "Tiny" sort after
     * their shorter prefix, so tv_title (2131167686) precedes tv_title_Tiny (2131167687).
     */
    public static int support_preference_category_layout_tv_custom_status_Tiny = 2131167683;
 
    public static int support_preference_category_layout_tv_edit = 2131167684;
 
    public static int support_preference_category_layout_tv_status_Tiny = 2131167685;
 
    public static int support_preference_category_layout_tv_title = 2131167686;
 
    public static int support_preference_category_layout_tv_title_Tiny = 2131167687;
 
    public static int support_preference_category_layout_widgetlayout_margin_horizontal = 2131167688;
 
    public static int support_preference_category_layout_with_end_icon_padding_end = 2131167689;
 
    /**
     * category_padding_top follows all the category_layout fields because 'l' sorts before 'p'. It
     * continues the consecutive run at 2131167690.
     */
    public static int support_preference_category_padding_top = 2131167690;
 
    public static int support_preference_category_title_size = 2131167691;
 
    public static int support_preference_detail_preference_padding_left = 2131167692;
 
    public static int support_preference_detail_preference_padding_right = 2131167693;
 
    public static int support_preference_dialog_edittext_margin_bottom = 2131167694;
 
    public static int support_preference_dialog_edittext_margin_horizontal = 2131167695;
 
    public static int support_preference_dialog_edittext_margin_top = 2131167696;
 
    public static int support_preference_dialog_edittext_min_height = 2131167697;
 
    public static int support_preference_dialog_edittext_toolbar_height = 2131167698;
 
    public static int support_preference_focus_title_padding = 2131167699;
 
    /**
     * foot_preference_padding_bottom sorts before footer_preference_margin_bottom because '_' has
     * a lower character code than 'e'. The three values are 2131167700, 2131167701 and 2131167702.
     */
    public static int support_preference_foot_preference_padding_bottom = 2131167700;
 
    public static int support_preference_foot_preference_padding_bottom_larger = 2131167701;
 
    public static int support_preference_footer_preference_margin_bottom = 2131167702;
 
    public static int support_preference_header_preference_margin_top = 2131167703;
 
    public static int support_preference_header_preference_padding_vertical = 2131167704;
 
    public static int support_preference_icon_layout_margin_top = 2131167705;
 
    public static int support_preference_icon_red_dot_margin_top = 2131167706;
 
    public static int support_preference_image_margin_start = 2131167707;
 
    public static int support_preference_image_padding_start = 2131167708;
 
    public static int support_preference_listview_item_checkTextView_padding_bottom = 2131167709;
 
    public static int support_preference_listview_item_checkTextView_padding_left = 2131167710;
 
    public static int support_preference_listview_item_checkTextView_padding_right = 2131167711;
 
    public static int support_preference_listview_item_checkTextView_padding_top = 2131167712;
 
    public static int support_preference_listview_margin_top = 2131167713;
 
    public static int support_preference_margin_between_line = 2131167714;
 
    public static int support_preference_mark_checkbox_margin_end = 2131167715;
 
    public static int support_preference_min_height = 2131167716;
 
    /**
     * The red_dot names precede the reddot names because '_' sorts before 'd'. The six fields take
     * 2131167717 to 2131167722.
     */
    public static int support_preference_red_dot_jump_icon_margin_start = 2131167717;
 
    public static int support_preference_red_dot_margin_end = 2131167718;
 
    public static int support_preference_red_dot_margin_end_assignment_is_right = 2131167719;
 
    public static int support_preference_red_dot_margin_start = 2131167720;
 
    public static int support_preference_reddot_margin_end_in_right_hasassignment = 2131167721;
 
    public static int support_preference_reddot_margin_end_in_right_noassignment = 2131167722;
 
    public static int support_preference_reddot_margin_start_in_right = 2131167723;
 
    public static int support_preference_summary_size = 2131167724;
 
    public static int support_preference_text_content_padding_bottom = 2131167725;
 
    public static int support_preference_text_content_padding_top = 2131167726;
 
    public static int support_preference_title_margin_end_in_right = 2131167727;
 
    public static int support_preference_title_narrow_padding_start = 2131167728;
 
    public static int support_preference_title_padding_end = 2131167729;
 
    public static int support_preference_title_padding_end_tiny = 2131167730;
 
    public static int support_preference_title_padding_start = 2131167731;
 
    public static int support_preference_title_padding_start_tiny = 2131167732;
 
    public static int support_preference_title_size = 2131167733;
 
    public static int support_preference_widget_focus_jump_margin_start = 2131167734;
 
    public static int support_preference_widget_focus_jump_padding_bottom = 2131167735;
 
    /**
     * support_preference_widget_focus_jump_padding_top, at 2131167736, is the largest value in the
     * table.
     */
    public static int support_preference_widget_focus_jump_padding_top = 2131167736;
}
