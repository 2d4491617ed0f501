/*
 * Maps view names to fixed int identifiers held in public static fields; the static block writes
 * each of the 88 fields exactly once when the class is first initialized, and a field missing from
 * it would read as 0. Apart from pelbetixTag, the declarations follow the names sorted as
 * case-sensitive text, and the ids rise in that order with gaps, so no id can be derived from a
 * neighbour.
 */
package app.resources;

public final class ViewIds
{
    /**
     * Declared first and holding the lowest id, 2131296378, even though its name would sort among
     * the p entries; it is the one break in the name order.
     */
    public static int pelbetixTag;
    /**
     * The seven app_not_installed_ ids are contiguous, 2131296405 for the action through
     * 2131296411 for the title, following the text order of the suffixes.
     */
    public static int app_not_installed_action;
    public static int app_not_installed_container;
    public static int app_not_installed_icon;
    public static int app_not_installed_icon_2;
    public static int app_not_installed_layout;
    public static int app_not_installed_subtitle;
    public static int app_not_installed_title;
    /**
     * The id 2131296436 belongs to this exact spelling, separate from end_barrier at 2131296749.
     */
    public static int barrie;
    public static int button_dislike_animation;
    public static int button_like_animation;
    public static int card_view;
    public static int cl_title;
    public static int content;
    public static int content_bg;
    public static int customTv;
    public static int default_listen_textview;
    public static int end_barrier;
    public static int error_action;
    public static int error_icon;
    public static int error_icon_2;
    public static int error_layout;
    /**
     * error_text is 2131296760 and error_text2 is 2131296761, while error_layout is 2131296758;
     * 2131296759 has no field here.
     */
    public static int error_text;
    public static int error_text2;
    /**
     * The five gradient_ entries go from gradient_dot_loading_view at 2131296821 to
     * gradient_loading_view at 2131296825 with no gaps.
     */
    public static int gradient_dot_loading_view;
    public static int gradient_loading_container;
    public static int gradient_loading_message;
    public static int gradient_loading_title;
    public static int gradient_loading_view;
    public static int guideline;
    public static int hot_tag;
    public static int icon;
    public static int item_title;
    public static int layout_bottom_bar;
    public static int layout_item_container;
    public static int layout_mask;
    public static int layout_top;
    public static int layout_update_container;
    public static int layout_update_more;
    public static int load_anim;
    public static int loading_icon_2;
    public static int loading_layout;
    public static int lottie_view;
    public static int moreNewsTv;
    /**
     * Upper-case letters sort before the underscore, so newsMid at 2131297104 and newsTime at
     * 2131297106 come before news_topic_state_view at 2131297110, both in declaration and in id
     * order.
     */
    public static int newsMid;
    public static int newsTime;
    public static int news_topic_state_view;
    /**
     * The no_permission_ ids run from 2131297124 to 2131297130 without gaps, action first and
     * title2 last, matching text order.
     */
    public static int no_permission_action;
    public static int no_permission_icon;
    public static int no_permission_icon_2;
    public static int no_permission_layout;
    public static int no_permission_layout_container;
    public static int no_permission_title;
    public static int no_permission_title2;
    public static int normal_layout;
    public static int play_button;
    public static int play_button_color_layout;
    public static int play_button_layout;
    public static int preferTv;
    public static int recycler_view;
    /**
     * The fourteen subscriber_ ids are contiguous from subscriber_container at 2131297688 to
     * subscriber_topic_container at 2131297701.
     */
    public static int subscriber_container;
    public static int subscriber_content;
    public static int subscriber_des;
    public static int subscriber_des_icon;
    public static int subscriber_des_text;
    public static int subscriber_done;
    public static int subscriber_done_image;
    public static int subscriber_done_text;
    public static int subscriber_error_action;
    public static int subscriber_error_text;
    public static int subscriber_error_view;
    public static int subscriber_loading_view;
    public static int subscriber_title;
    public static int subscriber_topic_container;
    public static int summary_text;
    public static int text_time;
    /**
     * The seven text_topic_ ids run from 2131297764 to 2131297770 with no gaps, item_from first
     * and title_left_icon last.
     */
    public static int text_topic_item_from;
    public static int text_topic_item_index;
    public static int text_topic_item_time;
    public static int text_topic_item_title;
    public static int text_topic_source_count;
    public static int text_topic_title;
    public static int text_topic_title_left_icon;
    public static int title_text;
    public static int tv_disclaimer;
    public static int tv_more_news;
    public static int tv_prefers;
    public static int vertical_view;
    
