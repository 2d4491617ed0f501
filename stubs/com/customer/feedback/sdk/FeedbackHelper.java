// Stand-in for the feedback SDK's com.customer.feedback.sdk.FeedbackHelper: keeps the settings the app
// gives the feedback page (user's network consent, device id, app version, debug logging,
// environment: 0 release, 1 test).
package com.customer.feedback.sdk;

public class FeedbackHelper {

    private static boolean sNetworkUserAgree;
    private static String sId;
    private static String sAppVersion;
    private static boolean sLogDebugging;
    private static int sEnv;

    public static void setNetworkUserAgree(boolean agree) {
        sNetworkUserAgree = agree;
    }

    public static void setId(String id) {
        sId = id;
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    public static void setLogDebugging(boolean debugging) {
        sLogDebugging = debugging;
    }

    public static void setEnv(int env) {
        sEnv = env;
    }
}
