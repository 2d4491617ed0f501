/*
 * Provides a shared OkHttp client whose responses are cached on disk in the download cache
 * directory.
 */
package app.support

import com.coloros.shortcuts.base.utils.FileUtils
import java.io.File
import java.io.IOException
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HttpClient {

    private val client: OkHttpClient = OkHttpClient().newBuilder()
        .cache(Cache(File(FileUtils.getCacheAbsolutePath(FileUtils.getDownloadDirPath())), 20971520L))
        .build()

    @Throws(IOException::class)
    fun request(url: String): Response {
        // execute() blocks the calling thread and throws IOException on network failure, and the
        // caller owns the returned Response and must close it.
        return client.newCall(Request.Builder().url(url).build()).execute()
    }

    private object SingletonHolder {
        val INSTANCE = HttpClient()
    }

    companion object {
        private val INSTANCE: HttpClient = SingletonHolder.INSTANCE

        @JvmStatic
        fun getInstance(): HttpClient {
            return INSTANCE
        }
    }
}
