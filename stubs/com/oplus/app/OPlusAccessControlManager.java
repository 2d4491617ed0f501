// Stand-in for the OEM framework's com.oplus.app.OPlusAccessControlManager (app lock service). No
// package is locked on this machine, so none reads as encrypted.
package com.oplus.app;

public class OPlusAccessControlManager {

    public static final int USER_CURRENT = -2;

    private static final OPlusAccessControlManager INSTANCE = new OPlusAccessControlManager();

    public static OPlusAccessControlManager getInstance() {
        return INSTANCE;
    }

    public boolean isEncryptedPackage(String packageName, int userId) {
        return false;
    }
}
