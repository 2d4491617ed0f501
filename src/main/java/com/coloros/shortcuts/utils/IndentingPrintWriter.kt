/*
 * A PrintWriter that prefixes each line with the current indentation and breaks lines that grow
 * too long. Every print and println path ends in write(CharArray, off, len), which scans for
 * newlines and width limits and writes the indent lazily through writeIndentIfNeeded. The indent
 * is a run of singleIndent copies that increaseIndent and decreaseIndent change. indentChars
 * caches it and is cleared on every change, atLineStart marks that the current line still owes its
 * indent, and column counts characters on that line.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.LogUtils2
import java.io.PrintWriter
import java.io.Writer

class IndentingPrintWriter(
    writer: Writer,
    singleIndent: String,
    private val maxWidth: Int
) : PrintWriter(writer) {

    companion object {
        private const val TAG = "IndentingPrintWriter"
    }

    private val singleCharBuffer: CharArray = CharArray(1)
    private val indent: String = singleIndent
    private val indentBuffer: StringBuilder = StringBuilder()
    private var indentChars: CharArray? = null
    private var atLineStart: Boolean = true
    private var column: Int = 0

    /**
     * The indent is written at most once per line, just before the line's first text. An indent
     * change made before any text on a new line therefore applies to that line.
     */
    private fun writeIndentIfNeeded() {
        LogUtils2.logDebug(TAG, "maybeWriteIndent: ")
        if (atLineStart) {
            atLineStart = false
            if (indentBuffer.isNotEmpty()) {
                if (indentChars == null) {
                    indentChars = indentBuffer.toString().toCharArray()
                }
                super.write(indentChars, 0, indentChars!!.size)
            }
        }
    }

    fun decreaseIndent(): IndentingPrintWriter {
        LogUtils2.logDebug(TAG, "decreaseIndent: ")
        // On an empty buffer this removes nothing, so extra calls cannot take the indent below
        // zero.
        indentBuffer.delete(0, indent.length)
        indentChars = null
        return this
    }

    fun increaseIndent(): IndentingPrintWriter {
        LogUtils2.logDebug(TAG, "increaseIndent: ")
        indentBuffer.append(indent)
        indentChars = null
        return this
    }

    /**
     * Emits "key=value " with a trailing space, and a null value prints as "null".
     */
    fun printPair(key: String, any: Any?): IndentingPrintWriter {
        LogUtils2.logDebug(TAG, "printPair: ")
        print("$key=${any.toString()} ")
        return this
    }

    /**
     * Only '\n' is written, never the platform line separator, and it goes through write so the
     * line state resets.
     */
    override fun println() {
        write('\n'.toInt())
    }

    override fun write(c: Int) {
        singleCharBuffer[0] = c.toChar()
        write(singleCharBuffer, 0, 1)
    }

    override fun write(s: String, off: Int, len: Int) {
        val chars = CharArray(len)
        s.toCharArray(chars, 0, off, off + len)
        write(chars, 0, len)
    }

    /**
     * Text is flushed in segments that end at each newline, each preceded by any indent still
     * owed.
     */
    override fun write(buf: CharArray, off: Int, len: Int) {
        LogUtils2.logDebug(TAG, "write: ")
        var index = off
        var bufferStart: Int = off
        val indentLength = indentBuffer.length
        val bufferEnd = off + len

        while (index < bufferEnd) {
            val nextChar = buf[index]
            index++
            column++
            if (nextChar == '\n') {
                writeIndentIfNeeded()
                super.write(buf, bufferStart, index - bufferStart)
                atLineStart = true
                column = 0
                bufferStart = index
            }
            // Wrap once the line reaches the maximum width
            if (maxWidth > 0 && column >= maxWidth - indentLength) {
                if (atLineStart) {
                    writeIndentIfNeeded()
                    super.write(buf, bufferStart, index - bufferStart)
                    super.write('\n'.toInt())
                    atLineStart = true
                    column = 0
                    bufferStart = index
                } else {
                    // A newline is written before the segment not yet written. That segment then
                    // starts the next line after its indent, so column restarts at the segment's
                    // length.
                    super.write('\n'.toInt())
                    atLineStart = true
                    column = index - bufferStart
                }
            }
        }

        // Trailing text without a newline is written now. atLineStart stays false, so the next
        // write continues this line without another indent.
        if (bufferStart != index) {
            writeIndentIfNeeded()
            super.write(buf, bufferStart, index - bufferStart)
        }
    }
}
