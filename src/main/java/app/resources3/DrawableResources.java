/*
 * Holds 180 public static int fields, each pairing a drawable name with a fixed integer, and
 * nothing else: no methods, no instance state and no call order to respect. Other code reads a
 * value through the class name, for example DrawableResources.abc_btn_check_material gives
 * 2131231368. Names are listed alphabetically by prefix, and values rise strictly with them from
 * 2131231365 to 2131232268, so no two fields share a value. Because the fields are static but not
 * final, they are assigned during class initialization, read at run time on every access rather
 * than inlined by the compiler, and any code in the program may reassign them.
 */
package app.resources3;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance would carry no state; every member is reached through the class
 * itself.
 */
public final class DrawableResources {
    /**
     * First field and lowest value. The abc_ prefixed fields from here through abc_vector_test
     * form one unbroken run of 79 entries covering 2131231365 to 2131231443. Each value is one
     * above the field before it, so the 78 steps between the ends match the 79 fields.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131231365;

    public static int abc_action_bar_item_background_material = 2131231366;

    public static int abc_btn_borderless_material = 2131231367;

    public static int abc_btn_check_material = 2131231368;

    /**
     * Differs from abc_btn_check_material only by the _anim suffix, yet holds its own value,
     * 2131231369 against 2131231368. The two names are never interchangeable, and the same holds
     * for abc_btn_radio_material and its _anim partner.
     */
    public static int abc_btn_check_material_anim = 2131231369;

    public static int abc_btn_check_to_on_mtrl_000 = 2131231370;

    public static int abc_btn_check_to_on_mtrl_015 = 2131231371;

    public static int abc_btn_colored_material = 2131231372;

    public static int abc_btn_default_mtrl_shape = 2131231373;

    public static int abc_btn_radio_material = 2131231374;

    public static int abc_btn_radio_material_anim = 2131231375;

    public static int abc_btn_radio_to_on_mtrl_000 = 2131231376;

    public static int abc_btn_radio_to_on_mtrl_015 = 2131231377;

    public static int abc_btn_switch_to_on_mtrl_00001 = 2131231378;

    public static int abc_btn_switch_to_on_mtrl_00012 = 2131231379;

    public static int abc_cab_background_internal_bg = 2131231380;

    public static int abc_cab_background_top_material = 2131231381;

    public static int abc_cab_background_top_mtrl_alpha = 2131231382;

    public static int abc_control_background_material = 2131231383;

    public static int abc_dialog_material_background = 2131231384;

    public static int abc_edit_text_material = 2131231385;

    public static int abc_ic_ab_back_material = 2131231386;

    public static int abc_ic_arrow_drop_right_black_24dp = 2131231387;

    public static int abc_ic_clear_material = 2131231388;

    public static int abc_ic_commit_search_api_mtrl_alpha = 2131231389;

    public static int abc_ic_go_search_api_material = 2131231390;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131231391;

    public static int abc_ic_menu_cut_mtrl_alpha = 2131231392;

    public static int abc_ic_menu_overflow_material = 2131231393;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131231394;

    public static int abc_ic_menu_selectall_mtrl_alpha = 2131231395;

    public static int abc_ic_menu_share_mtrl_alpha = 2131231396;

    public static int abc_ic_search_api_material = 2131231397;

    public static int abc_ic_voice_search_api_material = 2131231398;

    public static int abc_item_background_holo_dark = 2131231399;

    public static int abc_item_background_holo_light = 2131231400;

    public static int abc_list_divider_material = 2131231401;

    public static int abc_list_divider_mtrl_alpha = 2131231402;

    public static int abc_list_focused_holo = 2131231403;

    public static int abc_list_longpressed_holo = 2131231404;

    public static int abc_list_pressed_holo_dark = 2131231405;

    public static int abc_list_pressed_holo_light = 2131231406;

    public static int abc_list_selector_background_transition_holo_dark = 2131231407;

    public static int abc_list_selector_background_transition_holo_light = 2131231408;

    public static int abc_list_selector_disabled_holo_dark = 2131231409;

    public static int abc_list_selector_disabled_holo_light = 2131231410;

    public static int abc_list_selector_holo_dark = 2131231411;

    public static int abc_list_selector_holo_light = 2131231412;

    public static int abc_menu_hardkey_panel_mtrl_mult = 2131231413;

    public static int abc_popup_background_mtrl_mult = 2131231414;

    public static int abc_ratingbar_indicator_material = 2131231415;

    public static int abc_ratingbar_material = 2131231416;

    public static int abc_ratingbar_small_material = 2131231417;

    public static int abc_scrubber_control_off_mtrl_alpha = 2131231418;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131231419;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131231420;

    public static int abc_scrubber_primary_mtrl_alpha = 2131231421;

