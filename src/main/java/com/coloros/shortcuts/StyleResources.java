/*
 * Holds integer style and theme resource ids as public static, non-final fields in character-code
 * name order, so every capitalised name comes before boldAppearanceButton and the two my...
 * styles. Values mostly rise with that order but not everywhere, so value order can't stand in for
 * name order or be searched as a sorted list.
 */
package com.coloros.shortcuts;

public final class StyleResources {
    public static int AppBaseTheme = 2131951662;
    public static int AppDialogAlertTheme = 2131951663;
    public static int AppNoTitleTheme = 2131951664;
    /**
     * AppNoTitleTheme_GrayTheme has its own id, 2131951665, one above AppNoTitleTheme. Referring
     * to the base field does not pick up this variant.
     */
    public static int AppNoTitleTheme_GrayTheme = 2131951665;
    public static int AppTheme = 2131951666;
    public static int AppWebDetailTheme = 2131951667;
    public static int AutoCompleteStyle = 2131951668;
    /**
     * Listed before the _Rotating style below, yet it holds the larger id, 2131952005 against
     * 2131951976. 'R' sorts before '_' by character code, while the values do not follow that
     * order.
     */
    public static int COUIAlertDialogRotatingWithDarkMode = 2131952005;
    public static int COUIAlertDialog_Rotating = 2131951976;
    public static int CardCOUIAlertDialogStyle = 2131952131;
    public static int CardCommonTheme = 2131952132;
    public static int CardCommonTheme2 = 2131952133;
    public static int CardListSelectedItemStyleWithoutTopAndBottom = 2131952136;
    public static int CardListSelectedItemTitleStyle = 2131952137;
    public static int CardPreferenceTheme = 2131952138;
    public static int DarkForceStyle = 2131952143;
    public static int DialogAlertThemeWithDarkMode = 2131952151;
    public static int FunctionCardTextStyle = 2131952158;
    public static int MyTitleAppearance = 2131952180;
    public static int MyToolbarStyle = 2131952181;
    public static int PreChoiceTheme = 2131952197;
    public static int PreferenceTheme = 2131952277;
    public static int PrivacyBlueStyle = 2131952286;
    public static int PrivacyTextStyle = 2131952287;
    public static int PrivacyTextStyle_Black = 2131952288;
    public static int PrivacyTextStyle_Table = 2131952289;
    public static int PrivacyTextStyle_Title = 2131952290;
    public static int ScreenShotTheme = 2131952311;
    public static int SplashTheme = 2131952374;
    public static int StatementAndGuideAnimation = 2131952375;
    public static int StatementAndGuideTheme = 2131952376;
    public static int SubtitleStyle = 2131952377;
    public static int Theme_Shortcut = 2131952670;
    public static int ThirdPartShareListTextStyle = 2131952786;
    public static int ThirdPartShareListTextStyle_Content = 2131952787;
    public static int TimeCheckBoxTheme = 2131952788;
    public static int TitleStyle = 2131952790;
    public static int TopTipsAction = 2131952791;
    public static int TopTipsLayout = 2131952792;
    public static int TopTipsText = 2131952793;
    public static int TranslucentPermission = 2131952794;
    public static int TransparentTheme = 2131952796;
    /**
     * The lowercase names start here because lowercase letters sort after capitals. Their values,
     * 2131953313 and up, are also the highest in the class.
     */
    public static int boldAppearanceButton = 2131953313;
    public static int myAddressPreferenceCategoryStyle = 2131953365;
    public static int myPreferenceCategoryStyle = 2131953366;
}
