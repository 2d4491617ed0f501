/*
 * Base class for handlers that write, read and resolve file paths for resources.
 */
package app.support

import android.content.Context
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.InputStream

abstract class ResourceHandler {

    /**
     * Optional and nullable, so subclasses must cope with no provider being set.
     */
    var fileDescriptorProvider: FileDescriptorProvider? = null

    interface FileDescriptorProvider {
        fun getFileDescriptorByPath(path: String): FileDescriptor
    }

    @Throws(Exception::class)
    abstract fun writeTo(context: Context, fileOutputStream: FileOutputStream)

    abstract fun resolvePath(path: String): String

    @Throws(Exception::class)
    abstract fun readFrom(context: Context, inputStream: InputStream): Boolean
}
