/*
 * Wraps two phone number helpers from PhoneNumberUtilsWrapper, so that any Throwable they raise is
 * logged under TAG instead of reaching the caller.
 */
package com.calvofen.compat.telephony;

import android.util.Log;

import com.calvofen.inner.telephony.PhoneNumberUtilsWrapper;

public class PhoneNumberUtilsNative {
    private static final String TAG = "PhoneNumberUtilsNative";

    private PhoneNumberUtilsNative() {
    }

    public static String cdmaCheckAndProcessPlusCode(String dialStr) {
        // Stays null if the wrapper throws, so callers must check for null before using the
        // result.
        String result = null;
        try {
            result = PhoneNumberUtilsWrapper.cdmaCheckAndProcessPlusCode(dialStr);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    public static boolean isVoiceMailNumber(int subId, String number) {
        // A failed check reports the number as not being a voicemail number.
        boolean result = false;
        try {
            result = PhoneNumberUtilsWrapper.isVoiceMailNumber(subId, number);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
