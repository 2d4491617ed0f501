/*
 * Renders a DisplayState either as a drawable for on-screen display or as a bitmap for saving.
 * Each uses its own Painter, driven on a fresh canvas through createBitmap, layout,
 * drawBackground, drawModel and drawShell. Finished bitmaps are cached in LruCacheManager, keyed
 * by the state, a "display_complete" or "display_save" tag and a point's coordinates. A cache hit
 * skips painting entirely. Display results pass through DisplayStateCache, whose entry for the
 * state is removed after every transformDisplay call. Saved images whose painter reports a long
 * screen are turned 270 degrees before being cached.
 */
package screenshot.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.screenshot.DisplayResult
import app.screenshot.DisplayState
import app.screenshot.DisplayStateCache
import app.screenshot.LruCacheManager
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logWarning

class ScreenshotTransformer(
    private val displayPainter: Painter,
    private val savePainter: Painter
) {
    companion object {
        //对Bitmap进行圆角处理
        fun roundCorners(bitmap: Bitmap?, roundPixels: Int, bmpWidth: Int, bmpHeight: Int): Bitmap? {
            // A missing or recycled input yields null instead of a drawing attempt.
            if (null == bitmap || bitmap.isRecycled()) {
                return null
            }

            //创建指定大小的Bitmap
            val output = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
            //生成画布
            val canvas = Canvas(output)
            //颜色
            val color = -0xbdbdbe
            //生成点阵画笔(设置paint的option)
            val paint = Paint()
            //目标区域
            val rect = Rect(0, 0, bmpWidth, bmpHeight)
            //圆角矩形区域
            val rectF = RectF(rect)

            //抗锯齿
            paint.isAntiAlias = true
            //画布背景为透明
            canvas.drawARGB(0, 0, 0, 0)
            //填充颜色
            paint.setColor(color)
            //绘制圆角矩形
            canvas.drawRoundRect(rectF, roundPixels.toFloat(), roundPixels.toFloat(), paint)

            //Xfermode的子类,取于两个图片的交集部份
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            // The whole source is scaled into the bmpWidth x bmpHeight output. Because of SRC_IN,
            // only pixels landing on the opaque rounded rectangle drawn above stay visible, so the
            // corners outside it remain transparent.
            val src = Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())

            //取交集（得到缩放后原图中本应被圆角的地方）
            canvas.drawBitmap(bitmap, src, rect, paint)
            // The result is always a newly allocated bitmap, and the input is left unchanged.
            return output
        }

        /**
         * createBitmap maps the bitmap's bounds through the rotation matrix, so the result is a
         * new bitmap. A 270-degree turn of a 1000x2000 image gives a 2000x1000 image, with
         * filtering smoothing the resampled pixels.
         */
        fun rotate(bitmap: Bitmap, degreesClockwise: Float): Bitmap {
            val matrix = Matrix()
            matrix.reset()
            matrix.setRotate(degreesClockwise)
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
        }
    }

    private fun buildDisplay(displayState: DisplayState): DisplayResult? {
        logDebug("Screenshot_Transformation", "transformDisplay start $displayState")
        val point = displayState.point
        // The cache lookup needs the state's point. When it is null, both this lookup and the
        // store after painting are skipped, so the image is repainted every time.
        point?.let {
            LruCacheManager.cache.getBitmap(
                displayState,
                "display_complete",
                it.x, it.y, 0, 0,
                Bitmap.Config.ARGB_8888
            )?.let {bitmap ->
                logDebug("Screenshot_Transformation", "transformDisplay state has cache")
                // A hit returns straight from buildDisplay and registers the cached bitmap in
                // DisplayStateCache with the state's background and title colours.
                return DisplayStateCache.getInstance().setDisplayResult(
                    displayState,
                    BitmapDrawable(bitmap),
                    displayState.backgroundColor,
                    displayState.titleColor
                )
            }
        }

        val shellSrc = Rect()
        val shellDes = Rect()
        val modelSrc = Rect()
        val modelDes = Rect()
        logDebug("Screenshot_Transformation", "createBitmap start")
        val canvasBitmap: Bitmap = displayPainter.createBitmap(displayState)
        logDebug("Screenshot_Transformation", "createBitmap end")
        val canvas = Canvas(canvasBitmap)
        val paint = Paint()
        paint.color = Color.BLACK

        // layout fills the four rects that drawModel and drawShell then consume. drawShell runs
        // last, so the shell is painted over the model.
        displayPainter.layout(displayState, shellSrc, shellDes, modelSrc, modelDes)
        displayPainter.drawBackground(displayState, canvasBitmap)
        displayPainter.drawModel(displayState, canvas, paint, modelSrc, modelDes)
        displayPainter.drawShell(displayState, canvas, paint, shellSrc, shellDes)

        val resDrawable =
            BitmapDrawable(BaseApplication.getInstance().resources, canvasBitmap)
        logDebug("Screenshot_Transformation", "transformDisplay end $displayState")
        point?.let {
            LruCacheManager.cache.putBitmap(
                displayState,
                "display_complete",
                it.x, it.y, 0, 0,
                Bitmap.Config.ARGB_8888, canvasBitmap
            )
        }

        // Fetches or creates this state's entry. Without the width flag, the drawable and colours
        // are passed through setDisplayResult instead of the chained setters, and the getOrCreate
        // entry is returned in both cases.
        val displayResult = DisplayStateCache.getInstance().getOrCreate(displayState)
        displayResult.apply {
            if (hasWidthFlag()) {
                setDrawable(resDrawable)
                    .setWidth(displayState.backgroundColor)
                    .setHeight(displayState.titleColor)
            } else {
                DisplayStateCache.getInstance().setDisplayResult(
                    displayState,
                    resDrawable,
                    displayState.backgroundColor,
                    displayState.titleColor
                )
            }
        }
        return displayResult
    }

    /**
     * 绘制保存用的图片
     * @return 绘制结果，失败时为 null
     */
    fun transformSave(
        displayState: DisplayState?
    ): Bitmap? {
        if (displayState == null) {
            return null
        }
        // runCatching is inline, so the return inside the cache lookup below exits transformSave
        // directly with the cached bitmap. Any exception thrown while painting is logged and
        // becomes null.
        return runCatching {
            // The save cache is keyed by the shell picture's savePoint. If the shell picture or
            // that point is null, nothing is looked up or stored.
            val point = displayState.shellPicture?.savePoint
            point?.let {
                LruCacheManager.cache.getBitmap(
                    displayState,
                    "display_save",
                    it.x, it.y, 0, 0,
                    Bitmap.Config.ARGB_8888
                )?.let { bitmap ->
                    return bitmap
                }
            }
            val shellSrc = Rect()
            val shellDes = Rect()
            val modelSrc = Rect()
            val modelDes = Rect()
            // This is a var because the long-screen branch swaps in the rotated copy.
            var canvasBitmap: Bitmap = savePainter.createBitmap(displayState)
            val canvas = Canvas(canvasBitmap)
            val paint = Paint()
            paint.color = Color.BLACK

            savePainter.layout(displayState, shellSrc, shellDes, modelSrc, modelDes)
            savePainter.drawBackground(displayState, canvasBitmap)
            savePainter.layout(displayState, shellSrc, shellDes, modelSrc, modelDes)
            savePainter.drawModel(displayState, canvas, paint, modelSrc, modelDes)
            savePainter.drawShell(displayState, canvas, paint, shellSrc, shellDes)
            // isLongScreen is checked only after drawModel, so it reflects this state's model
            // bitmap. Rotation swaps the canvas width and height, and the unrotated bitmap is
            // recycled once its copy exists, so only the rotated image is cached and returned.
            if (savePainter.isLongScreen()) {
                rotate(canvasBitmap, 270f).also {
                    canvasBitmap.recycle()
                    canvasBitmap = it
                }
            }
            point?.let {
                LruCacheManager.cache.putBitmap(
                    displayState,
                    "display_save",
                    it.x, it.y, 0, 0,
                    Bitmap.Config.ARGB_8888, canvasBitmap,
                )
            }
            canvasBitmap
        }.onFailure {
            logWarning("Screenshot_Transformation", "transform ${it.message}")
        }.getOrNull()
    }

    /**
     * A null state and any exception from buildDisplay are both logged as warnings and give null.
     */
    fun transformDisplay(state: DisplayState?): DisplayResult? {
        if (state == null) {
            logWarning("Screenshot_Transformation", "transformDisplay state null")
            return null
        }
        try {
            return buildDisplay(state)
        } catch (ex: Exception) {
            logWarning("Screenshot_Transformation", "transformDisplay e${ex.message}")
            return null
        } finally {
            // Runs after a painted result, a cache hit or a failure alike, so the
            // DisplayStateCache entry for this state is dropped after each call.
            DisplayStateCache.getInstance().remove(state)
        }
    }

    /**
     * Order expected by callers: createBitmap, layout, drawBackground, drawModel, drawShell.
     * isLongScreen is meaningful only after drawModel.
     */
    interface Painter {
        fun isLongScreen(): Boolean
        fun drawModel(
            displayState: DisplayState,
            canvas: Canvas,
            paint: Paint,
            modelSrc: Rect,
            modelDes: Rect
        )

        /**
         * Results are written into the four rects supplied by the caller rather than returned.
         * ScreenshotPainter also stores its scale in the state here.
         */
        fun layout(
            displayState: DisplayState,
            shellSrc: Rect,
            shellDes: Rect,
            modelSrc: Rect,
            modelDes: Rect
        )

        /**
         * Paints directly into the bitmap from createBitmap, before the model and shell are drawn
         * over it.
         */
        fun drawBackground(displayState: DisplayState, bitmap: Bitmap)
        fun drawShell(
            displayState: DisplayState,
            canvas: Canvas,
            paint: Paint?,
            shellSrc: Rect,
            shellDes: Rect
        )

        /**
         * 创建画布
         * @return 画布实例
         */
        fun createBitmap(state: DisplayState): Bitmap
    }
}
