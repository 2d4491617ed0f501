package codec;

/**
 * Array copies for ByteArrays: copy is System.arraycopy with the same arguments.
 */
class ArrayCopies {
    static void copy(Object src, int srcPos, Object dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }
}
