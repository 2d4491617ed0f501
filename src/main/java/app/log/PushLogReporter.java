/*
 * Builds a fixed set of string fields for a push-log event and hands them to
 * StatisticsReporter.track2 under fixed IDs; the Context comes from AppContext when the single
 * instance is created.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import app.AppContext;

import java.util.HashMap;
import java.util.Map;

import util.ApkInfoUtil;

public class PushLogReporter {

    private static PushLogReporter instance;
    private Context context = AppContext.INSTANCE.getContext();
    private String openId = "1234567890123";

    /**
     * Lazily creates one instance under the class lock; every call takes the lock, not only the
     * first.
     */
    public static PushLogReporter getInstance() {
        synchronized (PushLogReporter.class) {
            if (instance == null) {
                instance = new PushLogReporter();
            }
        }
        return instance;
    }


    private Map<String, String> buildParams(String business, String logCache, String commentId, boolean isSuccess) {
        String traceId = commentId;
        // A null or empty commentId becomes an empty traceId, so the map never carries a null
        // trace.
        if (TextUtils.isEmpty(traceId)) {
            traceId = "";
        }

        Map<String, String> dataMap = new HashMap<>();
        // String concatenation turns the numeric version code into its decimal string.
        String versionCode = ApkInfoUtil.getVersionCode(context) + "";
        String appName = context.getPackageName();
        dataMap.put("traceId", traceId + "");
        dataMap.put("appVersionCode", versionCode);
        dataMap.put("appName", appName);
        dataMap.put("content", logCache);
        dataMap.put("business", business);
        dataMap.put("openid", openId);
        dataMap.put("status", isSuccess ? "ok" : "failure");
        return dataMap;
    }


    public void reportPushLog(String business, String commentId, boolean isSuccess) {
        // The content is always this fixed text; only business, commentId and isSuccess change
        // from call to call.
        String content = "business push log files to MDP platform !";
        Map<String, String> dataMap = buildParams(business, content, commentId, isSuccess);
        StatisticsReporter.getInstance().track2(126900L, "event_log", "126902", dataMap);

    }
}
