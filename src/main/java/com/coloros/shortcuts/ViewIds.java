/*
 * Gives each of a fixed set of R.id values a second name, as a public static int field, so callers
 * can read an ID as ViewIds.X instead of R.id.X. Each field copies the R.id field with exactly the
 * same name, and it does so once, when the class is initialized. The class has no methods, no
 * static block and no instance state. No initializer reads another field of this class, so the
 * order in which they run does not change any result.
 */
package com.coloros.shortcuts;

/**
 * The class is declared final, so it cannot be subclassed. No constructor is written, so Java
 * supplies a public no-argument one, and instances can still be created. They carry nothing,
 * because every member is static.
 */
public final class ViewIds {
    /**
     * Every field is static but not final, so none is a constant expression. It cannot be a case
     * label in a switch or an annotation value, and each read goes to this class at run time. The
     * first read of any one field runs the class initializer. That evaluates all the initializers
     * below in textual order and copies each R.id value as a plain int. Entries are kept in ASCII
     * order of name, so these upper-case names come before every lower-case one ('G' is 71, 'a' is
     * 97).
     */
    public static int G1 = R.id.G1;
    public static int G2 = R.id.G2;
    public static int G3 = R.id.G3;
    public static int G4 = R.id.G4;
    public static int G5 = R.id.G5;
    public static int GN = R.id.GN;
    /**
     * A new entry compiles only if an R.id field of the same name exists. Give the field the same
     * name as its R.id source, as every entry here does, and insert it where ASCII order puts it.
     */
    public static int abl_toolbar_options = R.id.abl_toolbar_options;
    public static int about_app_icon = R.id.about_app_icon;
    public static int about_app_name = R.id.about_app_name;
    public static int about_app_version = R.id.about_app_version;
    public static int action_add = R.id.action_add;
    public static int action_add_to_desktop = R.id.action_add_to_desktop;
    public static int action_add_to_desktop_delete = R.id.action_add_to_desktop_delete;
    public static int action_delete = R.id.action_delete;
    /**
     * add comes before add1 because a name that is a prefix of another sorts first.
     */
    public static int add = R.id.add;
    public static int add1 = R.id.add1;
    /**
     * add1 and add2 come before add_button because digits (48 to 57) are below underscore (95).
     */
    public static int add2 = R.id.add2;
    public static int add_button = R.id.add_button;
    public static int add_icon = R.id.add_icon;
    public static int add_layout = R.id.add_layout;
    public static int add_layout_2 = R.id.add_layout_2;
    public static int add_name = R.id.add_name;
    public static int add_parent = R.id.add_parent;
    public static int add_shortcut = R.id.add_shortcut;
    public static int add_to_me_parent = R.id.add_to_me_parent;
    public static int added = R.id.added;
    public static int address_setting_contain = R.id.address_setting_contain;
    public static int alertdialog_choice_icon = R.id.alertdialog_choice_icon;
    public static int anim_arrow = R.id.anim_arrow;
    /**
     * appBarLayout comes before app_divider because upper-case 'B' (66) is below underscore (95).
     * The order is by character code, not case-insensitive.
     */
    public static int appBarLayout = R.id.appBarLayout;
    public static int app_divider = R.id.app_divider;
    public static int app_icon = R.id.app_icon;
    public static int app_info = R.id.app_info;
    public static int app_info_parent = R.id.app_info_parent;
    public static int app_name_title = R.id.app_name_title;
    public static int arrive = R.id.arrive;
    public static int arrive_near = R.id.arrive_near;
    public static int assignment = R.id.assignment;
    public static int background_mask_searchView_below_toolbar = R.id.background_mask_searchView_below_toolbar;
    public static int baiduPrivacyUrlText = R.id.baiduPrivacyUrlText;
    public static int baiduUrlText = R.id.baiduUrlText;
    public static int banner = R.id.banner;
    public static int barrier_layout = R.id.barrier_layout;
    public static int battery_name = R.id.battery_name;
    public static int battery_seekbar = R.id.battery_seekbar;
    public static int battery_value = R.id.battery_value;
    public static int big_icon = R.id.big_icon;
    public static int big_icon_layout = R.id.big_icon_layout;
    public static int body = R.id.body;
    public static int botoom_bg = R.id.botoom_bg;
    public static int bottomAddParent = R.id.bottomAddParent;
    public static int bottomToolMenu = R.id.bottomToolMenu;
    public static int bottom_add_to_launch = R.id.bottom_add_to_launch;
    public static int btn_add = R.id.btn_add;
    public static int btn_update = R.id.btn_update;
    public static int button = R.id.button;
    public static int card = R.id.card;
    public static int card1 = R.id.card1;
    public static int card1_icon = R.id.card1_icon;
    public static int card1_text = R.id.card1_text;
    public static int card2 = R.id.card2;
    public static int card2_icon = R.id.card2_icon;
    public static int card2_text = R.id.card2_text;
    public static int cardItemLayout = R.id.cardItemLayout;
    public static int card_background = R.id.card_background;
    public static int card_icon = R.id.card_icon;
    public static int card_image = R.id.card_image;
    public static int card_name = R.id.card_name;
    public static int card_size = R.id.card_size;
    public static int card_text = R.id.card_text;
    public static int card_type_name = R.id.card_type_name;
    public static int card_view = R.id.card_view;
    public static int category = R.id.category;
    public static int checkTextParent = R.id.checkTextParent;
    public static int check_imageView = R.id.check_imageView;
    /**
     * checkTextParent and check_imageView come before checkbox because 'T' (84) and '_' (95) are
     * both below 'b' (98).
     */
    public static int checkbox = R.id.checkbox;
    public static int chipCardLayout = R.id.chipCardLayout;
    public static int chipParent = R.id.chipParent;
    public static int chip_group = R.id.chip_group;
    public static int chip_group_parent = R.id.chip_group_parent;
    public static int cl_card = R.id.cl_card;
    public static int cl_container = R.id.cl_container;
    public static int cl_select = R.id.cl_select;
    public static int cnv_bottom_menu_add_to_desktop = R.id.cnv_bottom_menu_add_to_desktop;
    public static int cnv_bottom_menu_tab = R.id.cnv_bottom_menu_tab;
    public static int cnv_bottom_menu_tool = R.id.cnv_bottom_menu_tool;
    public static int collapsingToolbarLayout = R.id.collapsingToolbarLayout;
    public static int color_tab_layout = R.id.color_tab_layout;
    public static int container = R.id.container;
    public static int container_menu2 = R.id.container_menu2;
    public static int container_searchView_below_toolbar = R.id.container_searchView_below_toolbar;
    public static int contentLayout = R.id.contentLayout;
    public static int contentRootView = R.id.contentRootView;
    public static int content_data_recycler_view = R.id.content_data_recycler_view;
    public static int content_des = R.id.content_des;
    public static int content_layout = R.id.content_layout;
    public static int content_ll = R.id.content_ll;
    public static int content_scroll_view = R.id.content_scroll_view;
    public static int content_scroll_view_multi_window = R.id.content_scroll_view_multi_window;
    public static int content_title = R.id.content_title;
    public static int coui_preference = R.id.coui_preference;
    public static int cpi = R.id.cpi;
    public static int cs_switch = R.id.cs_switch;
    public static int customLinearLayoutForList = R.id.customLinearLayoutForList;
    public static int custom_progress_view = R.id.custom_progress_view;
    public static int data_item = R.id.data_item;
    public static int data_platform = R.id.data_platform;
    public static int default_preview = R.id.default_preview;
    public static int delete = R.id.delete;
    public static int des = R.id.des;
    public static int desGray = R.id.desGray;
    public static int description = R.id.description;
    public static int description1 = R.id.description1;
    public static int description2 = R.id.description2;
    public static int divider = R.id.divider;
    public static int divider_line = R.id.divider_line;
    public static int download = R.id.download;
    public static int edit1 = R.id.edit1;
    public static int edit2 = R.id.edit2;
    public static int edit_parent = R.id.edit_parent;
    public static int endTimeClose = R.id.endTimeClose;
    public static int endTimeIv = R.id.endTimeIv;
    public static int endTimeTv = R.id.endTimeTv;
    public static int end_barrier_layout = R.id.end_barrier_layout;
    public static int exe_app = R.id.exe_app;
    public static int execute = R.id.execute;
    public static int favorite_viewpager2 = R.id.favorite_viewpager2;
    public static int finish = R.id.finish;
    public static int finishParent = R.id.finishParent;
    public static int finish_bt = R.id.finish_bt;
    public static int finish_icon = R.id.finish_icon;
    public static int fl_bottom_button_container = R.id.fl_bottom_button_container;
    public static int fragment_container_view = R.id.fragment_container_view;
    public static int gaoDePrivacyUrlText = R.id.gaoDePrivacyUrlText;
    public static int gaoDeUrlText = R.id.gaoDeUrlText;
    public static int goal_type_picker = R.id.goal_type_picker;
    public static int goal_value_picker = R.id.goal_value_picker;
    public static int guide_title = R.id.guide_title;
    public static int hdTextTV = R.id.hdTextTV;
    public static int head_bg = R.id.head_bg;
    public static int health_pickers = R.id.health_pickers;
    public static int highlightBgIV = R.id.highlightBgIV;
    public static int highlightBtnTV = R.id.highlightBtnTV;
    public static int highlightCV = R.id.highlightCV;
    public static int highlightCardIconIV = R.id.highlightCardIconIV;
    public static int highlightCardNameTV = R.id.highlightCardNameTV;
    public static int highlightCardRL = R.id.highlightCardRL;
    public static int highlightContentLL = R.id.highlightContentLL;
    public static int highlightContentTV = R.id.highlightContentTV;
    public static int highlightDesTV = R.id.highlightDesTV;
    public static int highlightDetailBgIV = R.id.highlightDetailBgIV;
    public static int highlightDetailCL = R.id.highlightDetailCL;
    public static int highlightDetailTitleTV = R.id.highlightDetailTitleTV;
    public static int highlightHeadIconIV = R.id.highlightHeadIconIV;
    public static int highlightHeadLL = R.id.highlightHeadLL;
    public static int highlightIV = R.id.highlightIV;
    public static int highlightIconIV = R.id.highlightIconIV;
    public static int highlightNameTV = R.id.highlightNameTV;
    public static int highlightRL = R.id.highlightRL;
    public static int highlightRV = R.id.highlightRV;
    public static int highlightTitleTV = R.id.highlightTitleTV;
    public static int home_address_value = R.id.home_address_value;
    public static int home_parent = R.id.home_parent;
    public static int home_title = R.id.home_title;
    public static int horizontal = R.id.horizontal;
    public static int hour = R.id.hour;
    public static int icon = R.id.icon;
    public static int icon1 = R.id.icon1;
    /**
     * icon12 and icon13 sit between icon1 and icon2 because names are compared character by
     * character, not by numeric value.
     */
    public static int icon12 = R.id.icon12;
    public static int icon13 = R.id.icon13;
    public static int icon2 = R.id.icon2;
    public static int icon22 = R.id.icon22;
    public static int icon23 = R.id.icon23;
    public static int icon3 = R.id.icon3;
    public static int icons = R.id.icons;
    public static int image = R.id.image;
    public static int image1 = R.id.image1;
    public static int image2 = R.id.image2;
    public static int imageView = R.id.imageView;
    public static int image_container = R.id.image_container;
    public static int img_icon = R.id.img_icon;
    public static int img_layout = R.id.img_layout;
    public static int img_red_dot = R.id.img_red_dot;
    public static int infinity_web_contain = R.id.infinity_web_contain;
    public static int inputClick = R.id.inputClick;
    public static int item_divider = R.id.item_divider;
    public static int item_edit = R.id.item_edit;
    public static int item_message = R.id.item_message;
    public static int item_setting = R.id.item_setting;
    public static int item_time = R.id.item_time;
    public static int item_time_delete = R.id.item_time_delete;
    public static int iv_aggregation_snapshot = R.id.iv_aggregation_snapshot;
    public static int iv_card_snapshot = R.id.iv_card_snapshot;
    public static int iv_delete = R.id.iv_delete;
    public static int jump_icon_red_dot = R.id.jump_icon_red_dot;
    public static int layout_loading = R.id.layout_loading;
    public static int layout_task = R.id.layout_task;
    public static int layout_trigger = R.id.layout_trigger;
    public static int layout_trigger_icons = R.id.layout_trigger_icons;
    public static int leave = R.id.leave;
    public static int ll_card = R.id.ll_card;
    public static int loading = R.id.loading;
    public static int loadingView = R.id.loadingView;
    public static int loading_layout = R.id.loading_layout;
    public static int lv_app = R.id.lv_app;
    public static int menu_add_to_desktop = R.id.menu_add_to_desktop;
    public static int menu_delete = R.id.menu_delete;
    public static int messageLayout = R.id.messageLayout;
    public static int minute = R.id.minute;
    public static int more = R.id.more;
    public static int more_second = R.id.more_second;
    public static int multiply_times = R.id.multiply_times;
    public static int name = R.id.name;
    public static int name1 = R.id.name1;
    public static int name2 = R.id.name2;
    public static int nested_scroll_view = R.id.nested_scroll_view;
    public static int next_page = R.id.next_page;
    public static int no_content = R.id.no_content;
    public static int no_content_button = R.id.no_content_button;
    public static int no_content_desc = R.id.no_content_desc;
    public static int no_content_img = R.id.no_content_img;
    public static int no_content_layout = R.id.no_content_layout;
    public static int no_content_title = R.id.no_content_title;
    public static int normal_bottom_sheet_edit_text = R.id.normal_bottom_sheet_edit_text;
    public static int normal_bottom_sheet_toolbar = R.id.normal_bottom_sheet_toolbar;
    public static int notification_des = R.id.notification_des;
    public static int notification_layout = R.id.notification_layout;
    public static int notification_parent = R.id.notification_parent;
    public static int notification_title = R.id.notification_title;
    public static int onePlusBrand = R.id.onePlusBrand;
    public static int opensource_content = R.id.opensource_content;
    public static int oppoBrand = R.id.oppoBrand;
    public static int oppo_map_view = R.id.oppo_map_view;
    public static int oppo_time_picker_24_hours = R.id.oppo_time_picker_24_hours;
    public static int page_title = R.id.page_title;
    public static int parent_container = R.id.parent_container;
    public static int percent_width = R.id.percent_width;
    public static int permissionColumn1 = R.id.permissionColumn1;
    public static int permissionColumn2 = R.id.permissionColumn2;
    public static int permissionColumn3 = R.id.permissionColumn3;
    public static int permissionColumn5 = R.id.permissionColumn5;
    public static int permissionColumn6 = R.id.permissionColumn6;
    public static int permissionColumn7 = R.id.permissionColumn7;
    public static int permissionColumn8 = R.id.permissionColumn8;
    public static int personal_info_text0 = R.id.personal_info_text0;
    public static int personal_info_text1 = R.id.personal_info_text1;
    public static int personal_info_text10 = R.id.personal_info_text10;
    public static int personal_info_text11 = R.id.personal_info_text11;
    public static int personal_info_text12 = R.id.personal_info_text12;
    public static int personal_info_text13 = R.id.personal_info_text13;
    public static int personal_info_text2 = R.id.personal_info_text2;
    public static int personal_info_text3 = R.id.personal_info_text3;
    public static int personal_info_text4 = R.id.personal_info_text4;
    public static int personal_info_text5 = R.id.personal_info_text5;
    public static int personal_info_text6 = R.id.personal_info_text6;
    public static int personal_info_text7 = R.id.personal_info_text7;
    public static int personal_info_text8 = R.id.personal_info_text8;
    public static int personal_info_text9 = R.id.personal_info_text9;
    public static int pickEndTime = R.id.pickEndTime;
    public static int pickStartTime = R.id.pickStartTime;
    public static int pick_time = R.id.pick_time;
    public static int place_holder = R.id.place_holder;
    public static int popup_window_copy_body = R.id.popup_window_copy_body;
    public static int preference_header = R.id.preference_header;
    public static int privacy_content_desc = R.id.privacy_content_desc;
    public static int privacy_detail_url = R.id.privacy_detail_url;
    public static int privacy_exit_button = R.id.privacy_exit_button;
    public static int privacy_scroll_view = R.id.privacy_scroll_view;
    public static int privacy_sure_button = R.id.privacy_sure_button;
    public static int privacy_text_001 = R.id.privacy_text_001;
    public static int privacy_text_002 = R.id.privacy_text_002;
    public static int privacy_text_003 = R.id.privacy_text_003;
    public static int privacy_text_004 = R.id.privacy_text_004;
    public static int privacy_text_005 = R.id.privacy_text_005;
    public static int privacy_text_006 = R.id.privacy_text_006;
    public static int privacy_text_007 = R.id.privacy_text_007;
    public static int privacy_text_008 = R.id.privacy_text_008;
    public static int privacy_text_009 = R.id.privacy_text_009;
    public static int privacy_text_010 = R.id.privacy_text_010;
    public static int privacy_text_011 = R.id.privacy_text_011;
    public static int privacy_text_012 = R.id.privacy_text_012;
    public static int privacy_text_013 = R.id.privacy_text_013;
    public static int privacy_text_014 = R.id.privacy_text_014;
    public static int privacy_text_015 = R.id.privacy_text_015;
    public static int privacy_text_016 = R.id.privacy_text_016;
    public static int privacy_text_017 = R.id.privacy_text_017;
    public static int privacy_text_018 = R.id.privacy_text_018;
    public static int privacy_text_019 = R.id.privacy_text_019;
    public static int privacy_text_020 = R.id.privacy_text_020;
    public static int privacy_text_021 = R.id.privacy_text_021;
    public static int privacy_text_022 = R.id.privacy_text_022;
    public static int privacy_text_023 = R.id.privacy_text_023;
    /**
     * privacy_text_023_001 stays between privacy_text_023 and privacy_text_024. The comparison
     * with the next name is settled at '3' against '4', before the suffix is reached.
     */
    public static int privacy_text_023_001 = R.id.privacy_text_023_001;
    public static int privacy_text_024 = R.id.privacy_text_024;
    public static int privacy_text_025 = R.id.privacy_text_025;
    public static int privacy_text_026 = R.id.privacy_text_026;
    public static int privacy_text_027 = R.id.privacy_text_027;
    public static int privacy_text_028 = R.id.privacy_text_028;
    public static int privacy_text_029 = R.id.privacy_text_029;
    public static int privacy_text_030 = R.id.privacy_text_030;
    public static int privacy_text_031 = R.id.privacy_text_031;
    public static int privacy_text_032 = R.id.privacy_text_032;
    public static int privacy_text_033 = R.id.privacy_text_033;
    public static int privacy_text_034 = R.id.privacy_text_034;
    public static int privacy_text_037 = R.id.privacy_text_037;
    public static int privacy_text_038 = R.id.privacy_text_038;
    public static int privacy_text_039 = R.id.privacy_text_039;
    public static int privacy_text_039_001 = R.id.privacy_text_039_001;
    public static int privacy_text_040 = R.id.privacy_text_040;
    public static int privacy_text_040_001 = R.id.privacy_text_040_001;
    public static int privacy_text_040_002 = R.id.privacy_text_040_002;
    public static int privacy_text_040_003 = R.id.privacy_text_040_003;
    public static int privacy_text_040_004 = R.id.privacy_text_040_004;
    public static int privacy_text_040_005 = R.id.privacy_text_040_005;
    public static int privacy_text_040_006 = R.id.privacy_text_040_006;
    public static int privacy_text_040_007 = R.id.privacy_text_040_007;
    public static int privacy_text_041 = R.id.privacy_text_041;
    public static int privacy_text_042 = R.id.privacy_text_042;
    public static int privacy_text_043_001 = R.id.privacy_text_043_001;
    public static int privacy_text_043_002 = R.id.privacy_text_043_002;
    public static int privacy_text_043_003 = R.id.privacy_text_043_003;
    public static int privacy_text_043_004 = R.id.privacy_text_043_004;
    public static int privacy_text_043_005 = R.id.privacy_text_043_005;
    public static int privacy_text_043_006 = R.id.privacy_text_043_006;
    public static int privacy_text_043_1_001 = R.id.privacy_text_043_1_001;
    public static int privacy_text_043_1_002 = R.id.privacy_text_043_1_002;
    public static int privacy_text_043_1_003 = R.id.privacy_text_043_1_003;
    public static int privacy_text_043_1_004 = R.id.privacy_text_043_1_004;
    public static int privacy_text_043_1_005 = R.id.privacy_text_043_1_005;
    public static int privacy_text_043_1_006 = R.id.privacy_text_043_1_006;
    public static int privacy_text_043_2_001 = R.id.privacy_text_043_2_001;
    public static int privacy_text_043_2_002 = R.id.privacy_text_043_2_002;
    public static int privacy_text_043_2_003 = R.id.privacy_text_043_2_003;
    public static int privacy_text_043_2_004 = R.id.privacy_text_043_2_004;
    public static int privacy_text_043_2_005 = R.id.privacy_text_043_2_005;
    public static int privacy_text_043_2_006 = R.id.privacy_text_043_2_006;
    public static int privacy_text_043_3_001 = R.id.privacy_text_043_3_001;
    public static int privacy_text_043_3_002 = R.id.privacy_text_043_3_002;
    public static int privacy_text_043_3_003 = R.id.privacy_text_043_3_003;
    public static int privacy_text_043_3_004 = R.id.privacy_text_043_3_004;
    public static int privacy_text_043_3_005 = R.id.privacy_text_043_3_005;
    public static int privacy_text_043_3_006 = R.id.privacy_text_043_3_006;
    public static int privacy_text_043_4_001 = R.id.privacy_text_043_4_001;
    public static int privacy_text_043_4_002 = R.id.privacy_text_043_4_002;
    public static int privacy_text_043_4_003 = R.id.privacy_text_043_4_003;
    public static int privacy_text_043_4_004 = R.id.privacy_text_043_4_004;
    public static int privacy_text_043_4_005 = R.id.privacy_text_043_4_005;
    public static int privacy_text_043_4_006 = R.id.privacy_text_043_4_006;
    public static int privacy_text_043_5_001 = R.id.privacy_text_043_5_001;
    public static int privacy_text_043_5_002 = R.id.privacy_text_043_5_002;
    public static int privacy_text_043_5_003 = R.id.privacy_text_043_5_003;
    public static int privacy_text_043_5_004 = R.id.privacy_text_043_5_004;
    public static int privacy_text_043_5_005 = R.id.privacy_text_043_5_005;
    public static int privacy_text_043_5_006 = R.id.privacy_text_043_5_006;
    public static int privacy_text_043_6_001 = R.id.privacy_text_043_6_001;
    public static int privacy_text_043_6_002 = R.id.privacy_text_043_6_002;
    public static int privacy_text_043_6_003 = R.id.privacy_text_043_6_003;
    public static int privacy_text_043_6_004 = R.id.privacy_text_043_6_004;
    public static int privacy_text_043_6_005 = R.id.privacy_text_043_6_005;
    public static int privacy_text_043_6_006 = R.id.privacy_text_043_6_006;
    public static int privacy_text_044 = R.id.privacy_text_044;
    public static int privacy_text_045 = R.id.privacy_text_045;
    public static int privacy_text_046 = R.id.privacy_text_046;
    public static int privacy_text_047 = R.id.privacy_text_047;
    public static int privacy_text_048 = R.id.privacy_text_048;
    public static int privacy_text_049 = R.id.privacy_text_049;
    public static int privacy_text_050 = R.id.privacy_text_050;
    public static int privacy_text_051 = R.id.privacy_text_051;
    public static int privacy_text_053 = R.id.privacy_text_053;
    public static int privacy_text_054 = R.id.privacy_text_054;
    public static int privacy_text_055 = R.id.privacy_text_055;
    public static int privacy_text_056 = R.id.privacy_text_056;
    public static int privacy_text_057 = R.id.privacy_text_057;
    public static int privacy_text_057_001 = R.id.privacy_text_057_001;
    public static int privacy_text_057_002 = R.id.privacy_text_057_002;
    public static int privacy_text_057_003 = R.id.privacy_text_057_003;
    public static int privacy_text_057_004 = R.id.privacy_text_057_004;
    public static int privacy_text_057_005 = R.id.privacy_text_057_005;
    public static int privacy_text_057_006 = R.id.privacy_text_057_006;
    public static int privacy_text_058 = R.id.privacy_text_058;
    public static int privacy_text_059 = R.id.privacy_text_059;
    public static int privacy_text_060 = R.id.privacy_text_060;
    public static int privacy_text_061 = R.id.privacy_text_061;
    public static int privacy_text_062 = R.id.privacy_text_062;
    public static int privacy_text_063 = R.id.privacy_text_063;
    public static int privacy_text_064 = R.id.privacy_text_064;
    public static int privacy_text_065_001 = R.id.privacy_text_065_001;
    public static int privacy_text_065_002 = R.id.privacy_text_065_002;
    public static int privacy_text_065_003 = R.id.privacy_text_065_003;
    public static int privacy_text_066_001 = R.id.privacy_text_066_001;
    public static int privacy_text_066_002 = R.id.privacy_text_066_002;
    public static int privacy_text_066_003 = R.id.privacy_text_066_003;
    public static int privacy_text_067_001 = R.id.privacy_text_067_001;
    public static int privacy_text_067_002 = R.id.privacy_text_067_002;
    public static int privacy_text_067_003 = R.id.privacy_text_067_003;
    public static int privacy_text_080 = R.id.privacy_text_080;
    public static int privacy_text_081 = R.id.privacy_text_081;
    public static int privacy_text_083 = R.id.privacy_text_083;
    /**
     * privacy_text_1 follows privacy_text_083 because the first character after the last
     * underscore decides: '0' (48) is below '1' (49), so every zero-padded name here sorts ahead
     * of the unpadded ones. For the same reason privacy_text_10 comes before privacy_text_2.
     */
    public static int privacy_text_1 = R.id.privacy_text_1;
    public static int privacy_text_10 = R.id.privacy_text_10;
    public static int privacy_text_11 = R.id.privacy_text_11;
    public static int privacy_text_12 = R.id.privacy_text_12;
    public static int privacy_text_13 = R.id.privacy_text_13;
    public static int privacy_text_14 = R.id.privacy_text_14;
    public static int privacy_text_15 = R.id.privacy_text_15;
    public static int privacy_text_16 = R.id.privacy_text_16;
    public static int privacy_text_17 = R.id.privacy_text_17;
    public static int privacy_text_18 = R.id.privacy_text_18;
    public static int privacy_text_19 = R.id.privacy_text_19;
    public static int privacy_text_2 = R.id.privacy_text_2;
    public static int privacy_text_20 = R.id.privacy_text_20;
    public static int privacy_text_21 = R.id.privacy_text_21;
    public static int privacy_text_22 = R.id.privacy_text_22;
    public static int privacy_text_23 = R.id.privacy_text_23;
    public static int privacy_text_24 = R.id.privacy_text_24;
    public static int privacy_text_25 = R.id.privacy_text_25;
    public static int privacy_text_26 = R.id.privacy_text_26;
    public static int privacy_text_27 = R.id.privacy_text_27;
    public static int privacy_text_3 = R.id.privacy_text_3;
    public static int privacy_text_4 = R.id.privacy_text_4;
    public static int privacy_text_5 = R.id.privacy_text_5;
    public static int privacy_text_6 = R.id.privacy_text_6;
    public static int privacy_text_7 = R.id.privacy_text_7;
    public static int privacy_text_8 = R.id.privacy_text_8;
    public static int privacy_text_9 = R.id.privacy_text_9;
    public static int progress = R.id.progress;
    public static int progress_bar = R.id.progress_bar;
    public static int progress_bg = R.id.progress_bg;
    public static int progress_large = R.id.progress_large;
    public static int progress_tips = R.id.progress_tips;
    public static int query_info = R.id.query_info;
    public static int query_info_parent = R.id.query_info_parent;
    public static int radio_button = R.id.radio_button;
    public static int radio_check = R.id.radio_check;
    public static int radio_layout = R.id.radio_layout;
    public static int rb_select = R.id.rb_select;
    public static int realMeBrand = R.id.realMeBrand;
    public static int reaptTitle = R.id.reaptTitle;
    public static int recovered_des = R.id.recovered_des;
    public static int recovered_layout = R.id.recovered_layout;
    public static int recovered_title = R.id.recovered_title;
    public static int recycler_view = R.id.recycler_view;
    public static int repeatWayDes = R.id.repeatWayDes;
    public static int resultContainer = R.id.resultContainer;
    public static int resultList = R.id.resultList;
    public static int root = R.id.root;
    public static int rootView = R.id.rootView;
    public static int root_card = R.id.root_card;
    public static int root_layout = R.id.root_layout;
    public static int root_layout1 = R.id.root_layout1;
    public static int root_layout2 = R.id.root_layout2;
    public static int round_conner_view = R.id.round_conner_view;
    public static int run_type_recycle_view = R.id.run_type_recycle_view;
    public static int rv_music = R.id.rv_music;
    public static int save = R.id.save;
    public static int scroll_view = R.id.scroll_view;
    /**
     * scroll_view comes before scrollview because '_' (95) is below 'v' (118).
     */
    public static int scrollview = R.id.scrollview;
    public static int scrollview_content = R.id.scrollview_content;
    public static int searchView = R.id.searchView;
    public static int second = R.id.second;
    public static int select_all = R.id.select_all;
    public static int select_cancel = R.id.select_cancel;
    public static int select_non = R.id.select_non;
    public static int select_picture = R.id.select_picture;
    /**
     * The select_ names come before the selector_ names because '_' (95) is below 'o' (111).
     */
    public static int selector_black = R.id.selector_black;
    public static int selector_transport = R.id.selector_transport;
    public static int selector_white = R.id.selector_white;
    public static int setting_title = R.id.setting_title;
    public static int setting_value = R.id.setting_value;
    public static int setup_run_mode = R.id.setup_run_mode;
    public static int share_list_common_text0 = R.id.share_list_common_text0;
    public static int share_list_common_text1 = R.id.share_list_common_text1;
    public static int share_list_common_text2 = R.id.share_list_common_text2;
    public static int share_list_text0 = R.id.share_list_text0;
    public static int share_list_text1 = R.id.share_list_text1;
    public static int share_list_text10 = R.id.share_list_text10;
    public static int share_list_text11 = R.id.share_list_text11;
    public static int share_list_text12 = R.id.share_list_text12;
    public static int share_list_text13 = R.id.share_list_text13;
    public static int share_list_text14 = R.id.share_list_text14;
    public static int share_list_text15 = R.id.share_list_text15;
    public static int share_list_text16 = R.id.share_list_text16;
    public static int share_list_text17 = R.id.share_list_text17;
    public static int share_list_text18 = R.id.share_list_text18;
    public static int share_list_text19 = R.id.share_list_text19;
    public static int share_list_text2 = R.id.share_list_text2;
    public static int share_list_text20 = R.id.share_list_text20;
    public static int share_list_text21 = R.id.share_list_text21;
    public static int share_list_text3 = R.id.share_list_text3;
    public static int share_list_text4 = R.id.share_list_text4;
    public static int share_list_text5 = R.id.share_list_text5;
    public static int share_list_text6 = R.id.share_list_text6;
    public static int share_list_text7 = R.id.share_list_text7;
    public static int share_list_text8 = R.id.share_list_text8;
    public static int share_list_text9 = R.id.share_list_text9;
    public static int shortcut_detail_divider = R.id.shortcut_detail_divider;
    public static int shortcut_icons = R.id.shortcut_icons;
    public static int shortcut_name = R.id.shortcut_name;
    public static int show_hint = R.id.show_hint;
    public static int small_icon = R.id.small_icon;
    public static int small_icon_layout = R.id.small_icon_layout;
    public static int sort_card_rv = R.id.sort_card_rv;
    public static int startTimeClose = R.id.startTimeClose;
    public static int startTimeIv = R.id.startTimeIv;
    public static int startTimeTv = R.id.startTimeTv;
    public static int stub_map_view = R.id.stub_map_view;
    public static int subTitle = R.id.subTitle;
    public static int summary = R.id.summary;
    public static int summary_text2 = R.id.summary_text2;
    public static int summary_text3 = R.id.summary_text3;
    public static int switch_notification = R.id.switch_notification;
    public static int tab_discovery = R.id.tab_discovery;
    public static int tab_my = R.id.tab_my;
    public static int tab_sort = R.id.tab_sort;
    public static int tag = R.id.tag;
    public static int taskLL = R.id.taskLL;
    public static int task_color = R.id.task_color;
    public static int task_divider = R.id.task_divider;
    public static int task_gray = R.id.task_gray;
    public static int task_recycler = R.id.task_recycler;
    public static int task_tips = R.id.task_tips;
    public static int template_name_tv = R.id.template_name_tv;
    public static int textView2 = R.id.textView2;
    public static int textView3 = R.id.textView3;
    public static int textView4 = R.id.textView4;
    public static int textView5 = R.id.textView5;
    public static int textView6 = R.id.textView6;
    public static int text_button = R.id.text_button;
    public static int text_layout = R.id.text_layout;
    public static int third_info_preference_parent = R.id.third_info_preference_parent;
    public static int timeGapBtDivider = R.id.timeGapBtDivider;
    public static int timeGapDes = R.id.timeGapDes;
    public static int timeGapDesParent = R.id.timeGapDesParent;
    public static int timeGapDivider = R.id.timeGapDivider;
    public static int timeGapEndDes = R.id.timeGapEndDes;
    public static int timeGapEndDesParent = R.id.timeGapEndDesParent;
    public static int timeGapParent = R.id.timeGapParent;
    public static int timePointAnima = R.id.timePointAnima;
    public static int timePointBtDivider = R.id.timePointBtDivider;
    public static int timePointDivider = R.id.timePointDivider;
    public static int timePointParent = R.id.timePointParent;
    public static int time_gap = R.id.time_gap;
    public static int time_gap_checkbox = R.id.time_gap_checkbox;
    public static int time_pickers = R.id.time_pickers;
    public static int time_point = R.id.time_point;
    public static int time_point_checkbox = R.id.time_point_checkbox;
    public static int time_repeat = R.id.time_repeat;
    public static int title = R.id.title;
    public static int title1 = R.id.title1;
    public static int title2 = R.id.title2;
    /**
     * title_ comes after title1 and title2 because underscore (95) is above every digit.
     */
    public static int title_ = R.id.title_;
    public static int toolbar = R.id.toolbar;
    public static int trigger_divider = R.id.trigger_divider;
    public static int trigger_parent = R.id.trigger_parent;
    public static int trigger_recycler = R.id.trigger_recycler;
    public static int trigger_title = R.id.trigger_title;
    public static int tv_add_to_desktop = R.id.tv_add_to_desktop;
    public static int tv_add_to_mine = R.id.tv_add_to_mine;
    public static int tv_address = R.id.tv_address;
    public static int tv_card_name = R.id.tv_card_name;
    public static int tv_card_size = R.id.tv_card_size;
    public static int tv_des = R.id.tv_des;
    public static int tv_select = R.id.tv_select;
    public static int tv_title = R.id.tv_title;
    public static int txt_opensource_content = R.id.txt_opensource_content;
    public static int txt_title = R.id.txt_title;
    public static int txt_update_content = R.id.txt_update_content;
    public static int update_summary = R.id.update_summary;
    public static int vertical = R.id.vertical;
    public static int view_pager = R.id.view_pager;
    /**
     * view_pager, viewpager and views each copy their own same-named R.id entry. Their order
     * follows '_' (95) < 'p' (112) < 's' (115).
     */
    public static int viewpager = R.id.viewpager;
    public static int views = R.id.views;
    public static int week1 = R.id.week1;
    public static int week2 = R.id.week2;
    public static int week3 = R.id.week3;
    public static int week4 = R.id.week4;
    public static int week5 = R.id.week5;
    public static int week6 = R.id.week6;
    public static int week7 = R.id.week7;
    /**
     * week1 through week7 come before weekDes because digits are below upper-case letters.
     */
    public static int weekDes = R.id.weekDes;
    public static int weekParent = R.id.weekParent;
    public static int wlan_content_parent = R.id.wlan_content_parent;
    public static int wlan_parent = R.id.wlan_parent;
    public static int wlan_switch = R.id.wlan_switch;
    public static int wlan_switch_parent = R.id.wlan_switch_parent;
    public static int wlan_title = R.id.wlan_title;
    public static int wlan_value = R.id.wlan_value;
    /**
     * This is the last initializer the class runs. Once it finishes, every field holds its copied
     * value.
     */
    public static int wlan_value_content = R.id.wlan_value_content;
}
