/*
 * Cuts fixed regions out of a framed byte array: a body after one leading byte, a four-byte
 * checksum, a tail, the last four bytes and the first byte.
 */
package codec;

public class ByteArrays {
    public static byte[] sliceBody(byte[] bytes, int compressType) {
        // For example, length 30 and compressType 2 give a 19-byte body at indices 1 to 19.
        var body = new byte[bytes.length - compressType - 9];
        ArrayCopies.copy(bytes, 1, body, 0, body.length);
        return body;
    }

    public static byte[] sliceChecksum(byte[] bytes, int compressType) {
        var checksum = new byte[4];
        // The checksum starts right after the body, so with those numbers it is bytes 20 to 23.
        ArrayCopies.copy(bytes, bytes.length - compressType - 8,
                checksum, 0, checksum.length);
        return checksum;
    }

    public static byte[] sliceTail(byte[] bytes, int contentLength) {
        var tail = new byte[contentLength];
        ArrayCopies.copy(bytes, bytes.length - contentLength - 4,
                tail, 0, tail.length);
        return tail;
    }

    public static byte[] lastFourBytes(byte[] bytes) {
        var buf = new byte[4];
        ArrayCopies.copy(bytes, bytes.length - 4, buf, 0, 4);
        return buf;
    }

    public static byte[] firstByte(byte[] bytes) {
        return new byte[]{bytes[0]};
    }
}
