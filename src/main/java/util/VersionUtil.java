/*
 * Checks the version of one fixed package, whose name is decoded from Base64 as UTF-8 once, when
 * the class initialises. getAppVersionCode feeds isVersionSupported, which accepts a version at or
 * above a threshold and also accepts a missing package. isRecorderSupported passes the check to
 * ContentProviderRecorder unchanged.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.oplus.drs.statistics.record.ContentProviderRecorder;

import java.nio.charset.StandardCharsets;

public class VersionUtil {

    private static final String dataCollectionPackage = new String(
            Base64.decode("Y29tLm5lYXJtZS5zdGF0aXN0aWNzLnJvbQ==", Base64.DEFAULT),
            StandardCharsets.UTF_8
    );

    /**
     * Returns the long version code, or -1 when PackageManager reports the package as not found.
     * Other exceptions are not caught here and reach the caller.
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(dataCollectionPackage, PackageManager.GET_ACTIVITIES);
            return packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            OplusTrackLog.warn("VersionUtil", () -> "getDataCollectionAppVersion exception: " + e.toString());
        }
        return -1;
    }

    public static boolean isRecorderSupported(Context context) {
        return ContentProviderRecorder.isSupport(context);
    }

    public static boolean isVersionSupported(Context context) {
        final long version = VersionUtil.getAppVersionCode(context);
        // -1 passes the check, so an absent package counts as supported. For example, 5118000
        // gives true, 5117999 gives false, and a missing package gives -1, which gives true.
        return version >= 5118000 || version == -1;
    }
}
