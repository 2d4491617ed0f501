// Stand-in for the OEM compat SDK's PhoneNumberUtilsWrapper: the platform's PhoneNumberUtils calls
// that are not public.
package com.calvofen.inner.telephony;

import android.telephony.PhoneNumberUtils;

import com.calvofen.inner.HiddenApi;

public class PhoneNumberUtilsWrapper {

    public static String cdmaCheckAndProcessPlusCode(String dialStr) {
        return PhoneNumberUtils.cdmaCheckAndProcessPlusCode(dialStr);
    }

    public static boolean isVoiceMailNumber(int subId, String number) throws ReflectiveOperationException {
        return (Boolean) HiddenApi.invokeStatic(PhoneNumberUtils.class.getName(), "isVoiceMailNumber",
                new Class<?>[]{int.class, String.class}, subId, number);
    }
}
