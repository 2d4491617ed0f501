/*
 * Holds the integer resource IDs of the complete-page wait, fail and success animations.
 */
package app.res;

public final class AnimRes {
    public static int complete_page_wait_anim = 2131820549;
    public static int complete_page_fail_anim = 2131820547;
    public static int complete_page_success_anim = 2131820548;
}
