/*
 * Decodes, scales, rotates, rounds and saves bitmaps, using AppContext.context for resources and
 * the content resolver. Loading goes through loadSampledBitmap. It looks up a MediaStore file path
 * with getFilePathFromUri. If none is found it samples the raw path itself; otherwise
 * getDecodeBitmapFromUri opens a read-only descriptor and decodes it in two passes through
 * decodeBitmapFromFd and calculateInSampleSize. Saving goes through saveBitmapToDir or
 * cacheNetworkImage into saveBitmapToFile, which recycles the bitmap it is given whether or not
 * the write succeeds, so callers must not use a bitmap after passing it in.
 */
package com.coloros.shortcuts.base.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.View
import android.view.Window
import app.AppContext
import app.ShortcutConstants
import com.bumptech.glide.Glide
import com.coloros.shortcuts.base.utils.LogUtils2.logDebug
import com.coloros.shortcuts.base.utils.LogUtils2.logInfo
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object BitmapUtils {

    private const val TAG = "Screenshot_BitmapUtils"

    /**
     * 计算图片缩放比例
     *
     * @param options 原文件options信息
     * @param reqWidth 缩放后宽
     * @param reqHeight 缩放后高
     */
    @JvmStatic
    @Suppress("MagicNumber")
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Reads outHeight and outWidth, so options must come from a bounds-only decode
        // (inJustDecodeBounds = true). The loop doubles the factor while both halved dimensions
        // divided by it stay at or above the request, so the result is a power of two and the
        // decoded image stays at least the requested size. For 4000x3000 against 1000x1000 the
        // halves are 2000 and 1500; factor 2 gives 1000 and 750, which fails the height test, so
        // it returns 2.
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 画圆角bitmap
     */
    @JvmStatic
    fun roundBitmapCorners(bitmap: Bitmap): Bitmap {
        // The rounded rectangle drawn first is a mask with corner radius
        // ShortcutConstants.DimenSizes.size24. SRC_IN then keeps source pixels only where that
        // mask is opaque, so the corners come out transparent. On success the input bitmap is
        // recycled and a new one is returned; on any exception the input is returned unchanged.
        try {
            //画bitmap圆角
            val outBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(outBitmap)
            val paint = Paint()
            paint.isAntiAlias = true
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)
            val dimenSizes = ShortcutConstants.DimenSizes
            canvas.drawRoundRect(rectF, dimenSizes.size24.toFloat(), dimenSizes.size24.toFloat(), paint)
            // The transfer mode must be set only after the mask is drawn; drawn with SRC_IN onto
            // the empty canvas, the mask itself would leave nothing to keep the bitmap pixels
            // against.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            //将原bitmap画到canvas
            canvas.drawBitmap(bitmap, rect, rect, paint)
            bitmap.recycle()
            return outBitmap
        } catch (e: Exception) {
            logInfo(TAG, "drawBitmapRoundRect error", e)
        }
        return bitmap
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // Sets the drawable's bounds to fill the new ARGB_8888 bitmap, and the drawable keeps
        // these bounds for later draws too.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Pixel copy 一个 View 到一个 bitmap 上
     * @param view 要拷贝的 view，其在 window 中的偏移量将被用来做 PixelCopy
     * @param window window 是此 view 的 container window
     * @reutrn bitmap 输出的 bitmap
     */
    @JvmStatic
    suspend fun getBitmapFromView(view: View, window: Window): Bitmap? {
        // Copies the view's area of the window into a bitmap of the view's size, with the source
        // rect offset by the view's position in the window. The copy completes on
        // ThreadUtils.ioHandler while this call blocks its thread on the latch for at most 2
        // seconds. The bitmap is returned whether the copy succeeded, failed or timed out, since
        // the result code is only logged; null comes back only if setup throws, for example when a
        // zero-sized view makes createBitmap fail.
        try {
            val latch = CountDownLatch(1)
            val destBitmap =
                Bitmap.createBitmap(
                    view.width,
                    view.height,
                    Bitmap.Config.ARGB_8888
                )
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val locationX = location[0]
            val locationY = location[1]
            val srcRect =
                Rect(
                    locationX,
                    locationY,
                    locationX + view.width,
                    locationY + view.height
                )
            PixelCopy.request(window, srcRect, destBitmap, { code ->
                onPixelCopyFinished(latch ,code)
                }, ThreadUtils.ioHandler)
            try {
                latch.await(2, TimeUnit.SECONDS)
            } catch (ignore: InterruptedException) {
                logInfo(TAG, "error: $ignore")
            }
            return destBitmap
        } catch (e: Exception) {
            logInfo(TAG, "getBitmapFromView error", e)
        }
        return null
    }

    /**
     * Runs from the PixelCopy callback with the copy's result code and counts the latch down for
     * any code, so the waiting caller resumes.
     */
    private fun onPixelCopyFinished(latch: CountDownLatch, code: Int) {
        logDebug(TAG, "getBitmapFromView code:$code")
        latch.countDown()
    }

    @JvmStatic
    fun loadSampledBitmap(path: String, maxWidth: Int, maxHeight: Int): Bitmap? {
        // An empty path returns null before any provider lookup.
        if (path.isEmpty()) {
            return null
        }
        try {
            val context = AppContext.context
            val uri = Uri.parse(path)
            val filePath = getFilePathFromUri(context, uri)
            val isInValidUri = filePath.isNullOrEmpty()
            logDebug(TAG, "getCardBgBitmap isInValidUri:$isInValidUri")
            // With no MediaStore path, path is decoded as a plain file path. Here the factor comes
            // from integer division rather than a power of two: a 4000x3000 image with a 1000x1000
            // limit gives 4000/1000 = 4 for width and 3000/1000 = 3 for height, and the larger, 4,
            // is used. A zero limit can divide by zero, which the catch below turns into null.
            if (isInValidUri) {
                // 无法从媒体库取得路径时，直接按文件路径采样解码
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                val width = options.outWidth
                val height = options.outHeight
                val widthSimpleSize =
                    if (width > maxHeight && width > maxWidth) width / maxWidth else 1
                val heightSimpleSize =
                    if (height <= maxHeight) 1 else height / maxHeight
                val simpleSize = if (widthSimpleSize > heightSimpleSize) widthSimpleSize else heightSimpleSize
                options.inJustDecodeBounds = false
                // If the bounds decode failed, outWidth and outHeight are -1, so both factors are
                // already 1 and the full decode then returns null.
                options.inSampleSize = if (simpleSize > 0) simpleSize else 1
                return BitmapFactory.decodeFile(path, options)
            }
            // A path that resolves through MediaStore is decoded from the uri with power-of-two
            // sampling.
            return getDecodeBitmapFromUri(Uri.parse(path), maxWidth, maxHeight)
        } catch (e: Exception) {
            logInfo(TAG, "getCardBgBitmap error", e)
        }
        return null
    }


    /**
     * Decodes twice from the same descriptor: once for bounds only, then with the factor from
     * calculateInSampleSize. Only the second pass is timed in the log.
     */
    private fun decodeBitmapFromFd(parcelFD: ParcelFileDescriptor?, maxWidth: Int, maxHeight: Int): Bitmap? {
        val options: BitmapFactory.Options =
            BitmapFactory.Options()
        options.inJustDecodeBounds = true

        BitmapFactory.decodeFileDescriptor(
            parcelFD?.fileDescriptor,
            null,
            options
        )
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight)
        options.inJustDecodeBounds = false
        val mediaStart = System.currentTimeMillis()
        val bitmap = BitmapFactory.decodeFileDescriptor(
            parcelFD?.fileDescriptor,
            null,
            options
        )
        logDebug(TAG,"Media getDecodeBitmapFromUri end spend "+(System.currentTimeMillis() - mediaStart))
        return bitmap
    }

    @JvmStatic
    fun decodeBitmapFromResource(resId: Int, maxWidth: Int, maxHeight: Int): Bitmap? {
        // Same two-pass decode as decodeBitmapFromFd, applied to a resource of the app context.
        val context = AppContext.context
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(context.resources, resId, options)
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(context.resources, resId, options)
    }

    /**
     * 根据uri转换bitmap
     * @param uri 要转换的uri
     * @param reqWidth 目标宽
     * @param reqHeight 目标高
     */
    @Suppress("MagicNumber")
    @JvmStatic
    fun getDecodeBitmapFromUri(uri: Uri?, reqWidth: Int, reqHeight: Int): Bitmap? {
        val resolver: ContentResolver =
            AppContext.context.contentResolver
        var parcelFD: ParcelFileDescriptor? = null
        var bitmap: Bitmap? = null
        try {
            // A null uri yields no descriptor and a null result. If opening the descriptor throws,
            // MediaStore.Images.Media.getBitmap is tried instead, which decodes without sampling,
            // so the size limits do not apply there. The finally block closes the descriptor on
            // every path, after decodeBitmapFromFd has returned.
            parcelFD = uri?.let { resolver.openFileDescriptor(it, "r") }
            if (parcelFD != null) {
                return decodeBitmapFromFd(parcelFD, reqWidth, reqHeight)
            } else {
                logInfo(TAG, "getDecodeBitmapFromUriQ parcelFD null")
            }
        } catch (e: Exception) {
            logInfo(TAG, "getDecodeBitmapFromUriQ e ${e.message}")
            try {
                bitmap = MediaStore.Images.Media.getBitmap(resolver, uri)
                return bitmap
            } catch (e: Exception) {
                logInfo(TAG, "getDecodeBitmapFromUri e ${e.message}")
            }
        } finally {
            try {
                parcelFD?.close()
            } catch (e: Exception) {
                logInfo(TAG, "getDecodeBitmapFromUriQ close parcelFD e ${e.message}")
            }
        }
        return bitmap
    }

    /**
     * get系统图片资源返回file realPath
     */
    @JvmStatic
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        // Reads the DATA column of the first row the provider returns for the uri. A null cursor,
        // no row, or a missing column all give null; for a missing column getColumnIndex gives -1,
        // getString then throws, and the catch handles it.
        try {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = ProviderUtils.queryProvider(context, uri, projection, null, null, null)
            logDebug(TAG, "getFilePathFromUri: ${context.contentResolver.getType(uri)}")
            cursor?.use {
                val index = it.getColumnIndex(MediaStore.Images.Media.DATA)
                return if (it.moveToNext()) {
                    it.getString(index)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            logInfo(TAG, "getFilePathFromUri error", e)
        }
        return null
    }

    /**
     * 检查图片的旋转信息
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Float {
        // Only the three plain rotations map to an angle; every other EXIF value, including the
        // mirrored ones, gives 0.
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270F
            else -> 0f
        }
    }

    /**
     * 根据旋转角度对Bitmap进行旋转
     */
    @JvmStatic
    fun rotateBitmapIfNeed(srcBitmap: Bitmap, uri: Uri): Bitmap {
        val context = AppContext.context
        val path = getFilePathFromUri(context, uri)
        logDebug(TAG, "rotateBitmapIfNeed, path: $path")
        // Rotation needs a real file path, so a uri without a MediaStore path returns srcBitmap as
        // is. Otherwise createBitmap is called with the matrix even when the angle is 0, srcBitmap
        // is not recycled, and only IOException is caught.
        if (path != null && path.isNotEmpty()) {
            try {
                val exif = ExifInterface(File(path))
                val exifOrientation = ExifInterface.ORIENTATION_UNDEFINED

                // 获取 Exif 中的 Orientation 属性
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, exifOrientation)
                // 根据 Orientation 的值获取需要旋转的角度
                val rotate = exifOrientationToDegrees(orientation)
                logDebug(TAG, "rotate degree = $rotate")
                // 根据角度进行旋转
                val matrix = Matrix().apply { postRotate(rotate) }
                return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height, matrix, true)
            } catch (e: IOException) {
                logInfo(TAG, "rotateBitmapIfNeed error", e)
            }
        }
        return srcBitmap
    }

    /**
     * 保存当前bitmap到本地并获取保存后的路径
     * 不可在主线程中调用
     */
    private fun saveBitmapToFile(bitmap: Bitmap, dirPath: String, fileName: String): String? {
        val currentFile = File(FileUtils.getFilesAbsolutePath(dirPath), fileName)
        try {
            // The format depends on ShortcutVersionUtils.isSupportedByDefault(): lossless WEBP, or
            // JPEG at quality 100, whatever extension fileName carries.
            currentFile.outputStream().use {
                if (ShortcutVersionUtils.isSupportedByDefault()) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, it)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
            }
            // The bitmap is recycled both on success and on failure; a failed write also deletes
            // the partial file.
            bitmap.recycle()

            // Returns the path as rewritten by FileUtils.stripFilesDirPrefix, not the absolute
            // path.
            return FileUtils.stripFilesDirPrefix(currentFile.path)
        } catch (e: Exception) {
            logInfo(TAG, "saveBitmapToFile error", e)
            FileUtils.deleteFile(currentFile.path)
            bitmap.recycle()
        }
        return null
    }

    /**
     * 保存当前bitmap到本地并获取保存后的路径
     */
    @JvmStatic
    fun saveBitmapToDir(
        bitmap: Bitmap,
        dirPath: String,
        savePrefix: String,
        repeatIndex: Int
    ): String? {
        // The timestamp gives each save a new name, and the filter below removes earlier files
        // with the same prefix and index, leaving only the latest. With prefix "bg" and index 2,
        // the new file is "bg2_<millis>.png" and every file starting with "bg2_" is deleted first.
        val fileName = savePrefix + repeatIndex + "_" + System.currentTimeMillis() + ".png"
        val files = File(FileUtils.getFilesAbsolutePath(dirPath)).listFiles { _, name ->
            (name.startsWith(savePrefix + repeatIndex + "_"))
        }
        // If the directory does not exist, listFiles returns null and iterating it throws inside
        // this try, so the method returns null without saving and without recycling the bitmap.
        try {
            for (file in files) {
                file.delete()
                logDebug(TAG, "file=${file.absolutePath}")
            }
        } catch (e: Exception) {
            logInfo(TAG, "delete repeat file error", e)
            return null
        }

        return saveBitmapToFile(bitmap, dirPath, fileName)
    }

    /**
     * 从url中缓存bitmap
     *
     * @param url 图片网络地址
     * @param dirPath  存储的文件夹名
     * @return 相对路径
     */
    @JvmStatic
    @Suppress("NestedBlockDepth")
    fun cacheNetworkImage(url: String, dirPath: String): String? {
        // The file name depends only on the url's hash, so the same url always maps to the same
        // file. Glide's submit().get() blocks the calling thread until the image loads, and a load
        // failure throws out of this method. The image is fetched before the existence check; when
        // the file already exists, its relative path is returned and the fetched bitmap is not
        // saved.
        val fileName = EncryptionUtil.sha256Of(url) + ".png"
        val bitmap = Glide.with(AppContext.context)
            .asBitmap()
            .load(url)
            .submit()
            .get()
        val currentFile = File(FileUtils.getFilesAbsolutePath(dirPath), fileName)
        if (currentFile.exists()) {
            val relativePath = FileUtils.stripFilesDirPrefix(currentFile.path);
            return relativePath
        }
        return saveBitmapToFile(bitmap, dirPath, fileName)
    }
}
