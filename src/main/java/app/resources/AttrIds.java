/*
 * Maps five names to fixed int identifiers through public static fields; the static block writes
 * each field once when the class is first initialized, and the constructor adds no state.
 */
package app.resources;

public final class AttrIds
{
    public static int ai_news_default_gradient;
    public static int ai_news_provider;
    public static int ai_news_subscriber_topic_title_more;
    public static int ai_news_subscriber_topic_title_one;
    public static int ai_news_topic_mask_color;
    
    static {
        AttrIds.ai_news_default_gradient = 2130903042;
        AttrIds.ai_news_provider = 2130903043;
        AttrIds.ai_news_subscriber_topic_title_more = 2130903044;
        AttrIds.ai_news_subscriber_topic_title_one = 2130903045;
        AttrIds.ai_news_topic_mask_color = 2130903046;
    }
    
    public AttrIds() {
        super();
    }
}
