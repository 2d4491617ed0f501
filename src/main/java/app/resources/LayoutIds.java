/*
 * Maps layout names to fixed int identifiers in public static fields, set once by the static block
 * on first class initialization; the thirteen ids run without gaps from 2131492928 to 2131492940
 * in the text order of the names.
 */
package app.resources;

public final class LayoutIds
{
    public static int ai_news_content_view;
    public static int ai_news_gradient_loading_layout;
    public static int ai_news_item_content;
    public static int ai_news_subscriber_content_view;
    public static int ai_news_subscriber_error;
    public static int ai_news_subscriber_loading;
    public static int ai_news_subscriber_view;
    public static int ai_news_toast_layout;
    public static int ai_news_topic_bottom_bar;
    public static int ai_news_topic_content_item;
    public static int ai_news_topic_content_view;
    public static int ai_news_topic_state_view;
    public static int ai_news_topic_update_view;
    
    static {
        LayoutIds.ai_news_content_view = 2131492928;
        LayoutIds.ai_news_gradient_loading_layout = 2131492929;
        LayoutIds.ai_news_item_content = 2131492930;
        // Written before ai_news_subscriber_content_view yet three ids higher, 2131492934 against
        // 2131492931; assignment order has no effect on the values, as with
        // ai_news_topic_update_view and ai_news_topic_state_view below.
        LayoutIds.ai_news_subscriber_view = 2131492934;
        LayoutIds.ai_news_subscriber_content_view = 2131492931;
        LayoutIds.ai_news_subscriber_error = 2131492932;
        LayoutIds.ai_news_subscriber_loading = 2131492933;
        LayoutIds.ai_news_toast_layout = 2131492935;
        LayoutIds.ai_news_topic_bottom_bar = 2131492936;
        LayoutIds.ai_news_topic_content_item = 2131492937;
        LayoutIds.ai_news_topic_content_view = 2131492938;
        LayoutIds.ai_news_topic_update_view = 2131492940;
        LayoutIds.ai_news_topic_state_view = 2131492939;
    }
    
    public LayoutIds() {
        super();
    }
}
