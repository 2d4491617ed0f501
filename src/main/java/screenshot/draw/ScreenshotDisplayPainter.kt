/*
 * Lays out and draws a screenshot inside a device shell image, on a bitmap the size of
 * state.point. layout scales the shell to fit the canvas height, centers it, places the model
 * rectangle at the shell's scaled offset and stores the scale in the state. drawModel then reads
 * that scale and modelDes, picks one of four drawing modes from the screenshot's aspect ratio, and
 * draws a corner-rounded version into modelDes. Each mode caches its result in LruCacheManager,
 * keyed by picture, size, a quality slot, corner radius and config, while drawBackground,
 * drawShell and createBitmap fill the remaining Painter hooks.
 */
package screenshot.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import app.screenshot.DisplayState
import app.screenshot.DisplayStateCache
import app.screenshot.LruCacheManager
import app.screenshot.ModelPicture
import app.screenshot.ShellPicture
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * 截图显示的绘制器基类
 */
open class ScreenshotDisplayPainter : ScreenshotTransformer.Painter {

    /**
     * Set on every drawModel call, so isLongScreen reflects the last model drawn, and is false
     * before any draw.
     */
    private var _isLongScreen: Boolean = false

    override fun isLongScreen(): Boolean = _isLongScreen

    override fun drawModel(
        state: DisplayState,
        canvas: Canvas,
        paint: Paint,
        modelSrc: Rect,
        modelDes: Rect
    ) {
        val shellPicture = state.shellPicture as ShellPicture
        val modelPicture = state.modelPicture as ModelPicture
        val modelBitmap = modelPicture.getBitmap(modelDes.width(), modelDes.height())
        val rawWidth = modelBitmap.width
        val rawHeight = modelBitmap.height
        // ratio is width over height and ration is height over width. E.g. 2340x1080 gives ratio
        // 2.167 (rotate), 1080x2340 gives ration 2.167 (full), 1080x1920 gives ration 1.78 (full
        // width) and 1080x2700 gives ration 2.5 (full height).
        val ratio = rawWidth * 1.0f / rawHeight
        val ration = rawHeight * 1.0f / rawWidth
        _isLongScreen = (ratio > 2.1f) && (ratio < 2.3f)
        // Branch order matters: a wide bitmap outside the 2.1–2.3 band has ration below 2.1 and
        // falls into the full-width mode.
        if(ratio > 2.1f && ratio < 2.3f) {
            // 长屏
            drawModelRotate(modelPicture, modelBitmap, state.scale, shellPicture.cornerRadius, canvas, paint, modelDes)
        } else if(ration > 2.1f && ration < 2.3f) {
            // 竖屏
            drawModelFull(modelPicture, modelBitmap, state.scale, shellPicture.cornerRadius, canvas, paint, modelDes)
        } else if(ration < 2.1f) {
            // 宽屏
            drawModelFullWidth(modelPicture, modelBitmap, state.scale, shellPicture.cornerRadius, canvas, paint, modelDes)
        } else {
            // 高屏
            drawModelFullHeight(modelPicture, modelBitmap, state.scale, shellPicture.cornerRadius, canvas, paint, modelDes)
        }
        LogUtils2.d("Screenshot_DisplayPainter", "drawModel")
    }

    // 定义常量区
    companion object Keys {
        /**
         * All four draw modes use this same key; their cache lookups differ only in size, the
         * quality slot, corner radius and config.
         */
        private const val CACHE_KEY = "model_complete"
        /**
         * Quality slot passed by drawModelFull; drawModelRotate passes a literal 90 and the two
         * letterbox modes pass 0.
         */
        private const val CACHE_QUALITY = 90
    }

