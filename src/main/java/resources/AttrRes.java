/*
 * Holds a flat table of named int values as public static fields, with no methods, so callers read
 * them directly. The fields are not final, so any code can reassign one at runtime and every later
 * reader sees the new value. For the same reason they are not constant expressions: javac does not
 * inline them into callers, and they cannot be used as switch case labels. Fields are declared in
 * character-code order of their names (uppercase before '_', '_' before lowercase), and the values
 * strictly rise in that same order, so no two fields share a value.
 */
package resources;

public final class AttrRes {
 
    /**
     * The four assign-prefixed fields take the consecutive values 2130968695 to 2130968698. The
     * next field, backgroundColor, jumps to 2130968712, so the numbers are not contiguous across
     * the table.
     */
    public static int assignInRightAsMainLayout = 2130968695;
 
    public static int assignRedDotMode = 2130968696;
 
    public static int assignment = 2130968697;
 
    public static int assignmentIcon = 2130968698;
 
    public static int backgroundColor = 2130968712;
 
    /**
     * The four btn-prefixed fields run consecutively from 2130968794 to 2130968797.
     */
    public static int btnDrawableColor = 2130968794;
 
    public static int btnText = 2130968795;
 
    public static int btnTextColor = 2130968796;
 
    public static int btnTextSize = 2130968797;
 
    /**
     * The value jumps here from 2130968797 to 2130969056. couiAHavePriority sorts before
     * couiActivityDialogPreferenceStyle because uppercase 'H' has a lower character code than
     * lowercase 'c'.
     */
    public static int couiAHavePriority = 2130969056;
 
    public static int couiActivityDialogPreferenceStyle = 2130969057;
 
    public static int couiAssignment = 2130969061;
 
    public static int couiAssignmentColor = 2130969062;
 
    public static int couiBStickToC = 2130969066;
 
    public static int couiBlurAnimLevel = 2130969068;
 
    public static int couiButtonPreferenceStyle = 2130969092;
 
    public static int couiCardListHorizontalMargin = 2130969095;
 
    public static int couiCardRadius = 2130969097;
 
    public static int couiCheckBoxAssignment = 2130969101;
 
    public static int couiCheckBoxPreferenceStyle = 2130969102;
 
    public static int couiCheckBoxWithDividerPreferenceStyle = 2130969105;
 
    public static int couiClickStyle = 2130969131;
 
    public static int couiContent = 2130969229;
 
    public static int couiDefStep = 2130969232;
 
    public static int couiDialogBlurBackground = 2130969236;
 
    public static int couiDividerDrawable = 2130969238;
 
    public static int couiEnalbeClickSpan = 2130969261;
 
    public static int couiIconStyle = 2130969294;
 
    public static int couiIfFollowHand = 2130969295;
 
    public static int couiInputPreferenceStyle = 2130969301;
 
    public static int couiIsCustomIcon = 2130969316;
 
    public static int couiJumpPreferenceStyle = 2130969322;
 
    public static int couiJustShowFocusLine = 2130969323;
 
    public static int couiLoadInstallProgressPreferenceStyle = 2130969328;
 
    public static int couiMarginEndOfA = 2130969345;
 
    public static int couiMarkAssignment = 2130969346;
 
    public static int couiMarkPreferenceStyle = 2130969347;
 
    public static int couiMarkStyle = 2130969348;
 
    public static int couiMaximum = 2130969352;
 
    public static int couiMenuPreferenceStyle = 2130969354;
 
    public static int couiMessageLayoutMarginEnd = 2130969355;
 
    public static int couiMinimum = 2130969356;
 
    public static int couiNormalStyleBackground = 2130969369;
 
    public static int couiPreferenceWithDividerItem = 2130969390;
 
    public static int couiRadioWithDividerPreferenceStyle = 2130969396;
 
    public static int couiRecommendedPreferenceStyle = 2130969397;
 
    public static int couiSetDefaultColor = 2130969480;
 
    public static int couiShowDivider = 2130969482;
 
    public static int couiSlideSelectPreferenceStyle = 2130969484;
 
    public static int couiSpannablePreferenceStyle = 2130969491;
 
