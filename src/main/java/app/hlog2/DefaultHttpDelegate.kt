/*
 * Performs the logger's network calls over HttpURLConnection: a POST with no body that reports
 * only a status code, a POST that streams a zip file and returns status plus response text, and a
 * GET that fetches a JSON trace config. Each call opens its own connection and shares no state.
 * Exceptions are logged; the two uploads then return null, while the config check still parses
 * whatever text it read.
 */
package app.hlog2

import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import upload.HttpDelegate
import upload.UploadResult
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class DefaultHttpDelegate : HttpDelegate {
    companion object {
        private const val TAG = "DefaultHttpDelegate"
    }

    /**
     * Sends a POST with no body, so connecting and reading responseCode is the whole exchange. Any
     * failure, including a malformed URL or a connection that is not an HttpURLConnection and so
     * fails the cast, is logged and yields null.
     */
    override fun uploadCode(urlString: String): UploadResult? {
        return try {
            val conn = URL(urlString).openConnection() as HttpURLConnection

            conn.apply {
                doInput = true
                doOutput = true
                useCaches = false
                requestMethod = "POST"
                setRequestProperty("Connection", "Keep-Alive")
                setRequestProperty("Charset", "UTF-8")
                setRequestProperty("Accept", "application/json")
            }

            conn.connect()
            UploadResult(conn.responseCode)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "uploadCode error: ${e.message}")
            null
        }
    }

    override fun uploadFile(urlString: String, zipFile: File?): UploadResult? {
        return try {
            val conn = URL(urlString).openConnection() as HttpURLConnection

            conn.apply {
                doInput = true
                doOutput = true
                useCaches = false
                requestMethod = "POST"
                setRequestProperty("Connection", "Keep-Alive")
                setRequestProperty("Charset", "UTF-8")
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("Accept", "application/json")
            }

            // With a file, the method returns from inside this block, so the connect() below runs
            // only when zipFile is null and then sends an empty body.
            if (zipFile != null) {
                var out: DataOutputStream? = null
                var `in`: FileInputStream? = null
                var istream: InputStream? = null
                var resp: String

                try {
                    out = DataOutputStream(conn.outputStream)
                    `in` = FileInputStream(zipFile)
                    val bufferSize = 1024
                    val buffer = ByteArray(bufferSize)
                    var count: Int
                    // Copies in 1024-byte chunks, writing count bytes each time. A short final
                    // chunk, such as the last 300 bytes of a 2348-byte file, is therefore written
                    // without stale bytes left over from the previous read.
                    while (`in`.read(buffer).also { count = it } != -1) {
                        out.write(buffer, 0, count)
                    }
                    out.flush()

                    // getInputStream throws for error statuses (400 and up), so such responses
                    // reach the outer catch and give null rather than a result with a body.
                    istream = conn.inputStream
                    val builder = StringBuilder()
                    val rd = BufferedReader(InputStreamReader(istream))
                    var line: String?
                    while (rd.readLine().also { line = it } != null) {
                        builder.append(line)
                    }
                    resp = builder.toString()
                    return UploadResult(conn.responseCode, resp)
                } finally {
                    // Runs whether the copy succeeded or threw. Errors while closing are
                    // swallowed, so they never replace the returned result or the original
                    // exception.
                    try {
                        `in`?.close()
                        out?.close()
                        istream?.close()
                    } catch (ignore: Exception) {}
                }
            }

            conn.connect()
            UploadResult(conn.responseCode, "")
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "uploadFile error: ${e.message}")
            null
        }
    }

    override fun checkUpload(urlString: String): UserTraceConfigDto? {
        // Replaced only after the whole body has been read, so any failure leaves this empty
        // string, and it is still passed to the JSON parser below.
        var response = ""
        var `in`: InputStream? = null
        try {
            val url = URL(urlString)
            val conn = url.openConnection() as HttpURLConnection
            conn.apply {
                requestMethod = "GET"
                connectTimeout = 5000
                setRequestProperty("Accept", "application/json")
            }
            conn.connect()
            `in` = conn.inputStream
            val builder = StringBuilder()
            val reader = BufferedReader(InputStreamReader(`in`))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                builder.append(line)
            }
            response = builder.toString()
            conn.disconnect()
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "checkUpload error: ${e.message}")
        } finally {
            try {
                `in`?.close()
            } catch (ignore: Exception) {}
        }
        return GsonUtil.fromJson(response, UserTraceConfigDto::class.java)
    }
}