    override fun layout(
        state: DisplayState,
        shellSrc: Rect,
        shellDes: Rect,
        modelSrc: Rect,
        modelDes: Rect
    ) {
        LogUtils2.d("Screenshot_DisplayPainter", "calculationDrawArea start")
        var shellWidth: Int
        var shellHeight: Int
        val shellPicture = state.shellPicture as ShellPicture
        LogUtils2.d("Screenshot_DisplayPainter", "calculationDrawArea state.getShellPicture()")
        val modelPicture = state.modelPicture as ModelPicture
        LogUtils2.d("Screenshot_DisplayPainter", "calculationDrawArea state.getModelPicture()")
        val shellBitmap = shellPicture.getCompleteBitmap()
        LogUtils2.d("Screenshot_DisplayPainter", "calculationDrawArea shellPicture.getShellBitmap")

        val point = state.point as Point
        val canvasWidth = point.x
        val canvasHeight = point.y
        shellWidth = shellPicture.shellWidth
        shellHeight = shellPicture.shellHeight
        LogUtils2.d(
            "Screenshot_DisplayPainter",
            "shellWidth=" + shellWidth + ",shellHeight=" + shellHeight
        )
        // A 40px strip is reserved only when the canvas is taller than 40. It changes only the
        // scale, since the centering below uses the full canvas height.
        val toolBarHeight = if (canvasHeight > 40) 40 else 0
        var scale = 1f
        // Only the height is fitted, and the shell is never scaled up: a shell shorter than the
        // canvas keeps scale 1. E.g. a 1000x2000 shell on a 1080x1800 canvas gives scale 1760/2000
        // = 0.88 and a 880x1760 shell.
        if (shellHeight > canvasHeight) {
            LogUtils2.d("Screenshot_DisplayPainter", "shellHeight > canvasHeight")
            scale = ((canvasHeight - toolBarHeight) * 1.0f) / shellHeight
            shellWidth = (shellWidth * scale + 0.5f).toInt()
            shellHeight = (shellHeight * scale + 0.5f).toInt()
        }

        // Continuing the example, startX = (1080-880)/2 = 100 and startY = (1800-1760)/2 = 20, so
        // the toolbar strip ends up split above and below the shell.
        val startX = (canvasWidth - shellWidth) / 2
        val startY = (canvasHeight - shellHeight) / 2
        shellDes.set(startX, startY, startX + shellWidth, startY + shellHeight)

        val modelPoint = shellPicture.shellPoint as Point
        val modelTopLeftX = modelPoint.x
        val modelTopLeftY = modelPoint.y
        // Left and top truncate the scaled offset while right and bottom round, so modelDes stays
        // within a pixel of the scaled shell coordinates.
        modelDes.set(
            (shellDes.left + (modelTopLeftX * scale).toInt()),
            shellDes.top + (modelTopLeftY * scale).toInt(),
            (shellDes.left + ((modelTopLeftX + shellPicture.modelWidth) * scale + 0.5f).toInt()),
            shellDes.top + ((modelTopLeftY + shellPicture.modelHeight) * scale + 0.5f).toInt()
        )

        if (shellBitmap != null) {
            shellSrc.set(0, 0, shellBitmap.width, shellBitmap.height)
        } else {
            // An empty shellSrc keeps the rect defined when the shell bitmap is missing; drawShell
            // skips drawing in that case.
            shellSrc.set(0, 0, 0, 0)
        }
        val modelBitmap = modelPicture.getBitmap(modelDes.width(), modelDes.height())

        // Marks the state in DisplayStateCache only when the picture is non-empty and its bitmap
        // at the modelDes size is judged black.
        if (!modelPicture.isEmpty && modelPicture.isBlackBitmap(modelBitmap)) {
            DisplayStateCache.getInstance().markDisplayed(state)
        }

        modelSrc.set(0, 0, modelBitmap.width, modelBitmap.height)

        // drawModel uses this scale to shrink the shell's corner radius, so layout has to run
        // first for the value to be current.
        state.scale = scale
        LogUtils2.d("Screenshot_DisplayPainter", "calculationDrawArea end")
    }

    override fun drawBackground(state: DisplayState, bitmap: Bitmap) {
        // Fills every pixel of the output bitmap with the state's background color.
        bitmap.eraseColor(state.backgroundColor)
    }

    override fun drawShell(
        state: DisplayState,
        canvas: Canvas,
        paint: Paint?,
        shellSrc: Rect,
        shellDes: Rect
    ) {
        val shellPicture = state.shellPicture
        val shellBitmap = shellPicture?.getCompleteBitmap()

        // A missing shell picture or bitmap is logged and the method returns, leaving the canvas
        // unchanged.
        if (shellBitmap == null) {
            LogUtils2.d("Screenshot_DisplayPainter", "drawShell null error")
            return
        }

        canvas.drawBitmap(
            shellBitmap,
            shellSrc,
            shellDes, paint
        )
        LogUtils2.d("Screenshot_DisplayPainter", "drawShell")
    }

    override fun createBitmap(state: DisplayState): Bitmap {
        val point = state.point as Point
        // The output size is state.point, the same width and height that layout centers the shell
        // in.
        return Bitmap.createBitmap(
            point.x,
            point.y, Bitmap.Config.ARGB_8888
        )
    }

