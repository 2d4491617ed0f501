/*
 * Gives direct access to a byte stream's backing array without copying it.
 */
package app.io

import java.io.ByteArrayOutputStream

private class ExposedBufferStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer() : ByteArray = buf
}
