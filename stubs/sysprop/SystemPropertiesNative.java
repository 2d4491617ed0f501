// Stand-in for the OEM compat SDK's SystemPropertiesNative (the pre-Android-U way to read system
// properties): reads the platform system properties.
package sysprop;

import android.os.SystemProperties;

public class SystemPropertiesNative {

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }
}
