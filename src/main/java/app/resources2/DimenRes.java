/*
 * Lists dimension resource IDs as plain static ints; none of these values appear in the
 * StyleableRes arrays, which hold only the attribute IDs from AttrRes.
 */
package app.resources2;

public final class DimenRes {
    /**
     * The fields are not final, so other classes read the current value at run time instead of a
     * copy inlined at compile time.
     */
    public static int coui_corner_radius = 0x7f07020f;

    public static int coui_corner_radius_small = 0x7f070210;

    public static int coui_default_tag_textsize = 0x7f070215;

    /**
     * Size variants sit at the IDs right after their base entry: coui_dot_diameter 0x7f070237,
     * then _large 0x7f070238 and _small 0x7f070239.
     */
    public static int coui_dot_diameter = 0x7f070237;

    public static int coui_dot_diameter_large = 0x7f070238;

    public static int coui_dot_diameter_small = 0x7f070239;

    public static int coui_dot_horizontal_offset = 0x7f07023a;

    public static int coui_dot_stroke_width = 0x7f07023b;

    public static int coui_dot_vertical_offset_number_red = 0x7f07023c;

    public static int coui_dot_vertical_offset_only_red = 0x7f07023d;

    public static int coui_ellipsis_diameter = 0x7f070245;

    public static int coui_ellipsis_diameter_small = 0x7f070246;

    /**
     * Same pattern as the dot diameters: the base at 0x7f070297, then _large and _small.
     */
    public static int coui_height = 0x7f070297;

    public static int coui_height_large = 0x7f070298;

    public static int coui_height_small = 0x7f070299;

    /**
     * The coui_hint_red_dot_ entries run without gaps from 0x7f07029a to 0x7f0702af, 22 IDs in
     * name order.
     */
    public static int coui_hint_red_dot_ellipsis_spacing = 0x7f07029a;

    public static int coui_hint_red_dot_large_icon_size = 0x7f07029b;

    public static int coui_hint_red_dot_large_icon_topend_margin_circle = 0x7f07029c;

    public static int coui_hint_red_dot_large_icon_topend_margin_rectangle = 0x7f07029d;

    public static int coui_hint_red_dot_large_number_topend_margin_rectangle = 0x7f07029e;

    public static int coui_hint_red_dot_large_reddot_size = 0x7f07029f;

    public static int coui_hint_red_dot_large_text_size = 0x7f0702a0;

    public static int coui_hint_red_dot_medialarge_reddot_topend_margin = 0x7f0702a1;

    public static int coui_hint_red_dot_medium_icon_size = 0x7f0702a2;

    public static int coui_hint_red_dot_medium_icon_topend_margin_circle = 0x7f0702a3;

    public static int coui_hint_red_dot_medium_icon_topend_margin_rectangle = 0x7f0702a4;

    public static int coui_hint_red_dot_medium_number_topend_margin_rectangle = 0x7f0702a5;

    public static int coui_hint_red_dot_medium_reddot_size = 0x7f0702a6;

    public static int coui_hint_red_dot_mode_stroke_extra_diameter = 0x7f0702a7;

    public static int coui_hint_red_dot_navi_small_width = 0x7f0702a8;

    public static int coui_hint_red_dot_rect_radius = 0x7f0702a9;

    public static int coui_hint_red_dot_small_icon_topend_margin_circle = 0x7f0702aa;

    public static int coui_hint_red_dot_small_icon_topend_margin_rectangle = 0x7f0702ab;

    public static int coui_hint_red_dot_small_number_topend_margin_rectangle = 0x7f0702ac;

    public static int coui_hint_red_dot_small_reddot_size = 0x7f0702ad;

    public static int coui_hint_red_dot_small_reddot_topend_margin = 0x7f0702ae;

    public static int coui_hint_red_dot_small_text_size = 0x7f0702af;

    /**
     * Unlike the dot and height groups, the text size has only a _small variant, at the next ID
     * 0x7f0702b1.
     */
    public static int coui_hint_text_size = 0x7f0702b0;

    public static int coui_hint_text_size_small = 0x7f0702b1;

    /**
     * Each width comes as a pair, the base and then _small at the next ID, as with
     * coui_small_width 0x7f0704ab and 0x7f0704ac.
     */
    public static int coui_large_width = 0x7f0702f1;

    public static int coui_large_width_small = 0x7f0702f2;

    public static int coui_medium_width = 0x7f070337;

    public static int coui_medium_width_small = 0x7f070338;

    public static int coui_small_width = 0x7f0704ab;

    public static int coui_small_width_small = 0x7f0704ac;

    /**
     * This is the highest ID in the list; all entries here are ordered by rising value.
     */
    public static int coui_switch_preference_dot_margin_start = 0x7f0704fc;
}
