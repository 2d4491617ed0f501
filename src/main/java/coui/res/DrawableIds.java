/*
 * Holds integer ids for drawables, one public static non-final field each: install-progress circle
 * states, indeterminate progress images and rating-bar stars.
 */
package coui.res;

public final class DrawableIds {
    public static int coui_install_load_progress_circle_load = 2131231660;
    public static int coui_install_load_progress_circle_pause = 2131231661;
    public static int coui_install_load_progress_circle_reload = 2131231662;
    public static int coui_progress_indeterminate_horizontal = 2131231712;
    /**
     * These three ids are consecutive, but 2131231713 between them and the line above belongs to
     * no field, so name each field rather than counting from one.
     */
    public static int coui_progressbar_indeterminate1 = 2131231714;
    public static int coui_progressbar_indeterminate2 = 2131231715;
    public static int coui_progressbar_indeterminate3 = 2131231716;
    public static int coui_rate_star_big_half = 2131231718;
    public static int coui_rate_star_big_off = 2131231719;
    public static int coui_rate_star_big_on = 2131231720;
    public static int coui_rate_star_small_half = 2131231721;
    public static int coui_rate_star_small_off = 2131231722;
    public static int coui_rate_star_small_on = 2131231723;
    public static int coui_ratingbar_drawable_big = 2131231724;
    public static int coui_ratingbar_drawable_small = 2131231725;
}
