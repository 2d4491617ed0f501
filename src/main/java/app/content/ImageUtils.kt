/*
 * Turns text, URLs and drawable resources into Bitmaps or ImageView content, mostly through Glide.
 * An avatar is a square filled with a corner-to-corner gradient, with up to four white bold
 * characters on top; their size depends on the character count, and more than two characters split
 * into two lines. Glide loads either block briefly for a cached bitmap, deliver the bitmap to a
 * callback, or load straight into an ImageView. Only loadBitmapWithPlaceholder checks first that
 * an Activity context is still alive.
 */
package app.content

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.createBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import logging.Logger
import util.AndroidVersion
import java.util.concurrent.TimeUnit

object ImageUtils {

    // region 公共入口方法
    /**
     * 通用头像生成工具
     * @param sizeDp 头像大小（dp）
     * @param text 头像文字（去除空格后最多截取前4个字符）
     * @return 生成的头像Bitmap
     */
    @JvmStatic
    fun createAvatarBitmap(sizeDp: Int, text: String): Bitmap {
        // Every space is removed, not only those at the ends, before the cut, so "ab cd ef"
        // becomes "abcd". Input made only of spaces leaves an empty string, and then only the
        // gradient is drawn.
        val initials = text.trim().replace(" ", "")
            .let { if (it.length > 4) it.substring(0, 4) else it }
        // Uses the system display density; at density 3, 40 dp gives 120 px. The bitmap gets the
        // truncated Int, while the drawing code gets the unrounded float.
        val sizePx = dpToPx(sizeDp)
        val bitmap = createBitmap(sizePx.toInt(), sizePx.toInt())
        val canvas = Canvas(bitmap)
        // The background must be drawn before the initials so the text sits on top of it.
        drawGradientBackground(canvas, sizePx)
        drawInitials(canvas, sizePx, initials)
        return bitmap
    }

