/*
 * Lays out and paints the image that gets saved. layout centres the shell picture on the save
 * canvas, shrinking it only when it is too tall. It then places the model rectangle inside the
 * shell at the same scale and stores that scale in DisplayState.scale. drawModel reads the scale
 * back and chooses one of four drawing routines from the model bitmap's aspect ratio. It also
 * records whether the rotated routine was used, which isLongScreen reports afterwards.
 */
package screenshot.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import app.screenshot.DisplayState
import app.screenshot.ModelPicture
import app.screenshot.ShellPicture

/**
 * 保存截图时使用的绘制器
 */
class ScreenshotPainter : ScreenshotDisplayPainter() {
    /**
     * Only drawModel assigns this, so it reads false until the first drawModel call and afterwards
     * reflects the most recent one.
     */
    private var isLongScreen: Boolean = false

    override fun isLongScreen(): Boolean {
        return this.isLongScreen
    }

    override fun drawModel(
        state: DisplayState,
        canvas: Canvas,
        paint: Paint,
        modelSrc: Rect,
        modelDes: Rect
    ) {
        val shellPicture = state.shellPicture as ShellPicture
        val modelPicture = state.modelPicture as ModelPicture
        val bitmap = modelPicture.getBitmap(
            modelDes.right - modelDes.left,
            modelDes.bottom - modelDes.top
        )

        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val widthHeightRatio = bitmapWidth * 1.0f / bitmapHeight
        val heightWidthRatio = bitmapHeight * 1.0f / bitmapWidth
        // Both bounds are exclusive. A 2200x1000 bitmap (ratio 2.2) is drawn rotated, 1000x2200
        // uses drawModelFull, 1000x1800 (1.8) uses drawModelFullWidth and 1000x2500 (2.5) uses
        // drawModelFullHeight. A wide 2500x1000 bitmap has a heightWidthRatio of 0.4 and also
        // falls into drawModelFullWidth.
        isLongScreen = widthHeightRatio > 2.1f && widthHeightRatio < 2.3f

        //长屏
        if (widthHeightRatio > 2.1f && widthHeightRatio < 2.3f) {
            drawModelRotate(modelPicture, bitmap,state.scale, shellPicture.saveCornerRadius, canvas, paint, modelDes)
        } else if (heightWidthRatio > 2.1f && heightWidthRatio < 2.3f) {
            drawModelFull(modelPicture, bitmap, state.scale, shellPicture.saveCornerRadius, canvas, paint, modelDes)
        } else if (heightWidthRatio < 2.1f) {//变形屏
            drawModelFullWidth(modelPicture, bitmap, state.scale, shellPicture.saveCornerRadius, canvas, paint, modelDes)
        } else {//普通屏
            drawModelFullHeight(modelPicture, bitmap, state.scale, shellPicture.saveCornerRadius, canvas, paint, modelDes)
        }
    }

    override fun layout(
        state: DisplayState,
        shellSrc: Rect,
        shellDes: Rect,
        modelSrc: Rect,
        modelDes: Rect
    ) {
        val shellPicture = state.shellPicture as ShellPicture
        val modelPicture = state.modelPicture as ModelPicture

        val completeBitmap: Bitmap? = shellPicture.getCompleteBitmap()
        val saveCanvasPoint = shellPicture.saveCanvasPoint as Point
        var shellWidth = shellPicture.saveShellWidth
        var shellHeight = shellPicture.saveShellHeight
        val saveCanvasWidth = saveCanvasPoint.x
        val saveCanvasHeight = saveCanvasPoint.y
        var scale = 1f
        // A 20 px margin is kept above and below. With a 800x1000 canvas and a 600x1200 shell,
        // scale is 960/1200 = 0.8, giving a 480x960 shell at left 160, top 20. A shell that is too
        // wide but short enough is not scaled.
        if (shellHeight > saveCanvasHeight) {
            scale = (saveCanvasHeight - 40) * 1.0f / shellHeight
            shellWidth = (shellWidth * scale + 0.5f).toInt()
            shellHeight = (shellHeight * scale + 0.5f).toInt()
        }
        val shellLeft = (saveCanvasWidth - shellWidth) / 2
        val shellTop = (saveCanvasHeight - shellHeight) / 2
        val shellRight = shellLeft + shellWidth
        val shellBottom = shellTop + shellHeight
        // Kotlin's indexed-set syntax here calls Rect.set(left, top, right, bottom).
        shellDes[shellLeft, shellTop, shellRight] = shellBottom
        val modelPoint = shellPicture.savePoint as Point
        // The model offset and size are in unscaled shell pixels, so they take the same scale as
        // the shell. Left and top truncate, while right and bottom round with +0.5.
        val left = shellDes.left + (modelPoint.x * scale).toInt()
        val top = shellDes.top + (modelPoint.y * scale).toInt()
        val right = shellDes.left + ((modelPoint.x + shellPicture.saveModelWidth) * scale + 0.5f).toInt()
        val bottom = shellDes.top + ((modelPoint.y + shellPicture.saveModelHeight) * scale + 0.5f).toInt()
        modelDes[left, top, right] = bottom
        // Without a complete shell bitmap, the shell source rect is set to the empty 0,0,0,0.
        completeBitmap?.let {
            shellSrc[0, 0, it.width] = it.height
        } ?: shellSrc.set(0,0,0,0)
        val bitmap = modelPicture.getBitmap(
            modelDes.right - modelDes.left,
            modelDes.bottom - modelDes.top
        )
        modelSrc[0, 0, bitmap.width] = bitmap.height
        // drawModel reads this value back from the state, so layout has to run before it.
        state.scale = scale
    }

    /**
     * The canvas has exactly the save canvas point's dimensions. A null shell picture or null
     * point makes the cast throw.
     */
    override fun createBitmap(state: DisplayState): Bitmap {
        val shellPicture = state.shellPicture
        val savePoint = shellPicture?.saveCanvasPoint as Point
        return Bitmap.createBitmap(
            savePoint.x,
            savePoint.y,
            Bitmap.Config.ARGB_8888
        )
    }

    companion object
}
