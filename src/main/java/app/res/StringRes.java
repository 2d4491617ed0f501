/*
 * Holds the integer string resource IDs for the success, failure and wait labels, the copy popup
 * body, the about-app fields and the complete-page texts.
 */
package app.res;

public final class StringRes {
    public static int failed = 2131296770;
    public static int popup_window_copy_body = 2131297274;
    public static int success = 2131297702;
    public static int about_app_icon = 2131296286;
    public static int about_app_name = 2131296287;
    public static int about_app_version = 2131296288;
    public static int complete_anim = 2131296571;
    public static int complete_subtitle = 2131296572;
    public static int complete_title = 2131296573;
    public static int wait = 2131297914;
}
