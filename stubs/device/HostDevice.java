// Stand-in for the device the app runs on: the host apps its system image preinstalls (the scene service,
// the health, speech-assistant and radio apps, with the package, label, version and meta-data that the code
// checks) and the OEM OS version that its build properties carry. Robolectric's device has neither; the test
// host puts them in place before the Application is created (src/test/java/device/HostDeviceSetup.kt, which
// Robolectric finds through META-INF/services), so every start, the README's included, sees them.
package device;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class HostDevice {

    /** The system property that carries the OEM OS version (com.oplus.os.OplusBuild reads it). */
    public static final String OS_VERSION_PROPERTY = "ro.build.version.oplus.osversion";

    /** OS 16, the newest version that the code branches on (FeatureUtils.oplusOs37Plus). */
    public static final String OS_VERSION = "37";

    private HostDevice() {
    }

    /** The preinstalled host apps. */
    public static List<PackageInfo> hostApps() {
        Bundle sceneService = new Bundle();
        // every trigger level (FeatureUtils: basic 1, intermediate 3, advanced 4)
        sceneService.putInt("com.oplus.sceneservice.support_shortcut_trigger", 4);
        return Arrays.asList(
                // the newest minimum that a trigger spec asks for (TriggerSpecRepository: 20902)
                app("com.coloros.sceneservice", "Scene service", 20902, sceneService),
                app("com.heytap.health", "Health", 1, null),
                app("com.heytap.speechassist", "Speech assistant", 99_999_999, null),
                app("com.heytap.radio", "Radio", 1, null));
    }

    private static PackageInfo app(String packageName, String label, long versionCode, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.enabled = true;
        info.applicationInfo.metaData = metaData;
        return info;
    }
}
