/*
 * Wraps another media3 DataSource and passes open, read, close, getUri and addTransferListener
 * straight to it, logging timing and byte counts around each request. open resets the per-request
 * fields (start time, byte total, spec), and read and close then report against them, so each
 * request is expected to start with open. Debug messages are built only when
 * Logger.isDebugEnabled() is true. Open failures are logged at error level whatever that setting
 * is, then rethrown unchanged.
 */
package app.player.media

import android.net.Uri
import android.os.SystemClock
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException
import logging.Logger

/**
 * 带日志的 DataSource 包装类
 * 用于打印 HTTP 请求的详细信息
 *
 * 监控点：
 * 1. 请求开始
 * 2. 打开耗时
 * 3. 数据传输进度
 * 4. 打开错误
 * 5. 读取完成及速度
 *
 * 所有方法均标记为 final，禁止子类覆盖
 */
class LoggingDataSource(
    private val upstream: DataSource,
    private val tag: String
) : DataSource {

    /**
     * Set by open; close and the end-of-input branch of read measure the whole request from it.
     */
    private var startTimeMs: Long = 0
    /**
     * Running sum of the positive results of read since the last open.
     */
    private var totalBytesRead: Long = 0
    /**
     * Kept only so read and close can log the URI; close sets it back to null.
     */
    private var dataSpec: DataSpec? = null

    /**
     * Built on first use, which is the first log call.
     */
    private val logTag: String by lazy { "PlayTrack#$tag" }

    override fun open(dataSpec: DataSpec): Long {
        val startTimeMs = SystemClock.elapsedRealtime()
        this.startTimeMs = startTimeMs
        totalBytesRead = 0
        this.dataSpec = dataSpec

        if (Logger.isDebugEnabled()) {
            val logMessage = buildString {
                append("🌐 [HTTP_REQUEST] 开始: ")
                append("uri=${dataSpec.uri}")
                append(", position=${dataSpec.position}")
                // LENGTH_UNSET means the length is unknown, so the placeholder text is printed
                // instead of the sentinel value.
                append(", length=${if (dataSpec.length != androidx.media3.common.C.LENGTH_UNSET.toLong()) dataSpec.length else "未知"}")
                append(", flags=${dataSpec.flags}")
                if (dataSpec.httpRequestHeaders.isNotEmpty()) {
                    append(", headers=${dataSpec.httpRequestHeaders}")
                }
            }
            Logger.debug(logTag, logMessage)
        }

        // The result from upstream is returned unchanged; the wrapper only adds logging.
        return try {
            val bytesToRead = upstream.open(dataSpec)
            val elapsedMs = SystemClock.elapsedRealtime() - startTimeMs

            if (Logger.isDebugEnabled()) {
                val successMessage = buildString {
                    append("🌐 [HTTP_REQUEST] 打开成功: ")
                    append("uri=${dataSpec.uri}")
                    append(", bytesToRead=${if (bytesToRead != androidx.media3.common.C.LENGTH_UNSET.toLong()) bytesToRead else "未知"}")
                    append(", elapsed=${elapsedMs}ms")
                }
                Logger.debug(logTag, successMessage)
            }
            bytesToRead
        } catch (e: IOException) {
            val elapsedMs = SystemClock.elapsedRealtime() - startTimeMs
            val errorMessage = buildString {
                append("🌐 [HTTP_REQUEST] 打开失败: ")
                append("uri=${dataSpec.uri}")
                append(", elapsed=${elapsedMs}ms")
                append(", error=${e.message}")
            }
            Logger.error(logTag, errorMessage)
            throw e
        } catch (e: Exception) {
            val elapsedMs = SystemClock.elapsedRealtime() - startTimeMs
            val errorMessage = buildString {
                append("🌐 [HTTP_REQUEST] 打开异常: ")
                append("uri=${dataSpec.uri}")
                append(", elapsed=${elapsedMs}ms")
                append(", error=${e.message}")
            }
            Logger.error(logTag, errorMessage)
            throw e
        }
    }

    override fun close() {
        // Measured from the last open, so it covers the whole request, including time between
        // reads.
        val elapsedMs = SystemClock.elapsedRealtime() - startTimeMs

        // The elapsedMs > 0 test skips the log when close comes in the same millisecond as open.
        if (Logger.isDebugEnabled() && elapsedMs > 0) {
            val closeMessage = buildString {
                append("🌐 [HTTP_REQUEST] 关闭: ")
                append("uri=${dataSpec?.uri}")
                append(", totalBytes=$totalBytesRead")
                append(", totalElapsed=${elapsedMs}ms")
            }
            Logger.debug(logTag, closeMessage)
        }

        // Upstream is closed after the log is written, and the spec is cleared after that.
        upstream.close()
        dataSpec = null
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // This local shadows the field and times only this single read; the field still holds the
        // request start.
        val startTimeMs = SystemClock.elapsedRealtime()
        val bytesRead = upstream.read(buffer, offset, readLength)
        // Only a positive read adds to the total; a zero-byte result or end of input leaves it
        // unchanged with elapsed 0.
        val elapsedMs = if (bytesRead > 0) {
            totalBytesRead += bytesRead.toLong()
            SystemClock.elapsedRealtime() - startTimeMs
        } else {
            0L
        }

        if (bytesRead > 0) {
            // 累计读取量每跨过一个 100KB 的整数倍时打印一次
            if (Logger.isDebugEnabled() && (totalBytesRead - bytesRead) / (100 * 1024L) != totalBytesRead / (100 * 1024L)) {
                val progressMessage = buildString {
                    append("🌐 [HTTP_READ] ")
                    append("bytesRead=$bytesRead")
                    append(", totalBytes=$totalBytesRead")
                    append(", elapsed=${elapsedMs}ms")
                }
                Logger.debug(logTag, progressMessage)
            }
        } else if (bytesRead == androidx.media3.common.C.RESULT_END_OF_INPUT) {
            // Uses the field, not the local, so this is the time since open, not since this read.
            val totalElapsedMs = SystemClock.elapsedRealtime() - this.startTimeMs
            if (Logger.isDebugEnabled()) {
                val completeMessage = buildString {
                    append("🌐 [HTTP_REQUEST] 读取完成: ")
                    append("uri=${dataSpec?.uri}")
                    append(", totalBytes=$totalBytesRead")
                    append(", totalElapsed=${totalElapsedMs}ms")
                    if (totalElapsedMs > 0) {
                        // Bytes times 1000 divided by milliseconds gives bytes per second, and
                        // dividing by 1024 gives KB/s, truncated by integer division. Example:
                        // 2048000 bytes in 1000 ms gives 2048000 × 1000 / 1000 / 1024 = 2000 KB/s.
                        val speed = (totalBytesRead * 1000 / totalElapsedMs / 1024).toInt()
                        append(", speed=${speed}KB/s")
                    }
                }
                Logger.debug(logTag, completeMessage)
            }
        }

        return bytesRead
    }

    /**
     * Delegates, so the URI reflects upstream's current state, for example after a redirect if
     * upstream tracks one.
     */
    override fun getUri(): Uri? = upstream.getUri()

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }
}
