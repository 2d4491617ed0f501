// Stand-in for the OEM wrapper SDK's com.oplus.wrapper.provider.Settings: the platform's hidden
// settings constants.
package com.oplus.wrapper.provider;

public class Settings {

    public static final class Global {
        public static final int ZEN_MODE_OFF = 0;
        public static final int ZEN_MODE_IMPORTANT_INTERRUPTIONS = 1;
    }

    public static final class Secure {
        public static final String LOCATION_CHANGER = "location_changer";
        public static final int LOCATION_CHANGER_SYSTEM_SETTINGS = 1;
    }
}
