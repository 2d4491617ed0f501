/*
 * Provides stateless file helpers: reading assets, raw resources, files and streams with empty or
 * default fallbacks, writing strings and bytes, building relative subdirectory paths under
 * filesDir and cacheDir, and caching images fetched over HTTP. The directory getters return paths
 * that begin with a separator. getFilesAbsolutePath and getCacheAbsolutePath turn those into
 * absolute paths, and stripFilesDirPrefix turns a filesDir path back into a relative one. For
 * remote images, getImageUriByUrl gets a cached path from getImageCachePathByUrl, which calls
 * downloadImageFileSync when needed. getUriFromPath then wraps that path in a FileProvider Uri and
 * grants read access to a fixed list of launcher packages.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.AppContext
import app.disk.DiskCacheBase
import app.support.HttpClient
import com.coloros.shortcuts.base.utils.SafeRunner.runSafely
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch
import okhttp3.Response

private const val TAG = "FileUtils"

object FileUtils {

    /**
     * Both directories are read once, when the object is first used, and are the bases for every
     * relative path built below.
     */
    private val filesDir: File = AppContext.context.filesDir
    private val cacheDir: File = AppContext.context.cacheDir

    /**
     * Shortcuts 会向以下几个包名的 launcher 授权
     */
    private val launcherPackages = arrayOf(
        "com.coloros.assistantscreen",
        "com.oplus.smartengine",
        "com.oppo.launcher",
        "com.android.launcher"
    )

    /**
     * 给 [launcherPackages] 包名的桌面应用授权 [uri] 的读取权限
     */
    @JvmStatic
    fun grantUriPermissionToLaunchers(uri: Uri) =
        try {
            // If one grant throws, the loop stops and the method returns false, but grants already
            // made to earlier packages stay in place.
            launcherPackages.forEach { packageName ->
                AppContext.context.grantUriPermission(
                    packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            true
        } catch (e: Exception) {
            logError(TAG, "grantUriPermission error", e)
            false
        }

    /**
     * 判断 [path] 是不是以 http 开头
     * @param path 路径
     * @return true : 是
     */
    @JvmStatic
    fun isHttpUrl(path: String?) = path?.isNotEmpty() == true && path.startsWith("http")

    /**
     * 从 assets 中加载
     *
     * @param context     Context
     * @param path 文件名
     * @return 文件内容，失败时为空数组
     */
    @JvmStatic
    fun loadFromAsset(context: Context, path: String): ByteArray {
        return try {
            // The asset is decoded as UTF-8 text and then encoded back to UTF-8 bytes, so the
            // result is the text form of the asset and not its raw bytes.
            val inputReader = InputStreamReader(context.assets.open(path), Charsets.UTF_8)
            val string = inputReader.readText()
            inputReader.close()
            string.toByteArray(Charsets.UTF_8)
        } catch (e: Exception) {
            logError(TAG, "loadFromAsset error", e)
            ByteArray(0)
        }
    }

    /**
     * 从 file(文件) 中加载
     *
     * @param filePath 文件路径
     * @return 文件内容，失败时为空数组
     */
    @JvmStatic
    fun loadFromFile(filePath: String?): ByteArray = try {
        // A null path makes the File constructor throw inside the try, so a null path returns an
        // empty array just like a missing or unreadable file.
        File(filePath).readBytes()
    } catch (e: Exception) {
        logError(TAG, "loadFromFile error:", e)
        ByteArray(0)
    }

    /**
     * 通过文件读取文件内容，包含的数据信息为字符串
     * @param filePath  文件路径
     * @param def 当无法获取数据时，返回的默认数据
     * @return {@link String} 字符串形式文件数据
     */
    @JvmStatic
    fun readFileAsString(filePath: String?, def: String): String {
        logDebug(TAG, "readFileAsString: ")
        val fileContent = loadFromFile(filePath)
        // An existing but empty file cannot be told apart from a failed read: both return def.
        return if (fileContent.isNotEmpty()) String(fileContent, StandardCharsets.UTF_8) else def
    }

    /**
     * 直接读文件
     */
    @JvmStatic
    fun readFile(file: File): String? {
        // A missing file returns null without trying to open it; an IOException during the read
        // also returns null.
        if (!file.exists()) return null
        return try {
            FileInputStream(file).use { fis ->
                BufferedReader(InputStreamReader(fis, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
                    .use { it.readText() }
            }
        } catch (e: IOException) {
            logWarning(TAG, "read failed: ${e.message}")
            null
        }
    }

    /**
     * 读取 [resId] 资源文件内容
     */
    @JvmStatic
    fun readJsonFromRaw(resId: Int): String {
        return try {
            AppContext.context.resources.openRawResource(resId).use {
                // The bytes are decoded with the platform default charset, not an explicit UTF-8.
                String(it.readBytes(), Charset.defaultCharset())
            }
        } catch (e: java.lang.Exception) {
            logInfo(TAG, "readJsonFromRaw error", e)
            ""
        }
    }

    /**
     * 将字符串数据写入文件
     * @param filePath 文件路径
     * @param content 字符串形式文件数据
     */
    @JvmStatic
    fun saveStringAsFile(filePath: String?, content: String?) {
        // If either argument is null, nothing is written and no error is logged.
        if ((filePath == null) || (content == null)) {
            return
        }
        logDebug(TAG, "saveStringAsFile: ")
        val fileContent = content.toByteArray(StandardCharsets.UTF_8)
        saveToFile(filePath, fileContent)
    }

    /**
     * 存储数据到文件中
     *
     * @param filePath 存储数据的文件地址
     * @param fileContent 存储的数据
     * @return true : 是否存储成功
     */
    private fun saveToFile(filePath: String, fileContent: ByteArray): Boolean {
        try {
            val file = File(filePath)
            // writeBytes replaces any existing content. It creates the file itself but not missing
            // parent directories, so a missing parent ends in the catch and returns false.
            file.writeBytes(fileContent)
        } catch (e: Exception) {
            logError(TAG, "saveToFile error:", e)
            return false
        }
        return true
    }

    /**
     * 移除 [string] 开头的 [prefix]
     */
    private fun stripPrefix(string: String, prefix: String): String =
        if (string.startsWith(prefix) && string.isNotEmpty()) {
            // For example, stripping "<filesDir>" from "<filesDir>/image/snapshot/a.png" leaves
            // "/image/snapshot/a.png". A string without the prefix is returned unchanged.
            string.substring(prefix.length)
        } else {
            string
        }

    /**
     * 写文件，安全（原子化）
     * @param dir 写文件的目录
     */
    @JvmStatic
    fun write2FilesSafely(dir: File, fileName: String, content: String): Boolean {
        if (!dir.exists()) dir.mkdirs()
        var tempFile: File? = null
        return try {
            // The temp file is created in the target directory, so the later rename stays within
            // one directory.
            tempFile = File.createTempFile(fileName, null, dir)

            tempFile.outputStream().use {
                it.write(content.toByteArray(Charsets.UTF_8))
                // 强制将写入的数据同步到存储设备
                it.fd.sync()
            }

            // If the rename fails, the temp file is deleted and false is returned; the previous
            // file under fileName is left as it was.
            tempFile.renameTo(File(dir, fileName))
                .also { save ->
                    if (!save) tempFile.delete()
                }
        } catch (e: IOException) {
            logError(TAG, "write2FilesSafely failed", e)
            tempFile?.delete()
            return false
        }
    }

    @JvmStatic
    fun writeToFile(outStream: FileOutputStream, buf: ByteArray) {
        try {
            // use closes the caller's stream after writing, so the caller must not write to it
            // again. Errors are only logged and are not reported back.
            outStream.use {
                it.write(buf, 0, buf.size)
                it.flush()
            }
        } catch (e: Exception) {
            logInfo(TAG, "writeToFile error", e)
        }
    }

    @JvmStatic
    fun closeIo(io: Closeable?) {
        // A null argument only logs a warning; a close that throws is handled by runSafely, so
        // this method never throws.
        io ?: run {
            logWarning(TAG, "closeIo closeable == null")
            return
        }
        runSafely(TAG, "closeIo error") { io.close() }
    }

    /** 只删除文件不删除文件夹 */
    @JvmStatic
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        // Directories and missing paths return false without touching anything.
        return if (file.exists() && file.isFile) {
            file.delete()
        } else {
            false
        }
    }

    /**
     * 由 [url] 下载并缓存图像到 [diskLruCache] 中，通过 [key] 读取
     * @param alwaysNetwork 为 true 时，即使响应来自缓存且网络响应码不为 200 也写入 [diskLruCache]
     * @return 图像路径
     */
    private fun downloadImageFileSync(
        key: String,
        url: String,
        diskLruCache: DiskCacheBase,
        alwaysNetwork: Boolean = true
    ): String {

        var cachePath = ""
        var response: Response? = null

        // response is declared outside the block so it can still be closed at 280 if anything
        // inside throws.
        runSafely(TAG, "downloadImageFile error") {
            response = HttpClient.getInstance().request(url)
            val hasCache = response?.cacheResponse == null
            val netRespCode = response?.networkResponse?.code
            logDebug(TAG, "downloadImageFile cacheResponse:$hasCache networkResponse:$netRespCode")
            // With alwaysNetwork true (the default, used for first downloads), the body is stored
            // whenever one exists. The background refresh passes false, so it stores only when
            // there was no cache response or the network answered 200.
            if ((response?.cacheResponse == null || response?.networkResponse?.code == 200) || alwaysNetwork) {
                response?.body?.bytes()?.let { byteArray ->
                    diskLruCache.putFile(key, byteArray)
                    // cachePath stays empty unless the body was read and the cache returned a file
                    // for key.
                    val file = diskLruCache.getFile(key)
                    cachePath = file?.path ?: ""
                }
            }
        }
        logDebug(TAG, "downloadImageFile path:${cachePath.isNotEmpty()}")
        closeIo(response)

        return cachePath
    }

    /** 将读写的[dir] 转换为实际路径*/
    @JvmStatic
    fun getCacheAbsolutePath(dir: String): String {
        // For example, "/download" becomes cacheDir.path + "/download". Paths that already start
        // with cacheDir, and http or https URLs, pass through unchanged, so calling this twice is
        // harmless.
        return if (dir.startsWith(cacheDir.path) || isHttpUrl(dir))
            dir
        else
            cacheDir.path + dir
    }

    @JvmStatic
    fun getFilesAbsolutePath(dir: String): String {
        // Same rule as getCacheAbsolutePath, but based on filesDir.
        return if (dir.startsWith(filesDir.path) || isHttpUrl(dir)) {
            dir
        } else {
            filesDir.path + dir
        }
    }

    /** cardSrc 图片保存文件夹，返回相对 filesDir 的路径 */
    @JvmStatic
    fun getCardSrcDirPath(): String {
        val dirPath =
            File.separator + "image" + File.separator + "cardSrc"
        val cardSrcDir = File(filesDir.path + dirPath)
        // The relative path is returned even if the directory could not be created; the failure is
        // only logged.
        if (!cardSrcDir.exists() && !cardSrcDir.mkdirs()) {
            logWarning(TAG, "cardSrcDir bad:${filesDir.path + dirPath}")
        }
        return dirPath
    }

    /** 保存缓存下载文件的文件夹 */
    @JvmStatic
    fun getDownloadDirPath(): String {
        val dirPath =
            File.separator + "download"
        val functionIconDir = File(cacheDir.path + dirPath)
        if (!functionIconDir.exists() && !functionIconDir.mkdirs()) {
            logWarning(TAG, "functionIconDir bad:${cacheDir.path + dirPath}")
        }
        return dirPath
    }

    /** 读取输入流的内容并返回一个包含整个内容的字符串。*/
    @JvmStatic
    fun readStreamAsString(inputStream: InputStream): String {
        return try {
            // use closes the caller's stream in every case; any failure returns an empty string.
            inputStream.use { String(it.readBytes(), Charset.defaultCharset()) }
        } catch (e: java.lang.Exception) {
            logInfo(TAG, "getFileContent error", e)
            ""
        }
    }

    /** functionIcon 图标保存文件夹，返回相对 filesDir 的路径 */
    @JvmStatic
    fun getFunctionIconDirPath(): String {
        val dirPath =
            File.separator + "image" + File.separator + "functionIcon"
        val functionIconDir = File(filesDir.path + dirPath)
        if (!functionIconDir.exists() && !functionIconDir.mkdirs()) {
            logWarning(TAG, "functionIconDir bad:${filesDir.path + dirPath}")
        }
        return dirPath
    }

    /**
     * 根据联网地址获取文件缓存路径
     *
     * @param fileName     文件key值
     * @param url          文件联网地址
     * @param diskLruCache 图片缓存
     * @return 文件路径
     */
    @JvmStatic
    fun getImageCachePathByUrl(
        fileName: String,
        url: String,
        diskLruCache: DiskCacheBase
    ): String {
        var cachePath = ""
        runSafely(TAG, "getImageCachePathByUrl error") {
            // An empty key or URL returns "" without touching the cache or the network.
            if (fileName.isEmpty() || url.isEmpty()) {
                return@runSafely
            }
            val file = diskLruCache.getFile(fileName)
            // A cached file is returned at once, and a background download on downloadDispatcher
            // refreshes it with alwaysNetwork false. Without a cached file, the caller waits for
            // the download.
            if (file != null && file.exists()) {
                cachePath = file.path
                // 后台再次请求网络更新图库
                ShortcutsScope.launch(ShortcutsScope.downloadDispatcher) {
                    downloadImageFileSync(fileName, url, diskLruCache, false)
                }
            } else {
                cachePath = downloadImageFileSync(fileName, url, diskLruCache)
            }
        }
        logDebug(TAG, "getImageCachePathByUrl path:${cachePath.isNotEmpty()}")
        return cachePath
    }

    /**
     * 根据联网地址获取文件uri
     *
     * @param httpUrl      文件联网地址
     * @param diskLruCache 图片缓存
     * @return 文件 Uri 字符串，转换失败时为文件路径
     */
    @JvmStatic
    fun getImageUriByUrl(
        fileName: String,
        httpUrl: String,
        diskLruCache: DiskCacheBase
    ): String = getUriFromPath(getImageCachePathByUrl(fileName, httpUrl, diskLruCache))

    /**
     * 获取临时网络缓存文件路径
     *
     * @return 网络缓存文件夹的相对路径
     */
    @JvmStatic
    fun getNetCachePath(): String {
        logDebug(TAG, "netCachePath: ")
        val dirPath =
            File.separator + "net"
        val downloadDir = File(cacheDir.path + dirPath)
        // mkdir creates only the last level, so this relies on cacheDir already existing.
        if (!downloadDir.exists() && !downloadDir.mkdir()) {
            logVerbose(TAG, "getNetCachePath bad:${cacheDir.path + dirPath}")
        }
        return dirPath
    }

    /** 获取 [dir] 的相对路径 */
    @JvmStatic
    fun stripFilesDirPrefix(dir: String): String = stripPrefix(dir, filesDir.path)

    /**
     * 快捷方式保存文件夹
     */
    @JvmStatic
    fun getShortcutCardDirPath(): String {
        val dirPath =
            File.separator + "image" + File.separator + "shortcutCardSrc"
        val shortcutDir = File(filesDir.path + dirPath)
        // 若目录不存在，将目录进行生成
        if (!shortcutDir.exists() && !shortcutDir.mkdirs()) {
            logWarning(TAG, "shortcutDir bad;${filesDir.path + dirPath}")
        }
        return dirPath
    }

    /** snapshot 图片保存文件夹，返回相对 filesDir 的路径 */
    @JvmStatic
    fun getSnapshotDirPath(): String {
        val dirPath =
            File.separator + "image" + File.separator + "snapshot"
        val thumbnailDir = File(filesDir.path + dirPath)
        if (!thumbnailDir.exists() && !thumbnailDir.mkdirs()) {
            logWarning(TAG, "thumbnailDir bad:${filesDir.path + dirPath}")
        }
        return dirPath
    }


    /**
     * 将路径 [path] 文件转换成跨进程分享的文件 Uri
     * @param path 文件路径
     * @return 带"content://"头的路径或者原路径(转换失败)
     */
    @JvmStatic
    fun getUriFromPath(path: String): String {
        val file = File(path)
        var uri: Uri? = null
        runSafely(TAG, "getUriFromPath error") {
            // The authority string has to match a FileProvider declared by the app. If
            // getUriForFile throws, uri stays null and the plain path is returned.
            uri = FileProvider.getUriForFile(
                AppContext.context,
                "com.coloros.shortcuts.fileprovider",
                file
            )
            // A grant failure is only logged by grantUriPermissionToLaunchers and does not change
            // the Uri returned.
            uri?.run { grantUriPermissionToLaunchers(this) }

        }
        return uri?.toString() ?: path
    }
}
