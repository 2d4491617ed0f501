/*
 * Base for text writers: subclasses write through textWriter, and callers read everything written
 * so far from text.
 */
package app.backup

import java.io.StringWriter

abstract class TextWriterBase {
    private val writer = StringWriter()

    val text: String
        get() = writer.toString()

    protected val textWriter: StringWriter
        get() = writer

    companion object {
        val lineSeparator: String = System.getProperty("line.separator")
    }
}
