/*
 * Gives each view id resource a named int as a public static, non-final field, so views can be
 * found by id without writing the number. Only fields are declared. As with the other id classes,
 * the values are read at run time and cannot be used as switch case labels. Values rise from each
 * field to the next, following the names sorted by character code.
 */
package app.resource;

// View id resource ids.
public final class ViewIds {
    public static int action_custom_play = 2131296340;
    public static int action_info = 2131296344;
    public static int action_loading = 2131296345;
    public static int action_pause = 2131296351;
    public static int action_play = 2131296352;
    public static int action_play_ll = 2131296353;
    public static int action_play_rl = 2131296354;
    public static int action_title = 2131296356;
    public static int action_yg = 2131296357;
    public static int add_icon = 2131296364;
    public static int add_topics = 2131296371;
    public static int anim_arrow = 2131296391;
    public static int appBarLayout = 2131296399;
    public static int article_divider = 2131296416;
    public static int article_one_container = 2131296417;
    public static int article_one_more = 2131296418;
    public static int article_one_title = 2131296419;
    public static int article_title = 2131296420;
    public static int article_title_more = 2131296421;
    public static int btn_load_more = 2131296475;
    public static int btn_play = 2131296476;
    public static int cancel = 2131296489;
    public static int card_action_play = 2131296502;
    public static int chip_group = 2131296540;
    public static int cl_content = 2131296547;
    public static int cl_root = 2131296548;
    public static int collapsingToolbarLayout = 2131296566;
    public static int content = 2131296582;
    /**
     * contentTv (2131296586) sorts before content_root (2131296592) because a capital T comes
     * before an underscore by character code.
     */
    public static int contentTv = 2131296586;
    public static int content_root = 2131296592;
    public static int customTv = 2131296659;
    public static int desc = 2131296685;
    public static int detailTag = 2131296695;
    public static int detailTagCard = 2131296696;
    public static int detailTime = 2131296697;
    public static int detail_content = 2131296698;
    public static int detail_header_blur_iv = 2131296699;
    public static int detail_header_iv = 2131296700;
    public static int detail_header_title = 2131296701;
    public static int divider = 2131296712;
    public static int divider_line = 2131296713;
    public static int finish_icon = 2131296780;
    public static int fl_cl_content = 2131296791;
    public static int fragment_container_view = 2131296800;
    public static int gotoDetail = 2131296819;
    public static int header_root = 2131296839;
    public static int icon = 2131296875;
    public static int image = 2131296891;
    public static int imageParent = 2131296894;
    public static int imageSmall = 2131296895;
    public static int image_tag = 2131296899;
    /**
     * included_load_error_layout (2131296906) and load_error_layout (2131296990) are different
     * ids, so a lookup by one will not match a view that carries the other.
     */
    public static int included_error_layout = 2131296905;
    public static int included_load_error_layout = 2131296906;
    public static int included_no_topic_update_layout = 2131296907;
    public static int item_setting = 2131296923;
    public static int iv = 2131296928;
    public static int layout_trigger_icons = 2131296964;
    public static int listContent = 2131296975;
    public static int ll_desc = 2131296981;
    public static int ll_loading_layout = 2131296983;
    public static int load_anim = 2131296986;
    /**
     * The load_error_ views take five consecutive ids, 2131296987 to 2131296991, for button, desc,
     * img, layout and title. The no_content_ views repeat that set at 2131297119 to 2131297123,
     * while the no_topic_ views have four ids and no button.
     */
    public static int load_error_button = 2131296987;
    public static int load_error_desc = 2131296988;
    public static int load_error_img = 2131296989;
    public static int load_error_layout = 2131296990;
    public static int load_error_title = 2131296991;
    public static int loadingView = 2131296993;
    public static int lottie_view = 2131296998;
    public static int middle_line = 2131297046;
    public static int name = 2131297087;
    public static int negative = 2131297097;
    public static int newsDes = 2131297102;
    public static int newsItemView = 2131297103;
    public static int newsMid = 2131297104;
    public static int newsTag = 2131297105;
    public static int newsTime = 2131297106;
    public static int news_coordinator = 2131297107;
    public static int news_margin = 2131297108;
    public static int news_rv = 2131297109;
    public static int noContent = 2131297112;
    public static int no_content_button = 2131297119;
    public static int no_content_desc = 2131297120;
    public static int no_content_img = 2131297121;
    public static int no_content_layout = 2131297122;
    public static int no_content_title = 2131297123;
    public static int no_search_result_img = 2131297131;
    public static int no_search_result_root = 2131297132;
    public static int no_search_result_title = 2131297133;
    public static int no_topic_desc = 2131297134;
    public static int no_topic_img = 2131297135;
    public static int no_topic_layout = 2131297136;
    public static int no_topic_title = 2131297137;
    public static int normal_bottom_sheet_toolbar = 2131297143;
    public static int playDetailParent = 2131297250;
    public static int play_button_color_layout = 2131297252;
    public static int play_container = 2131297254;
    public static int playing_anim = 2131297255;
    public static int positive = 2131297276;
    public static int progress = 2131297444;
    public static int progress_bg = 2131297446;
    /**
     * recyclerView (2131297472) and recycler_view (2131297473) are separate ids, so a lookup by
     * one will not match a view carrying the other.
     */
    public static int recyclerView = 2131297472;
    public static int recycler_view = 2131297473;
    public static int rl_action_play = 2131297487;
    public static int rl_load_error = 2131297492;
    public static int rl_load_more = 2131297493;
    public static int rl_network_error = 2131297495;
    public static int rl_no_content = 2131297496;
    /**
     * rootView (2131297499) and rootview (2131297504) differ only in letter case. Java identifiers
     * are case-sensitive, so these are two fields with two values, and rootView sorts first
     * because V comes before v.
     */
    public static int rootView = 2131297499;
    public static int rootview = 2131297504;
    public static int save = 2131297516;
    /**
     * The six shrink_ ids are consecutive, 2131297609 to 2131297614.
     */
    public static int shrink_container = 2131297609;
    public static int shrink_content = 2131297610;
    public static int shrink_expand = 2131297611;
    public static int shrink_expand_container = 2131297612;
    public static int shrink_one_container = 2131297613;
    public static int shrink_title = 2131297614;
    public static int source = 2131297646;
    public static int sub_title = 2131297684;
    public static int subscribeMore = 2131297687;
    public static int task_color = 2131297736;
    public static int task_gray = 2131297738;
    public static int time = 2131297779;
    public static int title = 2131297798;
    public static int title_news = 2131297803;
    public static int toolbar = 2131297812;
    public static int topic_item = 2131297816;
    public static int ttsLength = 2131297830;
    public static int tv_description = 2131297840;
    public static int tv_disclaimer = 2131297841;
    public static int tv_duration = 2131297844;
    public static int tv_empty = 2131297846;
    public static int tv_title = 2131297866;
    /**
     * The ranges of the three id classes do not overlap: drawables end at 2131232305, view ids
     * span 2131296340 to 2131297890, and layouts start at 2131492893. Among these fields, a value
     * taken from one class therefore never equals a value from another.
     */
    public static int unsubscribe = 2131297890;
}
