/*
 * Decodes standard Base64 text to bytes; invalid characters throw IllegalArgumentException.
 */
package codec;

import java.util.Base64;

public class Base64Util {
    /**
     * 将 Base64 字符串解码为字节数组
     */
    public static byte[] decodeBase64(String base64Str) {
        var base64Decoder = Base64.getDecoder();
        return base64Decoder.decode(base64Str);
    }
}
