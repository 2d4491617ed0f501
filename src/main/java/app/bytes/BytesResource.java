/*
 * Wraps a byte array as a Resource whose get() hands back the held array itself rather than a
 * copy.
 */
package app.bytes;

import app.util.ByteUtils;

import app.resource.Resource;

public class BytesResource implements Resource<byte[]> {
    private final byte[] data;

    public BytesResource(byte[] bytes) {
        this.data = ByteUtils.checkNotNull(bytes);
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void recycle() {

    }

    @Override
    public int size() {
        // The size is the array length, so one unit per byte.
        return data.length;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
