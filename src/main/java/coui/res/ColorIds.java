/*
 * Holds integer ids for named colors, one public static non-final field each, with values
 * ascending in name order. None of these values appears in the StyleableIds arrays, which contain
 * only AttrIds values.
 */
package coui.res;

public final class ColorIds {
    public static int couiLoadingViewMediumColor = 2131100025;
    public static int coui_circular_progress_shadow_color = 2131100418;
    public static int coui_circular_progressbar_default_track_primary_tint = 2131100419;
    public static int coui_circular_progressbar_default_track_secondary_tint = 2131100420;
    public static int coui_install_load_progress_circle_color_pause = 2131100909;
    public static int coui_install_load_progress_circle_color_reload = 2131100910;
    public static int coui_install_load_progress_text_color_in_progress = 2131100911;
    public static int coui_loading_view_backgroud_circle__default_color = 2131100931;
    public static int coui_loading_view_default_color = 2131100932;
    public static int coui_progressbar_background_color_disabled = 2131101009;
    public static int coui_progressbar_background_color_normal = 2131101010;
    /**
     * Many progressbar colors come as three ids, a plain one plus dark and light forms, such as
     * the background disabled color here and two lines up. Each is a separate id, so changing one
     * leaves the others as they are.
     */
    public static int coui_progressbar_background_dark_color_disabled = 2131101011;
    public static int coui_progressbar_background_dark_color_normal = 2131101012;
    public static int coui_progressbar_background_light_color_disabled = 2131101013;
    public static int coui_progressbar_background_light_color_normal = 2131101014;
    public static int coui_progressbar_background_selector = 2131101015;
    public static int coui_progressbar_color_disabled = 2131101016;
    public static int coui_progressbar_dark_color_disabled = 2131101017;
    public static int coui_progressbar_light_color_disabled = 2131101018;
    public static int coui_progressbar_progress_color_disabled = 2131101019;
    public static int coui_progressbar_progress_dark_color_disabled = 2131101020;
    public static int coui_progressbar_progress_light_color_disabled = 2131101021;
    public static int coui_progressbar_progress_selector = 2131101022;
    public static int coui_tint_selector = 2131101143;
    public static int coui_upload_or_download_paintcolor = 2131101153;
}
