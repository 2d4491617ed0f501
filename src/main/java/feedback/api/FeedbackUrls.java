/*
 * Collects feedback-service base URLs and relative endpoint paths as static strings.
 */
package feedback.api;

import app.env.EnvConfig;

public final class FeedbackUrls {

    /**
     * Both base URLs are read from EnvConfig once, when the class is initialized, and can still be
     * reassigned because they are not final.
     */
    public static String primaryBaseUrl = EnvConfig.getStaticUrl();
    public static String secondaryBaseUrl = EnvConfig.getRestUrl();

    public static final String putObjectPath = "/feedback-app/ocs/putobjectapp";
    public static final String notificationPath = "/myFeedback?isFromNotification=true";
    public static final String faqCategoryPath = "/feedback-app/faqcateType/checkFaqCateAndHotFaq";
    public static final String noReadCountPath = "/feedback-app/feedback/queryNoReadCountNew";
}
