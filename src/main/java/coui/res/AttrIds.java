/*
 * Holds integer ids for named attributes, one public static field each, with values ascending in
 * the same order as the names. StyleableIds copies many of these values as literals into its
 * arrays, so the two files must be edited together: a changed value here is not picked up by any
 * array. The fields are not final, so they are not compile-time constants and cannot serve as
 * switch case labels. Assigning one at runtime also leaves the arrays unchanged.
 */
package coui.res;

public final class AttrIds {
    /**
     * brightness has the lowest value here, which is why it is slot 0 of
     * StyleableIds.COUIInstallLoadProgress.
     */
    public static int brightness = 2130968793;
    public static int couiAutoPlay = 2130969065;
    public static int couiCircleMax = 2130969108;
    public static int couiCircleProgress = 2130969109;
    public static int couiCircleProgressBarBgCircleColor = 2130969110;
    public static int couiCircleProgressBarColor = 2130969111;
    public static int couiCircleProgressBarHeight = 2130969112;
    public static int couiCircleProgressBarLargeStyle = 2130969113;
    public static int couiCircleProgressBarMediumStyle = 2130969114;
    /**
     * The three circle style ids from 2130969113 to 2130969115 appear in no StyleableIds array.
     * COUICircleProgressBar jumps from 2130969112 straight to 2130969116 over them.
     */
    public static int couiCircleProgressBarStyle = 2130969115;
    public static int couiCircleProgressBarType = 2130969116;
    public static int couiCircleProgressBarWidth = 2130969117;
    public static int couiCircularErrorDrawableTint = 2130969118;
    public static int couiCircularMax = 2130969119;
    public static int couiCircularPauseDrawableTint = 2130969120;
    public static int couiCircularProgress = 2130969121;
    public static int couiCircularProgressBarColor = 2130969122;
    public static int couiCircularProgressBarHeight = 2130969123;
    public static int couiCircularProgressBarLargeStyle = 2130969124;
    public static int couiCircularProgressBarMediumStyle = 2130969125;
    public static int couiCircularProgressBarSize = 2130969126;
    public static int couiCircularProgressBarStyle = 2130969127;
    public static int couiCircularProgressBarTrackColor = 2130969128;
    public static int couiCircularProgressBarType = 2130969129;
    public static int couiCircularProgressBarWidth = 2130969130;
    /**
     * Ids are not contiguous: this value is 103 past couiCircularProgressBarWidth, so no id may be
     * derived from another by adding an offset.
     */
    public static int couiDefaultDrawable = 2130969233;
    public static int couiHorizontalProgressBarBackgroundColor = 2130969290;
    public static int couiHorizontalProgressBarProgressColor = 2130969291;
    public static int couiHorizontalProgressBarStyle = 2130969292;
    public static int couiHorizontalProgressNeedRadius = 2130969293;
    public static int couiInstallDefaultColor = 2130969304;
    public static int couiInstallGiftBg = 2130969305;
    public static int couiInstallLoadProgressCircleStyle = 2130969306;
    public static int couiInstallLoadProgressLargeStyle = 2130969307;
    public static int couiInstallLoadProgressSmallStyle = 2130969308;
    public static int couiInstallLoadProgressStyle = 2130969309;
    public static int couiInstallPadding = 2130969310;
    public static int couiInstallTextsize = 2130969311;
    public static int couiInstallTextview = 2130969312;
    public static int couiInstallViewHeight = 2130969313;
    public static int couiInstallViewWidth = 2130969314;
    public static int couiLoadProgressColor = 2130969329;
    public static int couiLoadProgressStyle = 2130969330;
    public static int couiLoadingType = 2130969331;
    public static int couiLoadingViewBgCircleColor = 2130969332;
    public static int couiLoadingViewColor = 2130969333;
    public static int couiLoadingViewHeight = 2130969334;
    public static int couiLoadingViewLargeStyle = 2130969335;
    public static int couiLoadingViewMediumStyle = 2130969336;
    public static int couiLoadingViewStyle = 2130969337;
    public static int couiLoadingViewType = 2130969338;
    public static int couiLoadingViewWidth = 2130969339;
    public static int couiLottieLoadingJsonName = 2130969340;
    public static int couiLottieLoadingRawRes = 2130969341;
    public static int couiLottieLoadingViewHeight = 2130969342;
    public static int couiLottieLoadingViewStyle = 2130969343;
    public static int couiLottieLoadingViewWidth = 2130969344;
    public static int couiMax = 2130969349;
    public static int couiProgress = 2130969392;
    /**
     * couiProgressbarBackgroundColorDisabled, couiProgressbarBackgroundColorNormal,
     * couiProgressbarProgressColorDisabled and couiSeekBarProgressColorDisabled are in no
     * StyleableIds array, so no index constant exists for them.
     */
    public static int couiProgressbarBackgroundColorDisabled = 2130969393;
    public static int couiProgressbarBackgroundColorNormal = 2130969394;
    public static int couiProgressbarProgressColorDisabled = 2130969395;
    public static int couiRepeatCount = 2130969400;
    public static int couiSeekBarProgressColorDisabled = 2130969456;
    public static int couiSmallLottieLoadingViewHeight = 2130969486;
    public static int couiSmallLottieLoadingViewWidth = 2130969487;
    /**
     * couiState is slot 4 of StyleableIds.COUILoadProgress, and the four coui_state_ ids below
     * fill slots 5 to 8 of the same array.
     */
    public static int couiState = 2130969492;
    public static int couiStyle = 2130969501;
    public static int couiTextFix = 2130969589;
    public static int couiThemeColor = 2130969595;
    public static int couiThemeColorSecondary = 2130969596;
    public static int couiThemeTextColor = 2130969598;
    public static int couiTransferProgressStyle = 2130969637;
    public static int couiUploadProgressStyle = 2130969640;
    public static int coui_state_default = 2130969684;
    public static int coui_state_fail = 2130969685;
    public static int coui_state_ing = 2130969686;
    /**
     * coui_state_wait skips 2130969687, which no field here holds.
     */
    public static int coui_state_wait = 2130969688;
    public static int disabledColor = 2130969743;
    /**
     * loadingButtonNeedVibrate and loadingTips sort after the coui names, and each is the last
     * slot of its array: slot 9 of COUILoadProgress and slot 10 of COUICompProgressIndicator.
     */
    public static int loadingButtonNeedVibrate = 2130970211;
    public static int loadingTips = 2130970214;
}
