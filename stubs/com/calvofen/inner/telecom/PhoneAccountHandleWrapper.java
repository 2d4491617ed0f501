// Stand-in for the OEM compat SDK's PhoneAccountHandleWrapper: the SIM slot and subscription of a phone
// account; the account id of a SIM account is its subscription id.
package com.calvofen.inner.telecom;

import android.telecom.PhoneAccountHandle;

public class PhoneAccountHandleWrapper {

    public static int getSubId(PhoneAccountHandle handle) {
        return Integer.parseInt(handle.getId());
    }

    public static int getSlotId(PhoneAccountHandle handle) throws ReflectiveOperationException {
        int subId = getSubId(handle);
        return (Integer) com.calvofen.inner.HiddenApi.invokeStatic("android.telephony.SubscriptionManager",
                "getSlotIndex", new Class<?>[]{int.class}, subId);
    }
}
