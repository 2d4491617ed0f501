/*
 * Holds the attribute ID arrays for two custom views, along with the index of each attribute
 * within its array.
 */
package app.res;

public final class StyleableRes {
    /**
     * Each index picks the matching slot in the array below and in a TypedArray obtained with that
     * array. For example, titleText = 4 reads the fifth attribute.
     */
    public static int COUICompleteStateView_anim_autoPlay = 0;
    public static int COUICompleteStateView_anim_rawRes = 1;
    public static int COUICompleteStateView_completeType = 2;
    public static int COUICompleteStateView_subtitleText = 3;
    public static int COUICompleteStateView_titleText = 4;
    public static int[] COUICompleteStateView = {
            2130968659,
            2130968671,
            2130969013,
            2130970641,
            2130970832,
    };
    /**
     * These indices follow the same scheme over the COUIAppInfoPreference array. For example,
     * copyText = 4 selects its last entry.
     */
    public static int COUIAppInfoPreference_appIcon = 0;
    public static int COUIAppInfoPreference_appName = 1;
    public static int COUIAppInfoPreference_appVersion = 2;
    public static int COUIAppInfoPreference_copyFinishText = 3;
    public static int COUIAppInfoPreference_copyText = 4;
    public static int[] COUIAppInfoPreference = {
            2130968685,
            2130968686,
            2130968688,
            2130969043,
            2130969044,
    };
}