    public static int abc_scrubber_track_mtrl_alpha = 2131231422;

    public static int abc_seekbar_thumb_material = 2131231423;

    public static int abc_seekbar_tick_mark_material = 2131231424;

    public static int abc_seekbar_track_material = 2131231425;

    public static int abc_spinner_mtrl_am_alpha = 2131231426;

    public static int abc_spinner_textfield_background_material = 2131231427;

    public static int abc_star_black_48dp = 2131231428;

    public static int abc_star_half_black_48dp = 2131231429;

    public static int abc_switch_thumb_material = 2131231430;

    public static int abc_switch_track_mtrl_alpha = 2131231431;

    public static int abc_tab_indicator_material = 2131231432;

    public static int abc_tab_indicator_mtrl_alpha = 2131231433;

    public static int abc_text_cursor_material = 2131231434;

    public static int abc_text_select_handle_left_mtrl = 2131231435;

    public static int abc_text_select_handle_middle_mtrl = 2131231436;

    public static int abc_text_select_handle_right_mtrl = 2131231437;

    public static int abc_textfield_activated_mtrl_alpha = 2131231438;

    public static int abc_textfield_default_mtrl_alpha = 2131231439;

    public static int abc_textfield_search_activated_mtrl_alpha = 2131231440;

    public static int abc_textfield_search_default_mtrl_alpha = 2131231441;

    public static int abc_textfield_search_material = 2131231442;

    public static int abc_vector_test = 2131231443;

    /**
     * The ascending run breaks here. The value jumps from 2131231443 to 2131231492, a gap of 49.
     * Numbers inside such gaps belong to no field in this class, so a lookup by value over these
     * fields finds nothing for them.
     */
    public static int avd_hide_password = 2131231492;

    public static int avd_show_password = 2131231493;

    /**
     * The eight btn_ fields form a consecutive run from 2131231513 to 2131231520. Names ending in
     * _mtrl_animation sit directly after the state they start from, for example btn_radio_off_mtrl
     * at 2131231517 and btn_radio_off_to_on_mtrl_animation at 2131231518.
     */
    public static int btn_checkbox_checked_mtrl = 2131231513;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231514;

    public static int btn_checkbox_unchecked_mtrl = 2131231515;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231516;

    public static int btn_radio_off_mtrl = 2131231517;

    public static int btn_radio_off_to_on_mtrl_animation = 2131231518;

    public static int btn_radio_on_mtrl = 2131231519;

    public static int btn_radio_on_to_off_mtrl_animation = 2131231520;

    /**
     * A jump of 285 from 2131231520 starts the design_ group, a run of five values from 2131231805
     * to 2131231809.
     */
    public static int design_fab_background = 2131231805;

    public static int design_ic_visibility = 2131231806;

    public static int design_ic_visibility_off = 2131231807;

    public static int design_password_eye = 2131231808;

    public static int design_snackbar_background = 2131231809;

    /**
     * The ic_ fields do not follow a single step. Their values are 2131231839, 2131231858,
     * 2131231860, 2131231875 and then short runs, so a neighbouring constant cannot be derived by
     * adding one and has to be read by name.
     */
    public static int ic_arrow_back_black_24 = 2131231839;

    public static int ic_clear_black_24 = 2131231858;

    public static int ic_clock_black_24dp = 2131231860;

    public static int ic_keyboard_black_24dp = 2131231875;

    public static int ic_m3_chip_check = 2131231880;

    public static int ic_m3_chip_checked_circle = 2131231881;

    public static int ic_m3_chip_close = 2131231882;

    public static int ic_mtrl_checked_circle = 2131231887;

    public static int ic_mtrl_chip_checked_black = 2131231888;

    public static int ic_mtrl_chip_checked_circle = 2131231889;

    public static int ic_mtrl_chip_close_circle = 2131231890;

    public static int ic_search_black_24 = 2131231897;

    /**
     * The eleven m3_ fields are consecutive, from 2131231958 to 2131231968, and the ten material_
     * fields that follow run from 2131231972 to 2131231981 after a gap of three.
     */
    public static int m3_avd_hide_password = 2131231958;

    public static int m3_avd_show_password = 2131231959;

    public static int m3_bottom_sheet_drag_handle = 2131231960;

    public static int m3_password_eye = 2131231961;

    public static int m3_popupmenu_background_overlay = 2131231962;

    public static int m3_radiobutton_ripple = 2131231963;

    public static int m3_selection_control_ripple = 2131231964;

    public static int m3_tabs_background = 2131231965;

    public static int m3_tabs_line_indicator = 2131231966;

    public static int m3_tabs_rounded_line_indicator = 2131231967;

    public static int m3_tabs_transparent_background = 2131231968;

    public static int material_cursor_drawable = 2131231972;

    public static int material_ic_calendar_black_24dp = 2131231973;

