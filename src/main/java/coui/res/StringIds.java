/*
 * Holds integer ids for strings, one public static non-final field each: install/download progress
 * text, a loading-view string and six lottie json strings.
 */
package coui.res;

public final class StringIds {
    public static int coui_install_download_progress_textview = 2131886384;
    public static int coui_install_load_progress_apostrophe = 2131886385;
    public static int coui_loading_view_access_string = 2131886389;
    /**
     * The six lottie json ids pair large and small with plain, dark and light forms, and each
     * plain id sorts between its dark and light ids.
     */
    public static int coui_lottie_loading_large_dark_json = 2131886391;
    public static int coui_lottie_loading_large_json = 2131886392;
    public static int coui_lottie_loading_large_light_json = 2131886393;
    public static int coui_lottie_loading_small_dark_json = 2131886394;
    public static int coui_lottie_loading_small_json = 2131886395;
    public static int coui_lottie_loading_small_light_json = 2131886396;
}