    /**
     * 传入边界进行绘制，原则上图像会占满这个区域。
     */
    protected fun drawModelFull(
        modelPicture: ModelPicture,
        modelBitmap: Bitmap,
        scale: Float,
        desiredCorner: Int,
        canvas: Canvas,
        paint: Paint,
        modelDes: Rect
    ) {
        LogUtils2.d("Screenshot_DisplayPainter", "drawModelFull start")
        val left = modelDes.left
        val right = modelDes.right
        val top = modelDes.top
        val bottom = modelDes.bottom
        val desWidth = right - left
        val desHeight = bottom - top
        LogUtils2.d(
            "Screenshot_DisplayPainter", "modelDes.right=" + right + ",modelDes.left=" + left
                    + ",modelDes.bottom=" + bottom + ",modelDes.top=" + top + ",desWidth=" + desWidth + ",desHeight=" + desHeight
        )
        var dstBitmap: Bitmap?
        val cache = LruCacheManager.cache
        // The corner radius scales with the shell, e.g. 40 at scale 0.88 gives 35 after
        // truncation. It is part of the cache key, so a new scale builds a new bitmap.
        val cornerRadius = (desiredCorner * scale).toInt()
        val config = Bitmap.Config.ARGB_8888
        dstBitmap = cache.getBitmap(modelPicture, CACHE_KEY, desWidth, desHeight, CACHE_QUALITY, cornerRadius, config)
        if (dstBitmap == null) {
            // With no desired corner, the raw model bitmap itself is cached and drawn, stretched
            // to modelDes whatever its aspect ratio.
            dstBitmap = if (desiredCorner > 0) ScreenshotTransformer.roundCorners(modelBitmap, cornerRadius, desWidth, desHeight) else modelBitmap
            cache.putBitmap(modelPicture, CACHE_KEY, desWidth, desHeight, CACHE_QUALITY, cornerRadius, config, dstBitmap)
        }
        if (dstBitmap != null) {
            canvas.drawBitmap(dstBitmap, Rect(0, 0, dstBitmap.width, dstBitmap.height), modelDes, paint)
        }
    }

