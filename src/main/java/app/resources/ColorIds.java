/*
 * Maps color-table names to fixed int identifiers held in public static fields. Reading any field
 * first triggers class initialization, which runs the static block and writes every value before
 * the read completes, so callers never see an unset field; a field declared without an assignment
 * in the block would keep the default 0.
 */
package app.resources;

public final class ColorIds
{
    /**
     * The fields are not final, so they are not compile-time constants: a read fetches the current
     * value at run time, a switch case label cannot use them, and any code can overwrite them for
     * every other reader.
     */
    public static int ai_news_button_bg_topics;
    public static int ai_news_card_background;
    public static int ai_news_chip_gradient_end;
    public static int ai_news_chip_gradient_middle;
    public static int ai_news_chip_gradient_start;
    public static int ai_news_chip_select_background_color;
    public static int ai_news_chip_unselect_background_color;
    public static int ai_news_coui_tool_tips_shadow_color;
    public static int ai_news_loading_linear_color_1;
    public static int ai_news_loading_linear_color_2;
    public static int ai_news_loading_linear_color_3;
    public static int ai_news_loading_linear_color_4;
    public static int ai_news_loading_linear_color_5;
    public static int ai_news_no_permission_color;
    public static int ai_news_prefers_button_color;
    public static int ai_news_selected_shadow_color;
    public static int ai_news_subscriber_content_bg_color;
    public static int ai_news_subscriber_select_text_color;
    public static int ai_news_title_mask_gradient_end;
    public static int ai_news_title_mask_gradient_start;
    public static int ai_news_toast_color;
    public static int ai_news_topic_divider;
    public static int ai_news_topic_mask_color_1;
    public static int ai_news_topic_mask_color_2;
    public static int ai_news_topic_mask_color_3;
    public static int ai_news_topic_mask_color_4;
    public static int ai_news_topic_mask_color_5;
    public static int ai_news_topic_mask_color_6;
    public static int ai_news_topic_one;
    public static int ai_news_topic_source;
    public static int ai_news_topic_two;
    public static int ai_news_white;
    public static int pill_edge_glow;
    public static int pill_play_card_bg;
    
    static {
        // The 32 ai_news_ values run without gaps from 2131099798 to 2131099829 in the same order
        // as the declarations; for example ai_news_topic_mask_color_1 is 2131099820 and each
        // following mask color adds one.
        ColorIds.ai_news_button_bg_topics = 2131099798;
        ColorIds.ai_news_card_background = 2131099799;
        ColorIds.ai_news_chip_gradient_end = 2131099800;
        ColorIds.ai_news_chip_gradient_middle = 2131099801;
        ColorIds.ai_news_chip_gradient_start = 2131099802;
        ColorIds.ai_news_chip_select_background_color = 2131099803;
        ColorIds.ai_news_chip_unselect_background_color = 2131099804;
        ColorIds.ai_news_coui_tool_tips_shadow_color = 2131099805;
        ColorIds.ai_news_loading_linear_color_1 = 2131099806;
        ColorIds.ai_news_loading_linear_color_2 = 2131099807;
        ColorIds.ai_news_loading_linear_color_3 = 2131099808;
        ColorIds.ai_news_loading_linear_color_4 = 2131099809;
        ColorIds.ai_news_loading_linear_color_5 = 2131099810;
        ColorIds.ai_news_no_permission_color = 2131099811;
        ColorIds.ai_news_prefers_button_color = 2131099812;
        ColorIds.ai_news_selected_shadow_color = 2131099813;
        ColorIds.ai_news_subscriber_content_bg_color = 2131099814;
        ColorIds.ai_news_subscriber_select_text_color = 2131099815;
        ColorIds.ai_news_title_mask_gradient_end = 2131099816;
        ColorIds.ai_news_title_mask_gradient_start = 2131099817;
        ColorIds.ai_news_toast_color = 2131099818;
        // This value differs from DrawableIds.ai_news_topic_divider even though the names match,
        // so fields from different tables cannot stand in for one another.
        ColorIds.ai_news_topic_divider = 2131099819;
        ColorIds.ai_news_topic_mask_color_1 = 2131099820;
        ColorIds.ai_news_topic_mask_color_2 = 2131099821;
        ColorIds.ai_news_topic_mask_color_3 = 2131099822;
        ColorIds.ai_news_topic_mask_color_4 = 2131099823;
        ColorIds.ai_news_topic_mask_color_5 = 2131099824;
        ColorIds.ai_news_topic_mask_color_6 = 2131099825;
        ColorIds.ai_news_topic_one = 2131099826;
        ColorIds.ai_news_topic_source = 2131099827;
        ColorIds.ai_news_topic_two = 2131099828;
        ColorIds.ai_news_white = 2131099829;
        // The pill_ pair sits apart from the rest, at 2131101949 and 2131101950, so nothing using
        // this table should assume the identifiers form one unbroken run.
        ColorIds.pill_edge_glow = 2131101949;
        ColorIds.pill_play_card_bg = 2131101950;
    }
    
    public ColorIds() {
        super();
    }
}