    public static int couiStatusSwitchingPreferenceStyle = 2130969493;
 
    public static int couiStepperPreferenceStyle = 2130969496;
 
    public static int couiSummaryColor = 2130969502;
 
    public static int couiSummaryLineLimit = 2130969503;
 
    public static int couiSupportEmptyInput = 2130969504;
 
    public static int couiSwitchLoadPreferenceStyle = 2130969505;
 
    public static int couiSwitchWithDividerPreferenceStyle = 2130969507;
 
    /**
     * couiUnit, at 2130969639, is the last camel-case coui name. The underscore-named coui_ fields
     * that follow take higher values because '_' sorts after every uppercase letter.
     */
    public static int couiUnit = 2130969639;
 
    /**
     * The eight coui_ fields from here to coui_select_status1 take the consecutive values
     * 2130969675 to 2130969682.
     */
    public static int coui_assign_icon = 2130969675;
 
    public static int coui_jump_mark = 2130969676;
 
    public static int coui_jump_status = 2130969677;
 
    public static int coui_jump_status1 = 2130969678;
 
    public static int coui_loading_after_layout = 2130969679;
 
    public static int coui_loading_before_layout = 2130969680;
 
    public static int coui_select_mark = 2130969681;
 
    public static int coui_select_status1 = 2130969682;
 
    public static int default_checkbox_state = 2130969727;
 
    public static int endRedDotMode = 2130969822;
 
    public static int endRedDotNum = 2130969823;
 
    public static int fixPaddingEnd = 2130969880;
 
    public static int groupIds = 2130969943;
 
    public static int hasBorder = 2130969949;
 
    public static int hasTitleRedDot = 2130969953;
 
    public static int icon = 2130969979;
 
    public static int iconMarginDependOnImageView = 2130969982;
 
    public static int iconRedDotMode = 2130969984;
 
    /**
     * icon_in_right sorts after iconRedDotMode because '_' has a higher character code than 'R'.
     * The four icon_ fields run consecutively from 2130969991 to 2130969994.
     */
    public static int icon_in_right = 2130969991;
 
    public static int icon_in_right_content_description = 2130969992;
 
    public static int icon_with_title = 2130969993;
 
    public static int icon_with_title_content_description = 2130969994;
 
    /**
     * The value crosses here from 2130969994 to 2130970024, which starts the highest block of
     * values in this table.
     */
    public static int installBackgroundColor = 2130970024;
 
    public static int installProgressTextColor = 2130970025;
 
    public static int isBackgroundAnimationEnabled = 2130970032;
 
    public static int isFirstCategory = 2130970039;
 
    public static int isHeaderView = 2130970041;
 
    public static int isShowIcon = 2130970051;
 
    public static int isSupportCardUse = 2130970053;
 
    public static int itemEnabled = 2130970057;
 
    public static int listIsTiny = 2130970199;
 
    public static int maxShowItemCount = 2130970282;
 
    public static int placeholderHeight = 2130970439;
 
    public static int popInputMethod = 2130970445;
 
    public static int preference_icon_radius = 2130970460;
 
    public static int progressText = 2130970474;
 
    public static int progressTextColor = 2130970475;
 
    public static int progressTextSize = 2130970476;
 
    public static int recommendedCardBgColor = 2130970494;
 
    public static int recommendedCardBgRadius = 2130970495;
 
    public static int recommendedHeaderTitle = 2130970496;
 
    public static int summary = 2130970649;
 
    public static int text_in_loading = 2130970782;
 
    public static int text_in_reddot = 2130970783;
 
    public static int text_in_right = 2130970784;
 
    /**
     * title sorts before titleTextColor, which sorts before title_margin_start_type, because a
     * shorter prefix comes first and 'T' sorts before '_'.
     */
    public static int title = 2130970820;
 
    public static int titleTextColor = 2130970834;
 
    public static int title_margin_start_type = 2130970838;
 
    public static int title_type = 2130970839;
 
    public static int top_margin_type = 2130970851;
 
    public static int widgetLayout = 2130970912;
 
    /**
     * withExtraMarginBottom, at 2130970926, is the largest value in the table.
     */
    public static int withExtraMarginBottom = 2130970926;
}
