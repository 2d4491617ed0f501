/*
 * Decodes Base64 text with Android's default flags, using the platform charset for both byte
 * conversions.
 */
package app.util2;

import android.util.Base64;

public class Base64Helper {
    public static String decodeBase64(String encoded) {
        return new String(Base64.decode(encoded.getBytes(), Base64.DEFAULT));
    }
}
