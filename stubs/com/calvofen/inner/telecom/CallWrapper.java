// Stand-in for the OEM compat SDK's CallWrapper: the platform's internal id of a telecom Call.
package com.calvofen.inner.telecom;

import android.telecom.Call;

import com.calvofen.inner.HiddenApi;

public class CallWrapper {

    public static String internalGetCallId(Call call) throws ReflectiveOperationException {
        return (String) HiddenApi.invoke(call, "internalGetCallId", new Class<?>[0]);
    }
}
