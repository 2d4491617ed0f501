// Stand-in for the OEM compat SDK's settings.SettingsCompat: reads and writes the system setting
// tables through the application's content resolver. The OEM's own app-settings table is kept in
// Settings.System here.
package settings;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsCompat {

    public static boolean putInt(String key, int value) {
        return Settings.Secure.putInt(ActivityThread.currentApplication().getContentResolver(), key, value);
    }

    public static class SecureSettings {

        public static int getInt(ContentResolver resolver, String key, int def) {
            return Settings.Secure.getInt(resolver, key, def);
        }
    }

    public static class AppSettings {

        public static String get(ContentResolver resolver, String key) {
            return Settings.System.getString(resolver, key);
        }

        public static boolean put(ContentResolver resolver, String key, String value) {
            return Settings.System.putString(resolver, key, value);
        }
    }
}
