/*
 * Maps drawable-table names to fixed int identifiers in public static fields, set once by the
 * static block when the class is first initialized. The ids rise with the names sorted as text,
 * from ai_news_add at 2131231448 to shape_button at 2131232149.
 */
package app.resources;

public final class DrawableIds
{
    public static int ai_news_add;
    public static int ai_news_bg;
    public static int ai_news_content_bg_src;
    public static int ai_news_default;
    public static int ai_news_default_bg;
    public static int ai_news_default_layout_bg;
    public static int ai_news_error;
    public static int ai_news_icon_pause;
    public static int ai_news_icon_play;
    public static int ai_news_icon_play_headset;
    public static int ai_news_more_icon;
    public static int ai_news_more_subscribe;
    public static int ai_news_next_ai;
    public static int ai_news_normal_layout_bg;
    public static int ai_news_oneplus_ai;
    public static int ai_news_oppo_ai;
    public static int ai_news_pause;
    public static int ai_news_placeholder;
    public static int ai_news_play;
    public static int ai_news_play_status;
    public static int ai_news_prefers_icon;
    /**
     * Shares its name with AttrIds.ai_news_provider but holds a different id, 2131231471 against
     * 2130903043, so the table a field is read from matters.
     */
    public static int ai_news_provider;
    public static int ai_news_round_bg;
    public static int ai_news_shape_tag;
    public static int ai_news_subscriber_bg;
    /**
     * Likewise differs from ColorIds.ai_news_topic_divider: 2131231475 here, 2131099819 there.
     */
    public static int ai_news_topic_divider;
    public static int ai_news_topic_dot_empty;
    public static int ai_news_topic_dot_fill;
    public static int ai_news_topic_more;
    public static int ai_news_topic_play;
    public static int ai_news_widget_icon;
    public static int bg_pill_card_glow;
    public static int hot_tag_hot;
    public static int hot_tag_new;
    public static int hot_tag_popular;
    public static int news_topic_title_left_icon;
    public static int shape_button;
    
    static {
        // Assignment order is unsorted and has no effect; each of the 37 fields is written exactly
        // once, and one left out would keep the default 0.
        DrawableIds.ai_news_provider = 2131231471;
        DrawableIds.ai_news_default_bg = 2131231452;
        DrawableIds.ai_news_default = 2131231451;
        DrawableIds.ai_news_add = 2131231448;
        DrawableIds.ai_news_icon_play = 2131231458;
        DrawableIds.ai_news_bg = 2131231449;
        DrawableIds.ai_news_icon_play_headset = 2131231459;
        DrawableIds.ai_news_icon_pause = 2131231457;
        DrawableIds.ai_news_more_subscribe = 2131231461;
        DrawableIds.ai_news_content_bg_src = 2131231450;
        DrawableIds.ai_news_more_icon = 2131231460;
        DrawableIds.ai_news_shape_tag = 2131231473;
        DrawableIds.ai_news_subscriber_bg = 2131231474;
        DrawableIds.ai_news_next_ai = 2131231462;
        DrawableIds.ai_news_pause = 2131231466;
        DrawableIds.ai_news_play = 2131231468;
        DrawableIds.ai_news_round_bg = 2131231472;
        DrawableIds.ai_news_widget_icon = 2131231480;
        DrawableIds.ai_news_play_status = 2131231469;
        DrawableIds.ai_news_normal_layout_bg = 2131231463;
        // The ids jump from this field at 2131231454 to ai_news_icon_pause at 2131231457; the two
        // values between have no field in this table.
        DrawableIds.ai_news_error = 2131231454;
        DrawableIds.ai_news_default_layout_bg = 2131231453;
        DrawableIds.ai_news_oneplus_ai = 2131231464;
        DrawableIds.ai_news_oppo_ai = 2131231465;
        DrawableIds.shape_button = 2131232149;
        DrawableIds.bg_pill_card_glow = 2131231505;
        DrawableIds.ai_news_placeholder = 2131231467;
        // The three hot_tag_ ids run 2131231836 for hot, 2131231837 for new and 2131231838 for
        // popular, matching their text order rather than this assignment order.
        DrawableIds.hot_tag_new = 2131231837;
        DrawableIds.hot_tag_popular = 2131231838;
        DrawableIds.hot_tag_hot = 2131231836;
        DrawableIds.ai_news_topic_dot_fill = 2131231477;
        DrawableIds.ai_news_topic_dot_empty = 2131231476;
        DrawableIds.ai_news_topic_play = 2131231479;
        DrawableIds.ai_news_topic_divider = 2131231475;
        DrawableIds.ai_news_topic_more = 2131231478;
        DrawableIds.news_topic_title_left_icon = 2131232064;
        DrawableIds.ai_news_prefers_icon = 2131231470;
    }
    
    /**
     * Only chains to Object's constructor; the class keeps no instance state.
     */
    public DrawableIds() {
        super();
    }
}
