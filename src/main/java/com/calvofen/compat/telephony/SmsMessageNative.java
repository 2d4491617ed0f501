/*
 * Forwards SmsMessage queries and updates, including subscription id, encoding type, destination
 * address and submit PDU building, to SmsMessageWrapper. Each method catches any Throwable, logs
 * its toString under TAG and returns a fixed fallback: null for objects, -1 for the subscription
 * id, false for EMS support, ENCODING_UNKNOWN for the encoding and true for the null check.
 * setSubId returns nothing, so a failed update shows only in the log.
 */
package com.calvofen.compat.telephony;

import android.telephony.SmsMessage;
import android.util.Log;

import com.calvofen.inner.telephony.SmsMessageWrapper;

public class SmsMessageNative {
    private static final String TAG = "SmsMessageNative";

    private SmsMessageNative() {
    }

    public static boolean isWrappedSmsMessageNull(SmsMessage message) {
        // Defaults to true, so if the check itself throws, callers treat the message as having no
        // wrapped message.
        boolean result = true;
        try {
            result = SmsMessageWrapper.isWrappedSmsMessageNull(message);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * Used as the fallback in getEncodingType, and 0 is the value of SmsMessage.ENCODING_UNKNOWN
     * in the platform API.
     */
    private static final int ENCODING_UNKNOWN = 0;

    public static int getSubId(SmsMessage message) {
        int result = -1;
        try {
            result = SmsMessageWrapper.getSubId(message);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * The message is updated in place by the wrapper, and an exception leaves it as the wrapper
     * left it.
     */
    public static void setSubId(SmsMessage message, int subId) {
        try {
            SmsMessageWrapper.setSubId(message, subId);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }

    public static boolean hasEmsSupport() {
        boolean result = false;
        try {
            result = SmsMessageWrapper.hasEmsSupport();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    public static int getEncodingType(SmsMessage message) {
        int result = ENCODING_UNKNOWN;
        try {
            result = SmsMessageWrapper.getEncodingType(message);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    public static String getDestinationAddress(SmsMessage message) {
        String result = null;
        try {
            result = SmsMessageWrapper.getDestinationAddress(message);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * Returns null when the wrapper throws, so the result must be checked before its encoded
     * fields are read.
     */
    public static SmsMessage.SubmitPdu getSubmitPdu(String scAddr, String destAddr,
            String message, boolean statusReportRequested, int subId) {
        SmsMessage.SubmitPdu result = null;
        try {
            result = SmsMessageWrapper.getSubmitPdu(scAddr, destAddr, message,
                    statusReportRequested, subId);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
