/*
 * Holds integer ids for styles, one public static non-final field each, with values ascending in
 * name order. Longer names repeat a shorter one as their prefix, as in
 * Widget_COUI_COUICircularProgressBar_Large_FollowTheme after
 * Widget_COUI_COUICircularProgressBar_Large. The ids are still plain ints and encode no link
 * between such names.
 */
package coui.res;

public final class StyleIds {
    /**
     * COUIProgressHorizontal and COUIRatingBarSmall are the only names without the Widget_COUI_
     * prefix. They sit well below the rest: the next id, 2131952901, is 796 higher.
     */
    public static int COUIProgressHorizontal = 2131952104;
    public static int COUIRatingBarSmall = 2131952105;
    public static int Widget_COUI_COUICircleProgressBar = 2131952901;
    public static int Widget_COUI_COUICircleProgressBar_Large = 2131952902;
    public static int Widget_COUI_COUICircleProgressBar_Medium = 2131952903;
    public static int Widget_COUI_COUICircularProgressBar = 2131952904;
    public static int Widget_COUI_COUICircularProgressBar_Large = 2131952905;
    /**
     * Both large and medium circular progress styles have FollowTheme and OnImage forms, four ids
     * beyond the two base sizes.
     */
    public static int Widget_COUI_COUICircularProgressBar_Large_FollowTheme = 2131952906;
    public static int Widget_COUI_COUICircularProgressBar_Large_OnImage = 2131952907;
    public static int Widget_COUI_COUICircularProgressBar_Medium = 2131952908;
    public static int Widget_COUI_COUICircularProgressBar_Medium_FollowTheme = 2131952909;
    public static int Widget_COUI_COUICircularProgressBar_Medium_OnImage = 2131952910;
    /**
     * The three COUICompProgressIndicator ids cover a small lottie view in a menu and two tips
     * text views, one marked Vertical. After them the ids jump from 2131952913 to 2131952920.
     */
    public static int Widget_COUI_COUICompProgressIndicator_SmallLottieViewStyleInMenu = 2131952911;
    public static int Widget_COUI_COUICompProgressIndicator_TipsTextView = 2131952912;
    public static int Widget_COUI_COUICompProgressIndicator_TipsTextView_Vertical = 2131952913;
    public static int Widget_COUI_COUILoadProgress = 2131952920;
    public static int Widget_COUI_COUILoadProgress_InstallDownload = 2131952921;
    public static int Widget_COUI_COUILoadProgress_InstallDownloadCircle = 2131952922;
    public static int Widget_COUI_COUILoadProgress_InstallDownloadLarge = 2131952923;
    public static int Widget_COUI_COUILoadProgress_InstallDownloadSmall = 2131952924;
    public static int Widget_COUI_COUILoadProgress_Transfer = 2131952925;
    public static int Widget_COUI_COUILoadingView = 2131952926;
    public static int Widget_COUI_COUILoadingView_Large = 2131952927;
    public static int Widget_COUI_COUILoadingView_Medium = 2131952928;
    public static int Widget_COUI_COUILottieLoadingView = 2131952929;
    public static int Widget_COUI_COUILottieLoadingView_Dark = 2131952930;
    public static int Widget_COUI_COUILottieLoadingView_Large = 2131952931;
    public static int Widget_COUI_COUILottieLoadingView_Large_Dark = 2131952932;
    public static int Widget_COUI_COUILottieLoadingView_Large_Light = 2131952933;
    public static int Widget_COUI_COUILottieLoadingView_Light = 2131952934;
    /**
     * The base, Large and Small names each have an Inverse form, which with Horizontal and
     * Small_Title makes eight ids numbered 2131952992 to 2131952999 without gaps.
     */
    public static int Widget_COUI_ProgressBar = 2131952992;
    public static int Widget_COUI_ProgressBar_Horizontal = 2131952993;
    public static int Widget_COUI_ProgressBar_Inverse = 2131952994;
    public static int Widget_COUI_ProgressBar_Large = 2131952995;
    public static int Widget_COUI_ProgressBar_Large_Inverse = 2131952996;
    public static int Widget_COUI_ProgressBar_Small = 2131952997;
    public static int Widget_COUI_ProgressBar_Small_Inverse = 2131952998;
    public static int Widget_COUI_ProgressBar_Small_Title = 2131952999;
}
