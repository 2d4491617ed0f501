// Stand-in for the OEM log SDK's util.KeyCodec: makes the log key text from the SDK's key tables
// by writing their numbers as hex digits (no hidden text is decoded).
package util;

public class KeyCodec {
    public static String decode(int[][] tables) {
        StringBuilder sb = new StringBuilder();
        for (int[] table : tables) {
            for (int value : table) {
                sb.append(Integer.toHexString(value & 0xf));
            }
        }
        return sb.toString();
    }
}
