/*
 * Static facade that forwards byte and string digests, URL parameter value encoding and URL sign
 * digest requests unchanged to JNIDigest and returns its results directly.
 */
package com.coloros.maplib;

public class AppDigest {
    public static byte[] digest(byte[] data) {
        return JNIDigest.digest(data);
    }

    public static String encodeUrlParamsValue(String paramsValue) {
        return JNIDigest.encodeUrlParamsValue(paramsValue);
    }

    public static String getSignDigestString(String url) {
        return JNIDigest.getSignDigestString(url);
    }

    public static String digest(String data) {
        return JNIDigest.digest(data);
    }
}
