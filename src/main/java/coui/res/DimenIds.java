/*
 * Holds integer ids for dimensions, one public static non-final field each, in name order with
 * ascending values. Sizes are split into separate width, height, length or stroke-width ids per
 * size variant, and no field is computed from another. Because the fields are not final, code that
 * reads them sees the value at the moment of reading rather than one folded in at compile time.
 */
package coui.res;

public final class DimenIds {
    /**
     * The large, medium and default circle loading stroke widths are three independent ids with
     * nothing here tying one to another.
     */
    public static int coui_circle_loading_large_strokewidth = 2131165585;
    public static int coui_circle_loading_medium_strokewidth = 2131165586;
    public static int coui_circle_loading_strokewidth = 2131165587;
    public static int coui_circular_progress_default_length = 2131165588;
    public static int coui_circular_progress_default_padding = 2131165589;
    /**
     * The error icon is described by a diameter and stroke width, a circle radius and bias, and a
     * rect width, height and bias, each its own id.
     */
    public static int coui_circular_progress_error_diameter = 2131165590;
    public static int coui_circular_progress_error_icon_circle_bias = 2131165591;
    public static int coui_circular_progress_error_icon_circle_radius = 2131165592;
    public static int coui_circular_progress_error_icon_rect_bias = 2131165593;
    public static int coui_circular_progress_error_icon_rect_height = 2131165594;
    public static int coui_circular_progress_error_icon_rect_width = 2131165595;
    public static int coui_circular_progress_error_stroke_width = 2131165596;
    public static int coui_circular_progress_large_length = 2131165597;
    public static int coui_circular_progress_large_stroke_width = 2131165598;
    public static int coui_circular_progress_medium_length = 2131165599;
    public static int coui_circular_progress_medium_stroke_width = 2131165600;
    public static int coui_circular_progress_pause_icon_rect_gap = 2131165601;
    public static int coui_circular_progress_pause_icon_rect_height = 2131165602;
    public static int coui_circular_progress_pause_icon_rect_radius = 2131165603;
    public static int coui_circular_progress_pause_icon_rect_width = 2131165604;
    public static int coui_circular_progress_shadow_radius = 2131165605;
    public static int coui_circular_progress_shadow_x_bias = 2131165606;
    public static int coui_circular_progress_shadow_y_bias = 2131165607;
    /**
     * Values jump from 2131165607 to 2131165923 here, so the ids are not one contiguous block and
     * none can be reached by adding an offset to a neighbour.
     */
    public static int coui_install_download_progress_circle_height = 2131165923;
    public static int coui_install_download_progress_circle_round_border_radius = 2131165924;
    public static int coui_install_download_progress_circle_width = 2131165925;
    public static int coui_install_download_progress_default_circle_radius = 2131165926;
    public static int coui_install_download_progress_height = 2131165927;
    public static int coui_install_download_progress_height_large = 2131165928;
    public static int coui_install_download_progress_round_border_radius = 2131165929;
    public static int coui_install_download_progress_round_border_radius_offset = 2131165930;
    public static int coui_install_download_progress_round_border_radius_small = 2131165931;
    public static int coui_install_download_progress_textsize = 2131165932;
    public static int coui_install_download_progress_textsize_large = 2131165933;
    public static int coui_install_download_progress_width = 2131165934;
    /**
     * The foreign-language width is its own id, not derived from the default width above or the
     * large width below.
     */
    public static int coui_install_download_progress_width_in_foreign_language = 2131165935;
    public static int coui_install_download_progress_width_large = 2131165936;
    public static int coui_loading_large_height = 2131165974;
    public static int coui_loading_large_width = 2131165975;
    public static int coui_loading_max_large_height = 2131165976;
    public static int coui_loading_max_large_width = 2131165977;
    public static int coui_loading_menu_icon_margin_horizontal = 2131165978;
    public static int coui_loading_small_height = 2131165979;
    public static int coui_loading_small_width = 2131165980;
    /**
     * coui_loading_small_width_in_menu is a separate id from coui_loading_small_width on the line
     * above.
     */
    public static int coui_loading_small_width_in_menu = 2131165981;
    public static int coui_loading_textview_bottom_margin = 2131165982;
    public static int coui_loading_textview_left_margin = 2131165983;
    public static int coui_loading_textview_top_margin = 2131165984;
    public static int coui_loading_textview_top_margin_small = 2131165985;
    public static int coui_loading_view_default_height = 2131165986;
    /**
     * The default loading view has a length id besides its width and height, while the large,
     * medium and refresh variants below have only width and height.
     */
    public static int coui_loading_view_default_length = 2131165987;
    public static int coui_loading_view_default_width = 2131165988;
    public static int coui_loading_view_large_height = 2131165989;
    public static int coui_loading_view_large_width = 2131165990;
    public static int coui_loading_view_medium_height = 2131165991;
    public static int coui_loading_view_medium_width = 2131165992;
    public static int coui_loading_view_refresh_height = 2131165993;
    public static int coui_loading_view_refresh_width = 2131165994;
    public static int coui_lottie_loading_view_large_height = 2131165995;
    public static int coui_lottie_loading_view_large_width = 2131165996;
    public static int coui_lottie_loading_view_small_height = 2131165997;
    public static int coui_lottie_loading_view_small_width = 2131165998;
    /**
     * This id lies apart from the rest, 595 past coui_lottie_loading_view_small_width.
     */
    public static int coui_upload_or_download_strokewidth = 2131166593;
}
