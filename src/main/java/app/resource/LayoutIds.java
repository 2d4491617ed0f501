/*
 * Gives each layout resource a named int id as a public static, non-final field, so other code can
 * refer to a layout through a field instead of a raw number; the class declares no behaviour.
 */
package app.resource;

// Layout resource ids.
public final class LayoutIds {
    /**
     * Ids rise down the list in name order. The four activity_ai_news_ fields are consecutive,
     * 2131492893 to 2131492896, while activity_news_privacy jumps to 2131492915.
     */
    public static int activity_ai_news_details = 2131492893;
    public static int activity_ai_news_list = 2131492894;
    public static int activity_ai_news_prefers = 2131492895;
    public static int activity_ai_news_setting_api = 2131492896;
    public static int activity_news_privacy = 2131492915;
    public static int activity_topic_detail = 2131492925;
    public static int custom_linearlayout = 2131493096;
    public static int dialog_nearby = 2131493118;
    public static int fragment_ai_topics = 2131493130;
    public static int fragment_playlist = 2131493150;
    public static int item_article_detail_title = 2131493173;
    public static int item_auto_task_framelayout = 2131493179;
    public static int item_bottom_margin = 2131493181;
    /**
     * The six item_detail_ fields run without gaps from 2131493193 to 2131493198, ordered article,
     * child_article, content, footer, image, text by name.
     */
    public static int item_detail_article = 2131493193;
    public static int item_detail_child_article = 2131493194;
    public static int item_detail_content = 2131493195;
    public static int item_detail_footer = 2131493196;
    public static int item_detail_image = 2131493197;
    public static int item_detail_text = 2131493198;
    public static int item_match_more_topics = 2131493233;
    public static int item_nearby_poi = 2131493238;
    public static int item_news_layout = 2131493240;
    public static int item_ongoing_recommendations = 2131493244;
    public static int item_playlist = 2131493247;
    public static int item_playlist_placeholder = 2131493248;
    public static int item_prefer_chip_choice = 2131493249;
    public static int item_topic_content = 2131493264;
    public static int item_topic_header = 2131493265;
    public static int item_topic_no_more_footer = 2131493266;
    public static int layout_floating_play_button = 2131493272;
    /**
     * layout_load_error is 2131493273 and layout_no_network is 2131493275, and 2131493274 matches
     * no field here, so these layouts cannot be stepped through by adding one.
     */
    public static int layout_load_error = 2131493273;
    public static int layout_no_network = 2131493275;
    public static int layout_no_search_content = 2131493276;
    public static int layout_no_topic = 2131493277;
    public static int layout_no_topic_update = 2131493278;
    public static int news_detail_appbar_with_divider_layout = 2131493341;
    public static int news_list_content_layout = 2131493342;
    public static int play_ai_btn_layout = 2131493360;
    public static int shortcut_add = 2131493398;
    public static int toast_layout = 2131493403;
    public static int topics_appbar_layout = 2131493404;
}
