/*
 * Int ids for named strings used in card editing: three text hints, color labels, a content label,
 * add_to_mine and add_to_launcher messages, an edit limit notice, a save failure notice and
 * others. Every field is public static and not final.
 */
package com.coloros.shortcuts.cardedit;

public final class StringIds {

    public static int after_adding_will_add_to_my_card = 2131886134;

    public static int assistantscreen_not_support_add_to_launcher = 2131886223;

    public static int bg_color = 2131886244;

    public static int card_add_to_launcher = 2131886280;

    public static int card_add_to_mine = 2131886281;

    public static int card_bg_color = 2131886282;

    public static int card_select_pic = 2131886286;

    /**
     * card_text1_hint, card_text2_hint and card_text3_hint hold consecutive values and are three
     * distinct ids.
     */
    public static int card_text1_hint = 2131886287;

    public static int card_text2_hint = 2131886288;

    public static int card_text3_hint = 2131886289;

    public static int card_text_color = 2131886290;

    public static int card_text_content = 2131886291;

    public static int clock_card_point_color = 2131886332;

    public static int color_select_default = 2131886346;

    public static int color_select_reset = 2131886347;

    public static int color_white = 2131886349;

    public static int edit_function = 2131886473;

    public static int had_add_card = 2131886560;

    public static int photo_card_edit_limit = 2131886944;

    public static int screen_shot_save_fail = 2131887022;

    public static int smart_apk_is_update = 2131887448;
}
