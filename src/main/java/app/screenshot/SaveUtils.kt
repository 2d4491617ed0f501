/*
 * Saves a bitmap as a PNG in the shared DCIM/Screenshots collection through MediaStore. It inserts
 * a pending row, streams the PNG into it, then clears the pending flag. On any failure after
 * insertion the row is deleted, so callers get either a finished image URI or null.
 */
package app.screenshot

import android.content.ContentValues
import android.graphics.Bitmap
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.Date
import java.util.Locale

object SaveUtils {
    /**
     * 将图片以 PNG 格式保存到相册的截图目录
     *
     * @param bitmap
     * @return 保存成功返回图片的 uri，否则返回 null
     */
    @JvmStatic
    fun saveBitmapToPng(bitmap: Bitmap): Uri? {
        val contentCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val contentValues = ContentValues()

        val currentTimeMillis = System.currentTimeMillis()
        // Locale.US keeps the digits ASCII; names take the form shortcut-yyyyMMdd-HHmmss, so two
        // saves within the same second share a name.
        val format = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)
        val name = "shortcut-" + format.format(Date(currentTimeMillis))

        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTimeMillis)
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "shortcut screenshot image")
        contentValues.put(MediaStore.Images.ImageColumns.IS_PRIVATE, 0)
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name)
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
        contentValues.put(MediaStore.Images.ImageColumns.TITLE, name)
        contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Screenshots")
        // These columns are in seconds, while DATE_TAKEN above is in milliseconds.
        contentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTimeMillis / 1000)
        contentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTimeMillis / 1000)
        // IS_PENDING 1 keeps the row hidden from other apps until the bytes are written.
        contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1)

        val contentResolver = BaseApplication.getContext().contentResolver
        val uri = contentResolver.insert(contentCollection, contentValues) ?: return null

        try {
            contentResolver.openOutputStream(uri).use { output ->
                if (output == null) {
                    contentResolver.delete(uri, null, null)
                    return null
                }
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                output.flush()
                // Clearing first makes the update change only IS_PENDING.
                contentValues.clear()
                contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
                contentResolver.update(uri, contentValues, null, null)
                return uri
            }
        } catch (e: java.lang.Exception) {
            LogUtils2.logMessage(TAG, "saveBitmapToPngMS Exception:" + e.message)
            contentResolver.delete(uri, null, null)

            return null
        }
    }

    private const val TAG = "Screenshot_SaveUtils"
}
