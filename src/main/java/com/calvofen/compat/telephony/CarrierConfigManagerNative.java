/*
 * Fetches the default carrier config bundle from CarrierConfigManagerWrapper, and returns null
 * with a log entry under TAG if that call throws, so callers must handle null.
 */
package com.calvofen.compat.telephony;

import android.os.PersistableBundle;
import android.util.Log;

import com.calvofen.inner.telephony.CarrierConfigManagerWrapper;

public class CarrierConfigManagerNative {
    private static final String TAG = "CarrierConfigManagerNative";

    public static PersistableBundle getDefaultConfig(){
        PersistableBundle result = null;
        try {
            result = CarrierConfigManagerWrapper.getDefaultConfig();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
