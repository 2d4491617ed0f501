// Stand-in for the OEM compat SDK's OplusSystemPropertiesNative (the pre-Android-U way to read the
// OEM properties): the OEM properties are read from the platform system properties.
package sysprop;

import android.os.SystemProperties;

public class OplusSystemPropertiesNative {

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }
}
