/*
 * Reads the slot id and subscription id of a PhoneAccountHandle through PhoneAccountHandleWrapper,
 * catching any Throwable, Errors included, and logging it under TAG.
 */
package com.calvofen.compat.telecom;

import android.telecom.PhoneAccountHandle;
import android.util.Log;

import com.calvofen.inner.telecom.PhoneAccountHandleWrapper;

public class PhoneAccountHandleNative {
    private static final String TAG = "PhoneAccountHandleNative";

    private PhoneAccountHandleNative() {
    }

    public static int getSlotId(PhoneAccountHandle handle) {
        // Left at -1 when the wrapper throws, so a failed lookup and a real -1 from the wrapper
        // look the same to callers.
        int result = -1;
        try {
            result = PhoneAccountHandleWrapper.getSlotId(handle);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    public static int getSubId(PhoneAccountHandle handle) {
        int result = -1;
        try {
            result = PhoneAccountHandleWrapper.getSubId(handle);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
