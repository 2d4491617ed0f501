/*
 * Rebuilds one string at call time from six int arrays. Each element is XORed with 0x11, the
 * results are joined in the order partA through partF, and the bytes become a String using the
 * platform default charset. decode is the only public entry; concat does the sizing and joining,
 * and xorDecode does the per-element transform.
 */
package strings;

/**
 * Utility class to decode obfuscated strings
 */
public class StringDecoder {

    // Obfuscated string parts - XOR encoded with key 0x11
    private static final int[] partA = {0x79, 0x65, 0x65, 0x61, 0x62, 0x2b, 0x3e, 0x3e};
    private static final int[] partB = {0x7c, 0x75, 0x61};
    private static final int[] partC = {0x3c, 0x64, 0x62, 0x74, 0x63, 0x65, 0x63, 0x70, 0x72, 0x74};
    private static final int[] partD = {0x3c, 0x72, 0x7f};
    private static final int[] partE = {0x3f, 0x79, 0x74, 0x68, 0x65, 0x70, 0x61, 0x75, 0x7e, 0x66, 0x7f, 0x7d, 0x7e, 0x70, 0x75};
    private static final int[] partF = {0x3f, 0x72, 0x7e, 0x7c};

    /**
     * Decodes all parts and joins them in order
     * @return The decoded string
     */
    public static String decode() {
        // The argument order fixes the byte order of the result. The six arrays hold 8, 3, 10, 3,
        // 15 and 4 elements, so the string is built from 43 bytes.
        return concat(partA, partB, partC, partD, partE, partF);
    }

    /**
     * Works in two passes: the first sums the part lengths so the output array is allocated once
     * at its final size, and the second copies each decoded part in at pos.
     */
    private static String concat(int[]... parts) {
        int total = 0;
        for (int[] part : parts) {
            total += part.length;
        }
        
        byte[] result = new byte[total];
        int pos = 0;
        for (int[] part : parts) {
            byte[] decoded = xorDecode(part);
            // pos advances by each part's length, so the parts are laid end to end with no overlap
            // or gap.
            System.arraycopy(decoded, 0, result, pos, part.length);
            pos += part.length;
        }
        
        // The String constructor without a charset uses the platform default to turn the bytes
        // into characters.
        return new String(result);
    }

    private static byte[] xorDecode(int[] encoded) {
        byte[] decoded = new byte[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // The cast keeps only the low eight bits of each XOR result.
            decoded[i] = (byte) (encoded[i] ^ 0x11);
        }
        return decoded;
    }
}
