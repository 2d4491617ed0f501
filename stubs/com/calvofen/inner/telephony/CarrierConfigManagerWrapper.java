// Stand-in for the OEM compat SDK's CarrierConfigManagerWrapper: the platform's default carrier config.
package com.calvofen.inner.telephony;

import android.os.PersistableBundle;
import android.telephony.CarrierConfigManager;

public class CarrierConfigManagerWrapper {

    public static PersistableBundle getDefaultConfig() throws ReflectiveOperationException {
        return (PersistableBundle) com.calvofen.inner.HiddenApi.invokeStatic(
                CarrierConfigManager.class.getName(), "getDefaultConfig", new Class<?>[0]);
    }
}