    static {
        // Assignments are in no sorted order; reordering them leaves every value unchanged because
        // no field is written twice and none reads another.
        ViewIds.error_action = 2131296755;
        ViewIds.error_icon = 2131296756;
        ViewIds.error_text = 2131296760;
        ViewIds.error_layout = 2131296758;
        ViewIds.button_dislike_animation = 2131296480;
        ViewIds.gradient_dot_loading_view = 2131296821;
        ViewIds.gradient_loading_view = 2131296825;
        ViewIds.load_anim = 2131296986;
        ViewIds.content = 2131296582;
        ViewIds.item_title = 2131296926;
        ViewIds.card_view = 2131296514;
        ViewIds.content_bg = 2131296587;
        ViewIds.title_text = 2131297806;
        ViewIds.layout_mask = 2131296959;
        ViewIds.icon = 2131296875;
        ViewIds.summary_text = 2131297704;
        ViewIds.preferTv = 2131297278;
        ViewIds.default_listen_textview = 2131296675;
        ViewIds.recycler_view = 2131297473;
        ViewIds.layout_top = 2131296962;
        ViewIds.customTv = 2131296659;
        ViewIds.moreNewsTv = 2131297058;
        ViewIds.tv_more_news = 2131297854;
        ViewIds.subscriber_content = 2131297689;
        ViewIds.subscriber_container = 2131297688;
        ViewIds.subscriber_done = 2131297693;
        ViewIds.tv_prefers = 2131297857;
        ViewIds.subscriber_loading_view = 2131297699;
        ViewIds.newsMid = 2131297104;
        ViewIds.newsTime = 2131297106;
        ViewIds.play_button = 2131297251;
        ViewIds.button_like_animation = 2131296485;
        ViewIds.hot_tag = 2131296873;
        // pelbetixTag is assigned here, midway through the block, yet its value is below every
        // other id in the class.
        ViewIds.pelbetixTag = 2131296378;
        ViewIds.layout_bottom_bar = 2131296956;
        ViewIds.play_button_color_layout = 2131297252;
        ViewIds.play_button_layout = 2131297253;
        ViewIds.no_permission_action = 2131297124;
        ViewIds.no_permission_title = 2131297129;
        ViewIds.no_permission_layout = 2131297127;
        ViewIds.subscriber_error_action = 2131297696;
        ViewIds.subscriber_error_text = 2131297697;
        ViewIds.gradient_loading_message = 2131296823;
        ViewIds.layout_update_container = 2131296965;
        ViewIds.layout_update_more = 2131296966;
        ViewIds.subscriber_des = 2131297690;
        ViewIds.subscriber_done_image = 2131297694;
        ViewIds.subscriber_topic_container = 2131297701;
        ViewIds.subscriber_title = 2131297700;
        ViewIds.subscriber_des_icon = 2131297691;
        ViewIds.subscriber_des_text = 2131297692;
        ViewIds.subscriber_done_text = 2131297695;
        ViewIds.tv_disclaimer = 2131297841;
        ViewIds.barrie = 2131296436;
        ViewIds.end_barrier = 2131296749;
        ViewIds.layout_item_container = 2131296957;
        ViewIds.lottie_view = 2131296998;
        ViewIds.normal_layout = 2131297144;
        ViewIds.text_time = 2131297763;
        ViewIds.news_topic_state_view = 2131297110;
        ViewIds.error_icon_2 = 2131296757;
        ViewIds.error_text2 = 2131296761;
        ViewIds.guideline = 2131296833;
        ViewIds.app_not_installed_action = 2131296405;
        ViewIds.app_not_installed_container = 2131296406;
        ViewIds.app_not_installed_icon = 2131296407;
        ViewIds.app_not_installed_title = 2131296411;
        ViewIds.app_not_installed_icon_2 = 2131296408;
        ViewIds.app_not_installed_layout = 2131296409;
        ViewIds.app_not_installed_subtitle = 2131296410;
        ViewIds.loading_icon_2 = 2131296994;
        ViewIds.loading_layout = 2131296995;
        ViewIds.no_permission_icon = 2131297125;
        ViewIds.no_permission_icon_2 = 2131297126;
        ViewIds.no_permission_layout_container = 2131297128;
        ViewIds.no_permission_title2 = 2131297130;
        ViewIds.gradient_loading_container = 2131296822;
        ViewIds.gradient_loading_title = 2131296824;
        ViewIds.subscriber_error_view = 2131297698;
        // vertical_view, at 2131297900, is the highest id in this class.
        ViewIds.vertical_view = 2131297900;
        ViewIds.text_topic_item_from = 2131297764;
        ViewIds.text_topic_item_index = 2131297765;
        ViewIds.text_topic_item_time = 2131297766;
        ViewIds.text_topic_item_title = 2131297767;
        ViewIds.text_topic_source_count = 2131297768;
        ViewIds.text_topic_title = 2131297769;
        ViewIds.text_topic_title_left_icon = 2131297770;
        // cl_title is written last, but its id, 2131296551, sits between card_view at 2131296514
        // and content at 2131296582, just as its name does.
        ViewIds.cl_title = 2131296551;
    }
    
    /**
     * Only chains to Object's constructor; with every field static and the class final, instances
     * hold nothing and the class cannot be extended.
     */
    public ViewIds() {
        super();
    }
}
