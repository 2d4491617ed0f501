/*
 * Reads facts about the caller's own package from PackageManager. Each method fetches PackageInfo
 * for context.getPackageName() with flags 0 and returns one field. Any exception is logged through
 * OplusTrackLog.error, which logs regardless of the enabled flag, and the method falls back to 0
 * for the version code or "0" for the strings. Callers therefore never see an exception, but "0"
 * may mean either a real value or a failure.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkInfoUtil {
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // versionCode keeps its initial 0 when the lookup throws, so 0 is the failure value.
            versionCode = pi.versionCode;
        } catch (Exception e) {
            OplusTrackLog.error("ApkInfoUtil", () -> e.toString());
        }
        return versionCode;
    }

    /**
     * Returns "0" in three cases: the lookup throws, PackageInfo is null, or versionName is null.
     * Only a non-null name is returned, and it is logged at info level when logging is enabled.
     */
    public static String getVersionName(Context context) {
        String versionName = "0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
                if (versionName != null) {
                    OplusTrackLog.info("ApkInfoUtil", () -> "versionName=" + pi.versionName);
                    return versionName;
                }
            }
            return "0";
        } catch (Exception e) {
            OplusTrackLog.error("ApkInfoUtil", () -> e.toString());
        }
        return versionName;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // The label from loadLabel is a CharSequence, and toString gives a plain String. A
            // null applicationInfo raises an exception, which the catch turns into "0".
            return info.applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            OplusTrackLog.error("ApkInfoUtil", () -> e.toString());
        }
        return "0";
    }

    public static String getPackageName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // This returns the package name as recorded in PackageInfo. When the lookup fails, the
            // result is "0" rather than the context's own name.
            return info.packageName;
        } catch (Exception e) {
            OplusTrackLog.error("ApkInfoUtil", () -> e.toString());
        }
        return "0";
    }
}
