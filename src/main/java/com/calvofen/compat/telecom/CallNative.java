/*
 * Gets the internal id of a telecom Call through CallWrapper, logging any Throwable under TAG and
 * returning null instead of letting it propagate.
 */
package com.calvofen.compat.telecom;

import android.telecom.Call;
import android.util.Log;

import com.calvofen.inner.telecom.CallWrapper;

public class CallNative {
    private static final String TAG = "CallNative";

    public static String internalGetCallId(Call call) {
        String result = null;
        try {
            result = CallWrapper.internalGetCallId(call);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
