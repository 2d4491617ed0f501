/*
 * Holds the geometry of a phone-shell frame image and loads that image from a drawable resource.
 * Two independent sets of dimensions are kept, one through setShell and one through setSaveShell,
 * plus a separate canvas point; each setter returns this so they can be chained at construction.
 * All values stay 0 or null until the matching setter runs, and getCompleteBitmap decodes at
 * shellWidth by shellHeight, so setShell must be called first. shellInfo and saveInfo each
 * describe one set, toString describes both.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.Point
import com.coloros.shortcuts.base.utils.BitmapUtils
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * 手机外壳显示
 *
 */
class ShellPicture(private val mKey: String?) {
    var shellWidth = 0
        private set
    var shellHeight = 0
        private set
    var shellPoint: Point? = null
        private set
    var modelWidth = 0
        private set
    var modelHeight = 0
        private set
    var cornerRadius = 0
        private set

    var saveShellWidth = 0
        private set
    var saveShellHeight = 0
        private set
    var savePoint: Point? = null
        private set
    var saveModelWidth = 0
        private set
    var saveModelHeight = 0
        private set
    var saveCornerRadius = 0
        private  set

    var saveCanvasPoint: Point? = null
        private set

    val shellInfo: String
        get() = "ShellPicture{mKey='$mKey" +
                ", mShellWidth=" + shellWidth +
                ", mShellHeight=" + shellHeight +
                ", mPoint=" + shellPoint +
                ", mModelWidth=" + modelWidth +
                ", mModelHeight=" + modelHeight +
                ", mCornerRadius=" + cornerRadius +
                '}'

    val saveInfo: String
        get() = "ShellPicture{mKey='$mKey" +
                ", mSaveShellWidth=" + saveShellWidth +
                ", mSaveShellHeight=" + saveShellHeight +
                ", mSavePoint=" + savePoint +
                ", mSaveModelWidth=" + saveModelWidth +
                ", mSaveModelHeight=" + saveModelHeight +
                ", mSaveCornerRadius=" + saveCornerRadius +
                ", mSaveCanvasPoint=" + saveCanvasPoint +
                '}'

    /**
     * The key is a resource id stored as a decimal string, e.g. "123" gives 123; a null key is
     * logged and yields 0, and a non-numeric key makes toInt throw NumberFormatException.
     */
    fun getResourceId(): Any? {
        if (mKey == null) {
            LogUtils2.logMessage(TAG, "$this should init key first")
            return 0
        }
        return mKey.toInt()
    }

    fun getCompleteBitmap(): Bitmap? {
        // The lookup uses this instance, a fixed tag and the display size; the save-size fields
        // play no part here.
        val bitmap = LruCacheManager.cache.getBitmap(this, "shell_complete_picture", shellWidth, shellHeight, 0, 0, Bitmap.Config.ARGB_8888)
        if (bitmap != null) {
            return bitmap
        }

        // getResourceId returns an Int or throws, so this cast holds.
        val originBitmap = BitmapUtils.decodeBitmapFromResource(getResourceId() as Int, shellWidth, shellHeight)
        // A failed decode is logged and returns null without caching, so a later call tries the
        // resource again.
        return if (originBitmap == null) {
            LogUtils2.logMessage(TAG, "getBitmap $this getDecodeBitmapFromRes null")
            null
        } else {
            LruCacheManager.cache.putBitmap(this, "shell_complete_picture", shellWidth, shellHeight, 0, 0, Bitmap.Config.ARGB_8888, originBitmap)
            originBitmap
        }
    }

    /**
     * Sets only the display fields; the save fields and saveCanvasPoint are left as they were.
     */
    fun setShell(
        shellWidth: Int, shellHeight: Int, point: Point?, modelWidth: Int,
        modelHeight: Int, cornerRadius: Int
    ): ShellPicture {
        this.shellWidth = shellWidth
        this.shellHeight = shellHeight
        shellPoint = point
        this.modelWidth = modelWidth
        this.modelHeight = modelHeight
        this.cornerRadius = cornerRadius
        return this
    }

    /**
     * Sets the save set alone, mirroring setShell parameter for parameter.
     */
    fun setSaveShell(
        shellWidth: Int, shellHeight: Int, point: Point?, modelWidth: Int,
        modelHeight: Int, cornerRadius: Int
    ): ShellPicture {
        this.saveShellWidth = shellWidth
        this.saveShellHeight = shellHeight
        savePoint = point
        this.saveModelWidth = modelWidth
        this.saveModelHeight = modelHeight
        this.saveCornerRadius = cornerRadius
        return this
    }

    /**
     * Kept separate from setSaveShell, so saveCanvasPoint stays null unless this is called.
     */
    fun setSaveCanvasPoint(saveCanvasPoint: Point): ShellPicture {
        this.saveCanvasPoint = saveCanvasPoint
        return this
    }

    override fun toString(): String {
        return "ShellPicture{" +
                "mKey='" + mKey +
                ", mShellWidth=" + shellWidth +
                ", mShellHeight=" + shellHeight +
                ", mPoint=" + shellPoint +
                ", mModelWidth=" + modelWidth +
                ", mModelHeight=" + modelHeight +
                ", mCornerRadius=" + cornerRadius +
                ", mSaveShellWidth=" + saveShellWidth +
                ", mSaveShellHeight=" + saveShellHeight +
                ", mSavePoint=" + savePoint +
                ", mSaveModelWidth=" + saveModelWidth +
                ", mSaveModelHeight=" + saveModelHeight +
                ", mSaveCornerRadius=" + saveCornerRadius +
                ", mSaveCanvasPoint=" + saveCanvasPoint +
                '}'
    }

    companion object {
        private const val TAG = "Screenshot_ShellPicture"
    }
}
