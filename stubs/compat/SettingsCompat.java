// Stand-in for the OEM compat SDK's compat.SettingsCompat (the pre-Android-U settings writer): writes
// the system and secure settings through the application's content resolver.
package compat;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsCompat {

    private static ContentResolver resolver() {
        return ActivityThread.currentApplication().getContentResolver();
    }

    public static boolean setAutoBrightnessAdj(float value) {
        return Settings.System.putFloat(resolver(), "screen_auto_brightness_adj", value);
    }

    public static class Writer {

        public static boolean putInt(String key, int value) {
            return Settings.System.putInt(resolver(), key, value);
        }

        public static boolean putString(String key, String value) {
            return Settings.System.putString(resolver(), key, value);
        }

        public static boolean putFloat(String key, float value) {
            return Settings.System.putFloat(resolver(), key, value);
        }
    }

    public static class LocationChanger {

        public static final String LOCATION_CHANGER = "location_changer";
        public static final int LOCATION_CHANGER_SYSTEM_SETTINGS = 1;

        public static boolean write(String key, int value) {
            return Settings.Secure.putInt(resolver(), key, value);
        }
    }
}