    /**
     * 获取Glide缓存的Bitmap实例
     */
    @JvmStatic
    fun getBitmapFromGlideCache(context: Context, url: String): Bitmap? {
        return try {
            // get blocks the calling thread for at most 50 ms. A timeout or a failed load lands in
            // the catch and returns null. The options match loadBitmapSimple: at most 300 x 300,
            // scaled with CENTER_INSIDE.
            Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .apply(RequestOptions()
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .override(300, 300))
                .submit()
                .get(50, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            Logger.info("ImageUtils", "getBitmapFromGlideCache error: $e")
            null
        }
    }

    /**
     * 将 Vector 资源绘制为 Bitmap
     */
    @JvmStatic
    fun getBitmapFromVectorDrawable(context: Context, resId: Int): Bitmap? {
        try {
            val drawable = AppCompatResources.getDrawable(context, resId)
                ?: return null
            // A drawable with no intrinsic size reports -1, so the 100 x 100 fallback keeps
            // createBitmap from receiving a size of zero or less.
            val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 100
            val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 100

            val bitmap = createBitmap(width, height,)
            val canvas = Canvas(bitmap)
            // Bounds must be set before draw; otherwise the drawable paints into empty bounds and
            // the bitmap stays blank.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)

            return bitmap
        } catch (e: Throwable) {
            Logger.error("ImageUtils", "getBitmapFromVectorDrawable error: ${e.message}")
            return null
        }
    }

    /**
     * 获取 Glide RequestManager 实例，包含上下文验证
     */
    private fun getGlideRequestManager(context: Context): RequestManager? {
        // Glide.with refuses a destroyed Activity, so a dead or finishing Activity returns null
        // and the caller skips the load. A non-Activity context goes straight to Glide.
        if (context is Activity) {
            if (AndroidVersion.supportsActivityDestroyed() && context.isDestroyed) {
                Logger.info("ImageUtils", "Cannot load image: Activity is destroyed")
                return null
            }
            if (context.isFinishing) {
                Logger.info("ImageUtils", "Cannot load image: Activity is finishing")
                return null
            }
        }
        return try {
            Glide.with(context)
        } catch (e: Throwable) {
            Logger.error("ImageUtils", "Failed to get Glide RequestManager: ${e.message}")
            null
        }
    }
    // endregion

    // region 图片加载与Glide封装

    /**
     * 使用Glide.asBitmap()加载网络图片支持占位图
     */
    @JvmStatic
    fun loadBitmapWithPlaceholder(
        context: Context,
        url: String,
        targetWidth: Int,
        targetHeight: Int,
        @DrawableRes placeholderResId: Int,
        callback: (Bitmap) -> Unit
    ) {
        // If there is no manager, the load is skipped and the callback is never called.
        val requestBuilder = getGlideRequestManager(context) ?: return
        requestBuilder
            .asBitmap()
            .load(url)
            .override(targetWidth, targetHeight)
            .placeholder(placeholderResId)
            .error(placeholderResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback(resource)
                }

                // When Glide passes a non-null placeholder, the method returns. Only a null
                // placeholder makes it render placeholderResId at the target size and pass that to
                // the callback.
                override fun onLoadCleared(placeholder: Drawable?) {
                    if (placeholder != null) {
                        return
                    }
                    val defaultDrawable = context.getDrawable(placeholderResId)
                    if (defaultDrawable != null) {
                        // renderDrawable sizes the bitmap directly from targetWidth and
                        // targetHeight, so both must be positive.
                        callback(renderDrawable(defaultDrawable, targetWidth, targetHeight))
                    } else {
                        Logger.warn("ImageUtils", "onLoadCleared!")
                    }
                }

                // error(placeholderResId) is set, so when Glide supplies that error drawable the
                // method returns and the callback gets nothing. The rendered fallback runs only
                // when errorDrawable is null.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (errorDrawable != null) {
                        return
                    }
                    val defaultDrawable = context.getDrawable(placeholderResId)
                    if (defaultDrawable != null) {
                        callback(renderDrawable(defaultDrawable, targetWidth, targetHeight))
                    } else {
                        Logger.warn("ImageUtils", "onLoadFailed!")
                    }
                }
            })
    }

    /**
     * 通用 ImageView 图片加载方法
     */
    @JvmStatic
    fun setImage(
        context: Context,
        source: Any?,
        imageView: ImageView,
        @DrawableRes placeholderResId: Int = 0,
        @DrawableRes errorResId: Int = 0
    ) {
        // The branch is chosen by runtime type. Null or any other type leaves the ImageView
        // unchanged, and an Int of 0 or less is ignored.
        when (source) {
            is Drawable -> {
                imageView.setImageDrawable(source)
            }
            is String -> {
                // Calls Glide.with directly, without the Activity liveness check used by
                // loadBitmapWithPlaceholder.
                val requestBuilder = Glide.with(context)
                    .load(source)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                // 0 is the default meaning no resource, so each option is added only when a real
                // id is given.
                if (placeholderResId != 0) requestBuilder.placeholder(placeholderResId)
                if (errorResId != 0) requestBuilder.error(errorResId)
                requestBuilder.into(imageView)
            }
            is Int -> if (source > 0) imageView.setImageResource(source)
            is Bitmap -> imageView.setImageBitmap(source)
        }
    }
    /**
     * 使用 Glide.asBitmap() 加载图片（回调返回 Bitmap）
     */
    @JvmStatic
    fun loadBitmapSimple(
        context: Context,
        url: String,
        callback: (Bitmap) -> Unit
    ) {
        // The callback runs only on success. A failed load is neither reported nor logged, and
        // onLoadCleared does nothing.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .skipMemoryCache(false)
            .apply(
                RequestOptions()
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .override(300, 300)
            )
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback(resource)
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    // endregion

    // region 内部私有工具函数
    /**
     * 渲染 Drawable 到 Bitmap
     */
    private fun renderDrawable(drawable: Drawable, width: Int, height: Int): Bitmap {
        return renderDrawableToBitmap(drawable, width, height)
    }

    // region Drawable 转 Bitmap 方案
    /**
     * Drawable 转 Bitmap
     */
    @JvmStatic
    fun renderDrawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // width and height must be positive or createBitmap throws. The drawable is stretched to
        // fill them, whatever its own aspect ratio.
        val bitmap =  createBitmap(width, height)
        drawable.setBounds(0, 0, width, height)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return bitmap
    }
    // endregion

    // region 头像生成内部工具
    private fun dpToPx(dp: Int): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    private fun drawGradientBackground(canvas: Canvas, size: Float) {
        val paint = Paint().apply {
            isAntiAlias = true
            // The gradient runs from (0,0) to (size,size). Null positions spread the two colours
            // evenly, and CLAMP keeps the end colours beyond that range.
            shader = LinearGradient(
                0f, 0f, size, size, intArrayOf(0xFF00A1FF.toInt(), 0xFF4964FD.toInt()), null,
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRoundRect(0f, 0f, size, size, 0f, 0f, paint)
    }

    private fun drawInitials(canvas: Canvas, size: Float, initials: String) {
        val paint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
            // For a 120 px avatar, one character is drawn at 72 px, two at 48 px, and three or
            // four at 44.4 px.
            textSize = textSizeForCount(initials.length, size)
        }
        // size / 2 is the horizontal centre, and drawMultiLineText also uses it as the vertical
        // centre.
        drawMultiLineText(canvas, paint, initials, size / 2f)
    }

    /**
     * The else branch also covers 0 and lengths above 4, but drawMultiLineText draws nothing for
     * those.
     */
    private fun textSizeForCount(count: Int, size: Float): Float = when (count) {
        1 -> size * 0.6f
        2 -> size * 0.40f
        3 -> size * 0.37f
        4 -> size * 0.37f
        else -> size * 0.37f
    }
    private val shortTextRange = 1..2
    private val longTextRange = 3..4

    /**
     * 头像文字居中绘制：
     * - 1-2 字：单行居中
     * - 3-4 字：前两字一行、其余一行，两行整体垂直居中
     * - 其他长度不绘制
     */
    private fun drawMultiLineText(
        canvas: Canvas,
        paint: Paint,
        text: String,
        cx: Float
    ) {
        val n = text.length

        if (n in shortTextRange) {
            // 1-2字：垂直居中
            val cy = cx
            // ascent is negative and descent positive, so subtracting their average centres the
            // glyph box on cy. With ascent -40, descent 10 and cy 60, the baseline is 75.
            val baseline = cy - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(text, cx, baseline, paint)

        } else if (n in longTextRange) {
            // 3-4字：两行居中
            val line1 = text.substring(0, 2)
            // Three characters split as two and one: "abc" gives "ab" and "c".
            val line2 = text.substring(2)

            val fm = paint.fontMetrics
            val lineHeight = fm.descent - fm.ascent

            val totalHeight = lineHeight * 2
            val cy = cx
            // With ascent -40, descent 10 and cy 60, lineHeight is 50, baseline1 is 60 - 50 + 50 -
            // 10 = 50, and baseline2 is 100.
            val baseline1 = cy - totalHeight / 2f + lineHeight - fm.descent
            val baseline2 = baseline1 + lineHeight

            canvas.drawText(line1, cx, baseline1, paint)
            canvas.drawText(line2, cx, baseline2, paint)
        }
    }

    // endregion
}
