// Stand-in for the quick-app platform SDK's entry class that the app imports as quickapp.BackgroundManager
// (used by app.instant.InstantHelper): tells whether the quick-app platform is installed and can open a
// "hap" uri, and builds a request that opens the uri in the platform, reporting the outcome to a
// router.RouteCallback (code 1 when the platform was started).
package quickapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import router.RouteCallback;

public class BackgroundManager {

    private static final String[] PLATFORM_PACKAGES = {
            "com.nearme.instant.platform", "com.heytap.instant.platform"
    };

    public static boolean isPlatformInstalled(Context context) {
        return getPlatformPackage(context) != null;
    }

    public static boolean isValidUri(String uri) {
        if (uri == null || uri.isEmpty()) {
            return false;
        }
        Uri parsed = Uri.parse(uri);
        return "hap".equals(parsed.getScheme()) && parsed.getAuthority() != null;
    }

    /**
     * True when the installed platform has an activity for the uri.
     */
    public static boolean isPlatformFit(Context context, String uri) {
        String platform = getPlatformPackage(context);
        if (platform == null || !isValidUri(uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(platform);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static Request.Builder newRequest(String appId, String sign) {
        return new Request.Builder();
    }

    private static String getPlatformPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : PLATFORM_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not this one
            }
        }
        return null;
    }

    public static class Request {
        private final String uri;
        private final RouteCallback callback;

        private Request(String uri, RouteCallback callback) {
            this.uri = uri;
            this.callback = callback;
        }

        /**
         * Opens the uri in the platform; the callback gets code 1 when it was started, else -1.
         */
        public void start(Context context) {
            RouteCallback.RouteResult result = new RouteCallback.RouteResult();
            String platform = getPlatformPackage(context);
            if (platform == null || !isValidUri(uri)) {
                result.setCode(-1);
                result.setMessage("platform not installed or invalid uri");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                        .setPackage(platform)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    result.setCode(1);
                    result.setMessage("success");
                } catch (ActivityNotFoundException | SecurityException e) {
                    result.setCode(-1);
                    result.setMessage(e.toString());
                }
            }
            if (callback != null) {
                callback.onAuth(result);
            }
        }

        public static class Builder {
            private String uri;
            private RouteCallback callback;

            public Builder setUri(String uri) {
                this.uri = uri;
                return this;
            }

            public Builder setCallback(RouteCallback callback) {
                this.callback = callback;
                return this;
            }

            public Request build() {
                return new Request(uri, callback);
            }
        }
    }
}
