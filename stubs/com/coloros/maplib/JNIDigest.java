// Stand-in for the map wrapper SDK's native digest library com.coloros.maplib.JNIDigest (the map
// service's request signing): SHA-256 digests (bytes, or lower-case hex for strings) and UTF-8 URL
// encoding of parameter values.
package com.coloros.maplib;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JNIDigest {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String encodeUrlParamsValue(String paramsValue) {
        return URLEncoder.encode(paramsValue, StandardCharsets.UTF_8);
    }

    public static String getSignDigestString(String url) {
        return digest(url);
    }
}