    public static int material_ic_clear_black_24dp = 2131231974;

    public static int material_ic_edit_black_24dp = 2131231975;

    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231976;

    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231977;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231978;

    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231979;

    public static int material_ic_menu_arrow_down_black_24dp = 2131231980;

    public static int material_ic_menu_arrow_up_black_24dp = 2131231981;

    /**
     * This starts the longest run after the abc_ block: 37 fields from 2131231989 to 2131232025
     * with no gaps. The run passes 2131231999 to 2131232000 at mtrl_dialog_background without a
     * break.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231989;

    public static int mtrl_checkbox_button = 2131231990;

    /**
     * The word order in these names matters. mtrl_checkbox_button_checked_unchecked is 2131231991,
     * while mtrl_checkbox_button_unchecked_checked is 2131231999. Swapping the two words picks a
     * different constant rather than an alias.
     */
    public static int mtrl_checkbox_button_checked_unchecked = 2131231991;

    public static int mtrl_checkbox_button_icon = 2131231992;

    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231993;

    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231994;

    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231995;

    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231996;

    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231997;

    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231998;

    public static int mtrl_checkbox_button_unchecked_checked = 2131231999;

    public static int mtrl_dialog_background = 2131232000;

    public static int mtrl_dropdown_arrow = 2131232001;

    public static int mtrl_ic_arrow_drop_down = 2131232002;

    public static int mtrl_ic_arrow_drop_up = 2131232003;

    public static int mtrl_ic_cancel = 2131232004;

    public static int mtrl_ic_check_mark = 2131232005;

    public static int mtrl_ic_checkbox_checked = 2131232006;

    public static int mtrl_ic_checkbox_unchecked = 2131232007;

    public static int mtrl_ic_error = 2131232008;

    public static int mtrl_ic_indeterminate = 2131232009;

    public static int mtrl_navigation_bar_item_background = 2131232010;

    public static int mtrl_popupmenu_background = 2131232011;

    public static int mtrl_popupmenu_background_overlay = 2131232012;

    /**
     * The ten mtrl_switch_thumb fields take 2131232013 to 2131232022. Here too, pressed_checked
     * (2131232018) and checked_pressed (2131232015) are separate entries, as are checked_unchecked
     * and unchecked_checked.
     */
    public static int mtrl_switch_thumb = 2131232013;

    public static int mtrl_switch_thumb_checked = 2131232014;

    public static int mtrl_switch_thumb_checked_pressed = 2131232015;

    public static int mtrl_switch_thumb_checked_unchecked = 2131232016;

    public static int mtrl_switch_thumb_pressed = 2131232017;

    public static int mtrl_switch_thumb_pressed_checked = 2131232018;

    public static int mtrl_switch_thumb_pressed_unchecked = 2131232019;

    public static int mtrl_switch_thumb_unchecked = 2131232020;

    public static int mtrl_switch_thumb_unchecked_checked = 2131232021;

    public static int mtrl_switch_thumb_unchecked_pressed = 2131232022;

    public static int mtrl_switch_track = 2131232023;

    public static int mtrl_switch_track_decoration = 2131232024;

    public static int mtrl_tabs_default_indicator = 2131232025;

    /**
     * Stands alone at 2131232036, ten above mtrl_tabs_default_indicator, with no neighbour one
     * step away on either side.
     */
    public static int navigation_empty_icon = 2131232036;

    /**
     * The notification_ fields run from 2131232068 to 2131232075, then skip 2131232076 and
     * 2131232077 before notification_template_icon_bg at 2131232078. Sorted by value, the group is
     * therefore not contiguous.
     */
    public static int notification_action_background = 2131232068;

    public static int notification_bg = 2131232069;

    public static int notification_bg_low = 2131232070;

    public static int notification_bg_low_normal = 2131232071;

    public static int notification_bg_low_pressed = 2131232072;

    public static int notification_bg_normal = 2131232073;

    public static int notification_bg_normal_pressed = 2131232074;

    public static int notification_icon_background = 2131232075;

    public static int notification_template_icon_bg = 2131232078;

    public static int notification_template_icon_low_bg = 2131232079;

    public static int notification_tile_bg = 2131232080;

    public static int notify_panel_notification_icon_bg = 2131232082;

    /**
     * Largest gap in the class: 178 above notify_panel_notification_icon_bg at 2131232082. It also
     * holds the only field name in the class that contains the word drawable.
     */
    public static int test_level_drawable = 2131232260;

    public static int tooltip_frame_dark = 2131232267;

    /**
     * Last field and highest value. Because no field here is final, none of these values can serve
     * as a case label in a switch statement. Code that branches on them has to compare with if
     * statements or equals checks against the field at run time.
     */
    public static int tooltip_frame_light = 2131232268;
}