    /**
     * Fits the bitmap to the full modelDes width and centers it vertically, fills the bands above
     * and below with paint, then rounds the corners of the whole composite.
     */
    protected fun drawModelFullWidth(
        modelPicture: ModelPicture,
        modelBitmap: Bitmap,
        scale: Float,
        desiredCorner: Int,
        canvas: Canvas,
        paint: Paint,
        modelDes: Rect
    ) {
        LogUtils2.d("Screenshot_DisplayPainter", "drawModelFullWidth start")
        val rawWidth = modelBitmap.width
        val rawHeight = modelBitmap.height
        val left = modelDes.left
        val right = modelDes.right
        val top = modelDes.top
        val bottom = modelDes.bottom
        val desWidth = right - left
        val desHeight = bottom - top

        val requestWidth = desWidth
        // E.g. a raw 1080x1920 bitmap in an 880x1800 rect gives desiredHeight 1920*880/1080 =
        // 1564, a 118px top band, the image at 118..1682 and a bottom band up to 1800.
        val scaleWidth = 1.0f * rawHeight * requestWidth / rawWidth
        val desiredHeight = (scaleWidth + 0.5f).toInt()

        var dstBitmap: Bitmap?
        val cache = LruCacheManager.cache
        val cornerRadius = (desiredCorner * scale).toInt()
        dstBitmap = cache.getBitmap(modelPicture, CACHE_KEY, desWidth, desHeight, 0, cornerRadius, Bitmap.Config.ARGB_8888)
        if (dstBitmap == null) {
            val dstTmpBitmap = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888)
            val tmpCanvas = Canvas(dstTmpBitmap)
            val topRect = Rect(0, 0, desWidth, (desHeight - desiredHeight) / 2)
            val centerRect = Rect(0, topRect.bottom, desWidth, topRect.bottom + desiredHeight)
            val bottomRect = Rect(0, centerRect.bottom, desWidth, desHeight)
            tmpCanvas.drawRect(topRect, paint)
            tmpCanvas.drawBitmap(
                modelBitmap,
                Rect(0, 0, rawWidth, rawHeight),
                centerRect, paint
            )
            tmpCanvas.drawRect(bottomRect, paint)
            // Corners are rounded even at radius 0 here, and the temporary composite is recycled
            // once rounding has run; only the rounded result is cached.
            dstBitmap = ScreenshotTransformer.roundCorners(dstTmpBitmap, cornerRadius, desWidth, desHeight)
            dstTmpBitmap?.recycle()
            cache.putBitmap(modelPicture, CACHE_KEY, desWidth, desHeight, 0, cornerRadius, Bitmap.Config.ARGB_8888, dstBitmap)
        }
        if (dstBitmap != null) {
            // The source is the full desWidth x desHeight, matching the size of the composite
            // built above.
            canvas.drawBitmap(dstBitmap, Rect(0, 0, desWidth, desHeight), modelDes, paint)
        }
    }

    /**
     * Mirror of the full-width mode: fits the full modelDes height and centers the image
     * horizontally between side bands.
     */
    protected fun drawModelFullHeight(
        modelPicture: ModelPicture,
        modelBitmap: Bitmap,
        scale: Float,
        desiredCorner: Int,
        canvas: Canvas,
        paint: Paint,
        modelDes: Rect
    ) {
        LogUtils2.d("Screenshot_DisplayPainter", "drawModelFullHeight start")
        val rawWidth = modelBitmap.width
        val rawHeight = modelBitmap.height
        val left = modelDes.left
        val right = modelDes.right
        val top = modelDes.top
        val bottom = modelDes.bottom
        val desWidth = right - left
        val desHeight = bottom - top

        val requestHeight = desHeight
        // E.g. a raw 1080x2700 bitmap in an 880x1800 rect gives desiredWidth 1080*1800/2700 = 720,
        // an 80px band on each side and the image at 80..800.
        val scaleHeight = 1.0f * rawWidth * requestHeight / rawHeight
        val desiredWidth = (scaleHeight + 0.5f).toInt()

        var dstBitmap: Bitmap?
        val cache = LruCacheManager.cache
        val cornerRadius = (desiredCorner * scale).toInt()
        dstBitmap = cache.getBitmap(modelPicture, CACHE_KEY, desWidth, desHeight, 0, cornerRadius, Bitmap.Config.ARGB_8888)
        if (dstBitmap == null) {
            val dstTmpBitmap = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888)
            val tmpCanvas = Canvas(dstTmpBitmap)
            val leftRect = Rect(0, 0, (desWidth - desiredWidth) / 2, desHeight)
            val centerRect = Rect(leftRect.right, 0, desiredWidth + leftRect.right, desHeight)
            val rightRect = Rect(centerRect.right, 0, desWidth, desHeight)
            tmpCanvas.drawRect(leftRect, paint)
            tmpCanvas.drawBitmap(
                modelBitmap,
                Rect(0, 0, rawWidth, rawHeight),
                centerRect, paint
            )
            tmpCanvas.drawRect(rightRect, paint)
            dstBitmap = ScreenshotTransformer.roundCorners(dstTmpBitmap, cornerRadius, desWidth, desHeight)
            dstTmpBitmap?.recycle()
            cache.putBitmap(modelPicture, CACHE_KEY, desWidth, desHeight, 0, cornerRadius, Bitmap.Config.ARGB_8888, dstBitmap)
        }
        if (dstBitmap != null) {
            canvas.drawBitmap(dstBitmap, Rect(0, 0, desWidth, desHeight), modelDes, paint)
        }
    }

    /**
     * Used for landscape screenshots whose width/height ratio is between 2.1 and 2.3; rotates them
     * by 90 degrees so they fill the upright model rect.
     */
    protected fun drawModelRotate(
        modelPicture: ModelPicture,
        modelBitmap: Bitmap,
        scale: Float,
        desiredCorner: Int,
        canvas: Canvas,
        paint: Paint,
        modelDes: Rect
    ) {
        LogUtils2.d("Screenshot_DisplayPainter", "drawModelRotate start")
        val left = modelDes.left
        val right = modelDes.right
        val top = modelDes.top
        val bottom = modelDes.bottom
        val desWidth = right - left
        val desHeight = bottom - top
        var dstBitmap: Bitmap?
        val cache = LruCacheManager.cache
        val cornerRadius = (desiredCorner * scale).toInt()
        dstBitmap = cache.getBitmap(modelPicture, CACHE_KEY, desWidth, desHeight, 90, cornerRadius, Bitmap.Config.ARGB_8888)
        if (dstBitmap == null) {
            // Rounding is skipped when no corner is wanted. Otherwise the rotated copy is recycled
            // after rounding, and only the rounded bitmap is cached.
            if (desiredCorner > 0) {
                val rotateBmp = ScreenshotTransformer.rotate(modelBitmap, 90f)
                dstBitmap = ScreenshotTransformer.roundCorners(rotateBmp, cornerRadius, desWidth, desHeight)
                rotateBmp.recycle()
            } else {
                dstBitmap = ScreenshotTransformer.rotate(modelBitmap, 90f)
            }
            cache.putBitmap(modelPicture, CACHE_KEY, desWidth, desHeight, 90, cornerRadius, Bitmap.Config.ARGB_8888, dstBitmap)
        }
        if (dstBitmap != null) {
            // The cached bitmap is drawn whole, scaled into modelDes.
            canvas.drawBitmap(dstBitmap, Rect(0, 0, dstBitmap.width, dstBitmap.height), modelDes, paint)
        }
    }
}
