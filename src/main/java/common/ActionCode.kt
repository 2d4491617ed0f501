package common

import java.nio.charset.Charset

/**
 * Shared constants of the backup plugins.
 */
object ActionCode {
    /**
     * Charset of the text written to backup files; FileUtils.readStreamAsString reads it back
     * with the same default charset.
     */
    @JvmField
    val DEFAULT_CHARSET: Charset = Charset.defaultCharset()
}
