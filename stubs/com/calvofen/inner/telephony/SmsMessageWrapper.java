// Stand-in for the OEM compat SDK's SmsMessageWrapper: the platform's SmsMessage members that are not
// public.
package com.calvofen.inner.telephony;

import android.telephony.SmsMessage;

import com.calvofen.inner.HiddenApi;

public class SmsMessageWrapper {

    public static boolean isWrappedSmsMessageNull(SmsMessage message) throws ReflectiveOperationException {
        return HiddenApi.getField(message, "mWrappedSmsMessage") == null;
    }

    public static int getSubId(SmsMessage message) throws ReflectiveOperationException {
        return (Integer) HiddenApi.invoke(message, "getSubId", new Class<?>[0]);
    }

    public static void setSubId(SmsMessage message, int subId) throws ReflectiveOperationException {
        HiddenApi.invoke(message, "setSubId", new Class<?>[]{int.class}, subId);
    }

    public static boolean hasEmsSupport() throws ReflectiveOperationException {
        return (Boolean) HiddenApi.invokeStatic(SmsMessage.class.getName(), "hasEmsSupport", new Class<?>[0]);
    }

    public static int getEncodingType(SmsMessage message) throws ReflectiveOperationException {
        Object wrapped = HiddenApi.getField(message, "mWrappedSmsMessage");
        Object details = HiddenApi.invoke(wrapped, "getEncodingType", new Class<?>[0]);
        return (Integer) details;
    }

    public static String getDestinationAddress(SmsMessage message) throws ReflectiveOperationException {
        return (String) HiddenApi.invoke(message, "getDestinationAddress", new Class<?>[0]);
    }

    public static SmsMessage.SubmitPdu getSubmitPdu(String scAddr, String destAddr, String message,
            boolean statusReportRequested, int subId) throws ReflectiveOperationException {
        return (SmsMessage.SubmitPdu) HiddenApi.invokeStatic(SmsMessage.class.getName(), "getSubmitPdu",
                new Class<?>[]{String.class, String.class, String.class, boolean.class, int.class},
                scAddr, destAddr, message, statusReportRequested, subId);
    }
}
