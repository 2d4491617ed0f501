/*
 * Produces the bitmap for a picture identified by a string key, which is a content URI, a special
 * guide key, or null/empty. getBitmap returns shared placeholder bitmaps for the empty and guide
 * cases. Otherwise it checks LruCacheManager.cache, and only on a miss decodes the URI, falling
 * back to a content-resolver thumbnail and finally to the black placeholder. The three
 * placeholders live in the companion object, are created lazily once and are shared by every
 * instance.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Size
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.BitmapUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import java.io.IOException

/**
 * 预览图片显示
 */
class ModelPicture(key: String?) {
    companion object {
        @Volatile
        private var sBlackBitmap: Bitmap? = null
        @Volatile
        private var sWhiteBitmap: Bitmap? = null
        @Volatile
        private var sDarkBitmap: Bitmap? = null

        val blackBitmap: Bitmap
            get() {
                if (sBlackBitmap == null) {
                    synchronized(ModelPicture::class.java) {
                        if (sBlackBitmap == null) {
                            val bitmap = Bitmap.createBitmap(18, 39, Bitmap.Config.ALPHA_8)
                            bitmap.eraseColor(Color.BLACK)
                            sBlackBitmap = bitmap
                        }
                    }
                }
                return sBlackBitmap as Bitmap
            }

        val whiteBitmap: Bitmap
            get() {
                if (sWhiteBitmap == null) {
                    synchronized(ModelPicture::class.java) {
                        if (sWhiteBitmap == null) {
                            val bitmap = Bitmap.createBitmap(18, 39, Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            sWhiteBitmap = bitmap
                        }
                    }
                }
                return sWhiteBitmap as Bitmap
            }

        val darkBitmap: Bitmap
            get() {
                if (sDarkBitmap == null) {
                    synchronized(ModelPicture::class.java) {
                        if (sDarkBitmap == null) {
                            val bitmap = Bitmap.createBitmap(18, 39, Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.BLACK)
                            sDarkBitmap = bitmap
                        }
                    }
                }
                return sDarkBitmap as Bitmap
            }

        private const val TAG = "Screenshot_ModelPicture"
    }

    /**
     * Content URI string for normal pictures, the guide key itself for guide pictures, and empty
     * when isEmpty is true.
     */
    val mKey: String
    var isEmpty = false
        private set
    private var mIsGuide = false

    fun getBitmap(width: Int, height: Int): Bitmap {
        if (isEmpty) {
            return blackBitmap
        } else if (mIsGuide) {
            return if (COUIDarkModeUtil.isNightMode(BaseApplication.getContext())) {
                darkBitmap
            } else {
                whiteBitmap
            }
        }

        // The cache lookup uses this instance, a fixed tag and the requested size, so asking for a
        // different width or height misses and decodes again.
        var bitmap = LruCacheManager.cache.getBitmap(this, "shell_model_picture", width, height, 0, 0, Bitmap.Config.ARGB_8888)
        if (bitmap != null) {
            return bitmap
        }

        val uri = Uri.parse(mKey)
        var originBitmap = BitmapUtils.getDecodeBitmapFromUri(uri, width, height)
        // If BitmapUtils gives null, ContentResolver.loadThumbnail is tried; an IOException there
        // is only logged and leaves originBitmap null.
        if (originBitmap == null) {
            try {
                originBitmap = BaseApplication.getContext().contentResolver.loadThumbnail(uri, Size(width, height), null)
            } catch (e: IOException) {
                LogUtils2.logMessage(TAG, "getBitmap $this loadThumbnail null")
            }
        }
        // A failed decode returns the black placeholder without caching it, so the next call
        // retries; a successful result is rotated if needed and cached under the same key used for
        // the lookup.
        return if (originBitmap == null) {
            LogUtils2.logMessage(TAG, "getBitmap $this getDecodeBitmapFromUri null")
            blackBitmap
        } else {
            bitmap = BitmapUtils.rotateBitmapIfNeed(originBitmap, uri)
            LruCacheManager.cache.putBitmap(this, "shell_model_picture", width, height, 0, 0, Bitmap.Config.ARGB_8888, bitmap)
            bitmap
        }
    }

    fun isBlackBitmap(bitmap: Bitmap): Boolean {
        return bitmap == blackBitmap
    }

    override fun toString(): String {
        return "ModelPicture{ mKey='$mKey'}"
    }

    init {
        // Checked first so the guide key is never parsed as a URI; for it isEmpty stays false.
        if ("guide_bitmap_key" == key) {
            mKey = key ?: ""
            mIsGuide = true
        } else if (!key.isNullOrEmpty()) {
            mKey = key
            isEmpty = false
        } else {
            mKey = ""
            isEmpty = true
        }
    }
}
