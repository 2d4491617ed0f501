/*
 * Keeps up to five bitmaps in memory. Each is keyed by a string built from a source object, a key
 * name, source and target sizes and the bitmap config. getBitmap and putBitmap must get the same
 * arguments to reach the same entry.
 */
package app.screenshot

import android.graphics.Bitmap
import android.util.LruCache
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * 函数说明：内存缓存图片，存储bitmap绘制时的中间状态。
 *
 */
class LruCacheManager private constructor(maxSize: Int) : LruCache<String?, Bitmap?>(maxSize) {
    companion object {
        private const val TAG: String = "LruCacheManager"

        /**
         * LruCache counts each entry as 1 unless sizeOf is overridden, so 5 is an entry count. The
         * least recently used bitmap is evicted on the sixth distinct put.
         */
        @JvmField
        val cache: LruCacheManager = LruCacheManager(5)
    }

    private fun buildKey(
        source: Any?, key: String, sWidth: Int, sHeight: Int,
        width: Int, height: Int, config: Bitmap.Config
    ): String {
        LogUtils2.logDebug(TAG, "buildKey")
        var bitmapKey = ""
        // "display_complete" keys use shellInfo, "display_save" keys use saveInfo, and other
        // objects use toString(). A null source leaves the first part empty.
        if (source is DisplayState && key == "display_complete") {
            bitmapKey = source.describeShellBitmapKey()
        } else if (source is DisplayState && key == "display_save") {
            bitmapKey = source.describeShellPictureName()
        } else if (source != null) {
            bitmapKey = source.toString()
        }
        // Example: a null source with key "x", sizes 100, 200, 50, 60 and ARGB_8888 yields
        // ",x,100,200,50,60,ARGB_8888".
        bitmapKey = "$bitmapKey,$key,$sWidth,$sHeight,$width,$height,$config"
        return bitmapKey
    }

    fun getBitmap(
        source: Any?, key: String, sWidth: Int, sHeight: Int,
        width: Int, height: Int, config: Bitmap.Config
    ): Bitmap? {
        LogUtils2.logDebug(TAG, "getBitmap")
        return get(buildKey(source, key, sWidth, sHeight, width, height, config))
    }

    fun putBitmap(
        source: Any?, key: String, sWidth: Int,
        sHeight: Int, width: Int, height: Int, config: Bitmap.Config, bitmap: Bitmap?
    ) {
        LogUtils2.logDebug(TAG, "putBitmap")
        put(buildKey(source, key, sWidth, sHeight, width, height, config), bitmap)
    }
}
