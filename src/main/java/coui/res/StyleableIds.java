/*
 * Describes groups of attributes as int arrays of attribute ids, each array followed by index
 * constants that give each attribute's position inside it. Every array holds values that match
 * AttrIds fields, listed in ascending order, and its index constants count from 0 in that same
 * order. The values are copied as literals rather than read from AttrIds. Editing an id in
 * AttrIds, or reassigning that non-final field at runtime, therefore leaves these arrays
 * unchanged.
 */
package coui.res;

/**
 * The arrays are public and not final, so any code can write their elements, and such a write is
 * seen by every later reader of that array.
 */
public final class StyleableIds {
    /**
     * COUICircleProgressBar_couiCircleProgressBarType is 5 because slot 5 holds 2130969116, the
     * AttrIds value of couiCircleProgressBarType. The ids 2130969113 to 2130969115 are left out,
     * so an index is not the id minus the first id.
     */
    public static int[] COUICircleProgressBar = {2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969116, 2130969117};
    public static int COUICircleProgressBar_couiCircleMax = 0;
    public static int COUICircleProgressBar_couiCircleProgress = 1;
    public static int COUICircleProgressBar_couiCircleProgressBarBgCircleColor = 2;
    public static int COUICircleProgressBar_couiCircleProgressBarColor = 3;
    public static int COUICircleProgressBar_couiCircleProgressBarHeight = 4;
    public static int COUICircleProgressBar_couiCircleProgressBarType = 5;
    public static int COUICircleProgressBar_couiCircleProgressBarWidth = 6;
    /**
     * Ten entries, indices 0 to 9. couiCircularProgressBarSize is at 6, right after height at 5,
     * because the large and medium style ids between them are not included.
     */
    public static int[] COUICircularProgressBar = {2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969126, 2130969128, 2130969129, 2130969130};
    public static int COUICircularProgressBar_couiCircularErrorDrawableTint = 0;
    public static int COUICircularProgressBar_couiCircularMax = 1;
    public static int COUICircularProgressBar_couiCircularPauseDrawableTint = 2;
    public static int COUICircularProgressBar_couiCircularProgress = 3;
    public static int COUICircularProgressBar_couiCircularProgressBarColor = 4;
    public static int COUICircularProgressBar_couiCircularProgressBarHeight = 5;
    public static int COUICircularProgressBar_couiCircularProgressBarSize = 6;
    public static int COUICircularProgressBar_couiCircularProgressBarTrackColor = 7;
    public static int COUICircularProgressBar_couiCircularProgressBarType = 8;
    public static int COUICircularProgressBar_couiCircularProgressBarWidth = 9;
    /**
     * couiLottieLoadingJsonName is slot 2 here but slot 0 in COUILottieLoadingView, so an index
     * constant is only valid with the array named in its prefix.
     */
    public static int[] COUICompProgressIndicator = {2130969065, 2130969331, 2130969340, 2130969341, 2130969342, 2130969344, 2130969400, 2130969486, 2130969487, 2130969589, 2130970214};
    public static int COUICompProgressIndicator_couiAutoPlay = 0;
    public static int COUICompProgressIndicator_couiLoadingType = 1;
    public static int COUICompProgressIndicator_couiLottieLoadingJsonName = 2;
    public static int COUICompProgressIndicator_couiLottieLoadingRawRes = 3;
    public static int COUICompProgressIndicator_couiLottieLoadingViewHeight = 4;
    public static int COUICompProgressIndicator_couiLottieLoadingViewWidth = 5;
    public static int COUICompProgressIndicator_couiRepeatCount = 6;
    public static int COUICompProgressIndicator_couiSmallLottieLoadingViewHeight = 7;
    public static int COUICompProgressIndicator_couiSmallLottieLoadingViewWidth = 8;
    public static int COUICompProgressIndicator_couiTextFix = 9;
    public static int COUICompProgressIndicator_loadingTips = 10;
    public static int[] COUIHorizontalProgressBar = {2130969290, 2130969291, 2130969293};
    public static int COUIHorizontalProgressBar_couiHorizontalProgressBarBackgroundColor = 0;
    public static int COUIHorizontalProgressBar_couiHorizontalProgressBarProgressColor = 1;
    public static int COUIHorizontalProgressBar_couiHorizontalProgressNeedRadius = 2;
    /**
     * Thirteen entries, indices 0 to 12. brightness comes first as the lowest id, and couiStyle,
     * the theme colors and disabledColor follow the couiInstall attributes by value.
     */
    public static int[] COUIInstallLoadProgress = {2130968793, 2130969304, 2130969305, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969501, 2130969595, 2130969596, 2130969598, 2130969743};
    public static int COUIInstallLoadProgress_brightness = 0;
    public static int COUIInstallLoadProgress_couiInstallDefaultColor = 1;
    public static int COUIInstallLoadProgress_couiInstallGiftBg = 2;
    public static int COUIInstallLoadProgress_couiInstallPadding = 3;
    public static int COUIInstallLoadProgress_couiInstallTextsize = 4;
    public static int COUIInstallLoadProgress_couiInstallTextview = 5;
    public static int COUIInstallLoadProgress_couiInstallViewHeight = 6;
    public static int COUIInstallLoadProgress_couiInstallViewWidth = 7;
    public static int COUIInstallLoadProgress_couiStyle = 8;
    public static int COUIInstallLoadProgress_couiThemeColor = 9;
    public static int COUIInstallLoadProgress_couiThemeColorSecondary = 10;
    public static int COUIInstallLoadProgress_couiThemeTextColor = 11;
    public static int COUIInstallLoadProgress_disabledColor = 12;
    /**
     * The state attributes fill slots 4 to 8: couiState at 4, then the four coui_state_ ids at 5
     * to 8. loadingButtonNeedVibrate, the largest id, is last at 9.
     */
    public static int[] COUILoadProgress = {2130969233, 2130969329, 2130969349, 2130969392, 2130969492, 2130969684, 2130969685, 2130969686, 2130969688, 2130970211};
    public static int COUILoadProgress_couiDefaultDrawable = 0;
    public static int COUILoadProgress_couiLoadProgressColor = 1;
    public static int COUILoadProgress_couiMax = 2;
    public static int COUILoadProgress_couiProgress = 3;
    public static int COUILoadProgress_couiState = 4;
    public static int COUILoadProgress_coui_state_default = 5;
    public static int COUILoadProgress_coui_state_fail = 6;
    public static int COUILoadProgress_coui_state_ing = 7;
    public static int COUILoadProgress_coui_state_wait = 8;
    public static int COUILoadProgress_loadingButtonNeedVibrate = 9;
    public static int[] COUILoadingView = {2130969332, 2130969333, 2130969334, 2130969338, 2130969339};
    public static int COUILoadingView_couiLoadingViewBgCircleColor = 0;
    public static int COUILoadingView_couiLoadingViewColor = 1;
    public static int COUILoadingView_couiLoadingViewHeight = 2;
    public static int COUILoadingView_couiLoadingViewType = 3;
    public static int COUILoadingView_couiLoadingViewWidth = 4;
    /**
     * All three ids also sit in COUICompProgressIndicator, at slots 2, 4 and 5, so each has
     * different indices in the two arrays.
     */
    public static int[] COUILottieLoadingView = {2130969340, 2130969342, 2130969344};
    public static int COUILottieLoadingView_couiLottieLoadingJsonName = 0;
    public static int COUILottieLoadingView_couiLottieLoadingViewHeight = 1;
    public static int COUILottieLoadingView_couiLottieLoadingViewWidth = 2;
}
