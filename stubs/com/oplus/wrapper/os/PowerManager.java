// Stand-in for the OEM wrapper SDK's com.oplus.wrapper.os.PowerManager: the platform
// PowerManager's hidden brightness setting.
package com.oplus.wrapper.os;

public class PowerManager {

    private final android.os.PowerManager mPowerManager;

    public PowerManager(android.os.PowerManager powerManager) {
        mPowerManager = powerManager;
    }

    public int getDefaultScreenBrightnessSetting() {
        return mPowerManager.getDefaultScreenBrightnessSetting();
    }
}
