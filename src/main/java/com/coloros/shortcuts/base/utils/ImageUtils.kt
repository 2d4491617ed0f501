/*
 * Builds image helpers on top of Glide, plus two bitmap drawing tasks: a generated text avatar and
 * a check for whether an image is dark. Every Glide load first calls getRequestManager, which
 * rejects Activities that are destroyed or finishing and catches failures from Glide.with, so a
 * bad context makes the call do nothing instead of crash. loadImage sets Drawable, Bitmap and
 * positive resource IDs directly and sends String paths to Glide; displayImage,
 * displayImageWithDefaults and loadImageWithRadius all forward to it. Avatars flow from
 * setTextAvatarDelayed through createAvatarBitmap, which paints a gradient rounded square and then
 * centered text on one or two lines.
 */
package com.coloros.shortcuts.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.coloros.shortcuts.R
import app.ShortcutConstants.DimenSizes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import util.AndroidVersion

object ImageUtils {
    /**
     * Text lengths drawn on a single line; DOUBLE_LINE_LENGTHS below splits 3 or 4 characters into
     * two characters plus the rest. Any other length, including 0, draws background only.
     */
    private val SINGLE_LINE_LENGTHS = 1..2
    private val DOUBLE_LINE_LENGTHS = 3..4

    /**
     * Drawable转Bitmap
     *
     * @param width    目标宽度
     * @param height   目标高度
     * @return 转换后的Bitmap对象
     */
    @JvmStatic
    private fun Drawable.toBitmap(width: Int, height: Int): Bitmap {
        return BitmapUtils.drawableToBitmap(this, width, height)
    }

    /**
     * 根据文本长度获取文字大小
     *
     * @param length 文本长度
     * @param size   控件尺寸
     * @return 文字大小
     */
    @JvmStatic
    private fun getTextSizeForLength(length: Int, size: Float): Float {
        // Text size as a fraction of the side, e.g. side 100 px gives 60 px for 1 character, 40 px
        // for 2 and 37 px for 3 or 4. Every other length also gets 0.37.
        return when (length) {
            1 -> size * 0.6f  // 1个字符
            2 -> size * 0.4f  // 2个字符
            3, 4 -> size * 0.37f  // 3-4个字符
            else -> size * 0.37f
        }
    }

    /**
     * 创建融合头像的Bitmap
     *
     * @param view ImageView对象
     * @param text 显示文本
     * @return 创建的Bitmap对象
     */
    @JvmStatic
    private fun createAvatarBitmap(view: ImageView, text: String): Bitmap {
        var displayText = text
        // 限制文本长度，最多显示4个字符
        if (displayText.length > 4) {
            // Cut to four characters because drawInitialsText only lays out up to four, e.g.
            // "abcdef" becomes "abcd".
            displayText = displayText.substring(0, 4)
        }
        // 计算尺寸
        val size = view.width.coerceAtMost(view.height).coerceAtLeast(1)
        view.layoutParams.width = size
        view.layoutParams.height = size
        // 创建Bitmap
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        // 绘制圆角背景和渐变色
        drawGradientBackground(canvas, size.toFloat())
        // 绘制文字
        drawInitialsText(canvas, size.toFloat(), displayText)
        return bitmap
    }

    /** 将dp转换为px */
    @JvmStatic
    private fun dpToPx(dp: Int): Float {
        // Uses the system display density, not the view's context, e.g. density 3.0 turns 8 dp
        // into 24 px.
        return dp * android.content.res.Resources.getSystem().displayMetrics.density
    }

    /**
     * 绘制渐变背景
     *
     * @param canvas 画布对象
     * @param size   尺寸
     */
    @JvmStatic
    private fun drawGradientBackground(canvas: android.graphics.Canvas, size: Float) {
        val paint = Paint().apply {
            isAntiAlias = true
            // Gradient runs diagonally from top-left to bottom-right; null positions spread the
            // two colors evenly and CLAMP holds the end colors past the line.
            shader = LinearGradient(
                0f, 0f, size, size,
                intArrayOf(0xFF00A1FF.toInt(), 0xFF4964FD.toInt()),
                null, Shader.TileMode.CLAMP
            )
        }
        // 绘制圆角矩形背景
        val cornerRadius = dpToPx(8)
        canvas.drawRoundRect(0f, 0f, size, size, cornerRadius, cornerRadius, paint)
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布对象
     * @param size   尺寸
     * @param text   文本内容
     */
    @JvmStatic
    private fun drawInitialsText(canvas: android.graphics.Canvas, size: Float, text: String) {
        val textPaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
            // Size is picked from the length before the layout branch, so two-line text uses 0.37
            // of the side.
            textSize = getTextSizeForLength(text.length, size)
        }

        // 处理多行文本显示
        when {
            text.length in SINGLE_LINE_LENGTHS -> {
                val centerY = size / 2
                // ascent is negative and descent positive, so subtracting half their sum drops the
                // baseline below center and centers the glyph box; side 100, ascent -30, descent 8
                // gives 50 + 11 = 61.
                val baseLine = centerY - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(text, size / 2, baseLine, textPaint)
            }

            text.length in DOUBLE_LINE_LENGTHS -> {
                val firstLine = text.substring(0, 2)
                val secondLine = text.substring(2)

                val fontMetrics = textPaint.fontMetrics
                val lineSpacing = fontMetrics.descent - fontMetrics.ascent
                // lineSpacing * 2 / 2 equals lineSpacing, so this reduces to size / 2 - descent,
                // placing the first line's descent on the center; side 100, ascent -30, descent 8
                // gives lineSpacing 38, baselines 42 and 80.
                val baseY = size / 2 - (lineSpacing * 2 / 2) + lineSpacing - fontMetrics.descent

                canvas.drawText(firstLine, size / 2, baseY, textPaint)
                canvas.drawText(secondLine, size / 2, baseY + lineSpacing, textPaint)
            }
        }
    }

    /**
     * 获取缓存策略
     *
     * @param strategy 缓存策略类型
     *   - 0: 自动策略
     *   - 1: 磁盘缓存
     *   - 2: 不使用缓存
     * @return Glide缓存策略
     */
    @JvmStatic
    private fun getCacheStrategy(strategy: Int): DiskCacheStrategy {
        // Unknown codes fall back to AUTOMATIC like 0; callers pass the raw code to
        // skipMemoryCache, so only 2 also skips the memory cache.
        return when (strategy) {
            0 -> DiskCacheStrategy.AUTOMATIC
            1 -> DiskCacheStrategy.ALL
            2 -> DiskCacheStrategy.NONE
            else -> DiskCacheStrategy.AUTOMATIC
        }
    }

    /**
     * 获取安全的 Glide RequestManager
     *
     * 检查 Context 有效性
     *
     * @return 有效的 RequestManager，如果 Context 无效则返回 null
     */
    @JvmStatic
    private fun getRequestManager(context: Context): RequestManager? {
        // Only Activity contexts are checked; application or service contexts go straight to
        // Glide.with. isDestroyed exists from API 17, hence the version guard.
        if (context is Activity) {
            if (AndroidVersion.isAtLeastApi17() && context.isDestroyed) {
                LogUtils2.logWarning(TAG, "Cannot load image: Activity is destroyed")
                return null
            }
            if (context.isFinishing) {
                LogUtils2.logWarning(TAG, "Cannot load image: Activity is finishing")
                return null
            }
        }
        // Any exception from Glide.with is logged and becomes null, so every caller returns
        // without loading and the view keeps its current image.
        return runCatching {
            Glide.with(context)
        }.onFailure {
            LogUtils2.logInfo(TAG, "Failed to get Glide RequestManager: ${it.message}", it)
        }.getOrNull()
    }

    /**
     * 检测图片是否为深色
     *
     * @param bitmap 待检测的图片
     * @return 如果图片为深色返回 true，否则返回 false
     */
    @JvmStatic
    fun isDarkImage(bitmap: Bitmap): Boolean {
        // Scaling to a fixed 64x64 keeps the cost the same for any input size; filtering smooths
        // the sample.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, true)

        // 获取图片像素数据
        val width = scaledBitmap.width
        val height = scaledBitmap.height
        val pixels = IntArray(width * height)
        scaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // 记录平均亮度和有效像素数量
        var totalLuminance = 0.0
        var validPixelCount = 0

        // 遍历关键像素
        for (y in 0 until height) {
            // Only columns from width / 4 (16) to 63 are read, so the left quarter is ignored: at
            // most 64 x 48 = 3072 pixels.
            for (x in width / 4 until width) {
                val pixel = pixels[y * width + x]
                val alpha = Color.alpha(pixel)
                val r = Color.red(pixel)
                val g = Color.green(pixel)
                val b = Color.blue(pixel)

                // 跳过接近纯白色的像素
                if (isNearWhite(r, g, b)) {
                    continue
                }
                // 计算亮度 (W = 0.2126 R + 0.7152 G + 0.0722 B)
                val luminance = 0.2126 * r + 0.7152 * g + 0.0722 * b

                // 如果像素透明，则乘以透明度
                if (alpha < 255) {
                    // Transparency counts as darker: alpha 128 roughly halves the value and a
                    // fully transparent pixel adds 0 but still counts, pulling the average down.
                    totalLuminance += luminance * (alpha / 255.0)
                } else {
                    totalLuminance += luminance
                }
                validPixelCount++
            }
        }
        // 防止除以 0
        if (validPixelCount == 0) return false
        val avgLuminance = totalLuminance / validPixelCount
        // 判断是否为深色 (亮度阈值通常为 128)
        return avgLuminance < 128.0
    }

    /**
     * 判断 URL 指向的单次资源是否为 GIF
     *
     * @param url 资源 URL
     * @return true 表示当前 URL 为 GIF 资源，否则返回 false
     */
    @JvmStatic
    fun isGifUrl(url: String?): Boolean {
        // Only the suffix is checked, case-insensitively: "a.GIF" matches, while "a.gif?x=1" does
        // not.
        return !url.isNullOrEmpty() &&
                url.endsWith(".gif", ignoreCase = true)
    }

    /**
     * 判断是否接近白色像素
     *
     * @param r Red 值
     * @param g Green 值
     * @param b Blue 值
     * @return 如果接近白色返回 true，否则返回 false
     */
    @JvmStatic
    private fun isNearWhite(r: Int, g: Int, b: Int): Boolean {
        // Strictly above 240 in all three channels; a value of exactly 240 is not near white.
        return r > 240 &&
                g > 240 &&
                b > 240
    }

    /**
     * 加载圆角图片到ImageView，不设置占位图和错误图
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     * @param radius    圆角半径（像素）
     */
    @JvmStatic
    fun loadImageWithRadius(context: Context, url: String?, imageView: ImageView, radius: Int) {
        // Placeholder and error stay 0, so neither is set; the string goes through loadImage's
        // center-crop and rounding path.
        loadImage(context, url, imageView, radius = radius)
    }

    /**
     * 异步加载远程 Bitmap
     *
     * @param context     上下文
     * @param url         图片 URL
     * @param width       需要绑定的控件宽度
     * @param height      需要绑定的控件高度
     * @param rsrcId      默认资源
     * @param callback    回调函数
     */
    @JvmStatic
    fun loadBitmapWithCallback(context: Context, url: String, width: Int, height: Int, rsrcId: Int, callback: (Bitmap) -> Unit) {
        // With no request manager, callback is never called.
        val requestManager = getRequestManager(context) ?: return
        val glideTarget = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // If Glide hands over an error drawable, callback receives nothing; only a null
                // one makes rsrcId load again and be sent as a width x height bitmap, and if that
                // drawable is also missing only a log is written.
                errorDrawable ?: run {
                    context.getDrawable(rsrcId)?.run {
                        callback(toBitmap(width, height))
                    } ?: LogUtils2.logDebug(TAG, "onLoadFailed!") // 最终兜底逻辑
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Same rule on clear, so callback may still receive the rsrcId bitmap after the
                // request is cleared.
                placeholder ?: run {
                    context.getDrawable(rsrcId)?.run {
                        callback(toBitmap(width, height))
                    } ?: LogUtils2.logDebug(TAG, "onLoadCleared!") // 最终兜底逻辑
                }
            }
        }

        // override resizes the decoded bitmap to the given size, and rsrcId serves as both
        // placeholder and error image.
        requestManager
            .asBitmap()
            .load(url)
            .override(width, height)
            .placeholder(rsrcId)
            .error(rsrcId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(glideTarget)
    }

    /**
     * Drawable, Bitmap and positive Int are set immediately and ignore placeholder, error and
     * radius; null, non-positive Int and any other type reach the String check and return with the
     * view unchanged.
     */
    @JvmStatic
    fun loadImage(
        context: Context,
        data: Any?,
        imageView: ImageView,
        placeholder: Int = 0,
        error: Int = 0,
        radius: Int = DimenSizes.size8
    ) {
        // 特殊处理 Bitmap、Drawable、和 资源ID
        when (data) {
            is Drawable -> {
                imageView.setImageDrawable(data)
                return
            }
            is Bitmap -> {
                imageView.setImageBitmap(data)
                return
            }
            is Int -> {
                if (data > 0) {
                    imageView.setImageResource(data)
                    return
                }
            }
        }

        // 加载 String 路径
        if (data !is String) return
        val requestManager = getRequestManager(context) ?: return
        val builder = requestManager
            .load(data)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
        if (placeholder != 0) builder.placeholder(placeholder)
        if (error != 0) builder.error(error)
        // CenterCrop runs before RoundedCorners, so corners are cut on the cropped frame; with
        // radius 0 or less only centerCrop applies.
        if (radius > 0) {
            builder.transform(CenterCrop(), RoundedCorners(radius))
        }
        builder.into(imageView)
    }

    /**
     * Plain alias of loadImage with the same defaults.
     */
    @JvmStatic
    fun displayImage(
        context: Context, data: Any?, imageView: ImageView, placeholder: Int = 0, error: Int = 0,
        radius: Int = DimenSizes.size8
    ) = loadImage(context, data, imageView, placeholder, error, radius)

    /**
     * Same alias with renamed parameters.
     */
    @JvmStatic
    fun displayImageWithDefaults(
        mContext: Context, url: Any?, imageView: ImageView, placeholder: Int = 0, error: Int = 0,
        cornerRadius: Int = DimenSizes.size8
    ) = loadImage(mContext, url, imageView, placeholder, error, cornerRadius)

    /**
     * 加载图片到自定义 Target
     */
    @JvmStatic
    fun loadIntoTarget(
        context: Context, data: String?, target: Target<Bitmap>,
        placeholder: Int, error: Int, radius: Int
    ) {
        // Unlike loadImage, a null data value is still handed to Glide rather than returning
        // early.
        val requestManager = getRequestManager(context) ?: return
        val builder = requestManager.asBitmap().load(data).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
        if (placeholder != 0) {
            builder.placeholder(placeholder)
        }
        if (error != 0) {
            builder.error(error)
        }
        if (radius > 0) {
            builder.transform(CenterCrop(), RoundedCorners(radius))
        }
        builder.into(target)
    }

    /**
     * 加载图片到ImageView
     *
     * @param context       上下文
     * @param url          图片URL
     * @param imageView    目标ImageView
     * @param cacheStrategy 缓存策略类型（0-自动，1-磁盘缓存，2-不使用缓存）
     */
    @JvmStatic
    fun loadImageWithStrategy(context: Context, url: String?, imageView: ImageView, cacheStrategy: Int = 0, defaultResId: Int = 0) {
        // Code 2 means no disk cache and no memory cache, so the image is fetched each time; 1
        // caches everything; any other code is AUTOMATIC with memory cache. No crop is applied, so
        // the view's scaleType governs.
        val requestManager = getRequestManager(context) ?: return
        val strategy = getCacheStrategy(cacheStrategy)
        val builder = requestManager.load(url)
        // 如果有默认图片，则设置占位图和错误图
        if (defaultResId != 0) {
            builder.placeholder(defaultResId)
            builder.error(defaultResId)
        }

        // 应用其他加载配置
        builder.diskCacheStrategy(strategy)
            .skipMemoryCache(cacheStrategy == 2)
            .into(imageView)
    }

    /**
     * Passes no default resource, so no placeholder or error image is set.
     */
    @JvmStatic
    fun loadImageWithStrategyDefaults(context: Context, url: String?, imageView: ImageView, cacheStrategy: Int = 0) =
        loadImageWithStrategy(context, url, imageView, cacheStrategy)

    /**
     * 加载圆角图片到ImageView
     *
     * @param context    上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     * @param cornerSize 圆角半径（像素）
     * @param cacheStrategy 缓存策略类型（0-自动，1-磁盘缓存，2-不使用缓存）
     * @param defaultResId 默认图片
     */
    @JvmStatic
    fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, cornerSize: Int, cacheStrategy: Int, defaultResId: Int) {
        val requestManager = getRequestManager(context) ?: return
        val strategy = getCacheStrategy(cacheStrategy)

        val builder = requestManager.load(url)

        // 如果有默认图片，则设置占位图和错误图
        if (defaultResId != 0) {
            builder.placeholder(defaultResId)
            builder.error(defaultResId)
        }

        // 如果有圆角大小，则应用圆角变换
        if (cornerSize != 0) {
            // No CenterCrop comes first here, so corners are rounded on the image as decoded;
            // dontAnimate below also drops Glide's default transition.
            builder.transform(RoundedCorners(cornerSize))
        }

        // 应用其他加载配置
        builder.dontAnimate()
            .diskCacheStrategy(strategy)
            .skipMemoryCache(cacheStrategy == 2)
            .into(imageView)
    }

    /**
     * 加载图片到ImageView，支持GIF
     * 使用通用的默认图片
     *
     * @param imageView        目标ImageView
     * @param url              图片URL
     * @param errorResId       错误图片资源ID
     * @param placeholderResId 默认图片资源ID
     */
    @JvmStatic
    fun loadImageWithPlaceholder(imageView: ImageView, url: String, errorResId: Int, placeholderResId: Int) {
        val context = imageView.context
        val requestManager = getRequestManager(context) ?: return
        // Zero IDs are replaced by a shared drawable, so this method always sets both a
        // placeholder and an error image.
        val placeholder = if (placeholderResId == 0) R.drawable.image_placeholder else placeholderResId
        val error = if (errorResId == 0) R.drawable.image_placeholder else errorResId
        // GIF handling depends only on the URL suffix; an animated image without ".gif" is loaded
        // as a static bitmap.
        if (isGifUrl(url)) {
            requestManager.asGif().load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(error).into(imageView)
        } else {
            // 静态图片使用 asBitmap
            requestManager.asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(error).into(imageView)
        }
    }

    /**
     * 设置模糊背景
     *
     * @param imageView 目标ImageView
     * @param originalBitmap 原始Bitmap
     */
    @JvmStatic
    fun setBlurredBackground(imageView: ImageView?, originalBitmap: Bitmap) {
        // Runs later on the view's message queue; a null view makes this a no-op.
        imageView?.post { applyBlur(imageView, originalBitmap) }
    }

    @JvmStatic
    private fun applyBlur(imageView: ImageView, originalBitmap: Bitmap) {
        imageView.setImageBitmap(originalBitmap)
        // Below API 31 the bitmap is shown without blur.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return
        // RenderEffect blurs how the view is drawn with radius 35 on both axes; the bitmap itself
        // is left unchanged.
        val blurEffect = android.graphics.RenderEffect.createBlurEffect(35f, 35f, Shader.TileMode.CLAMP)
        imageView.setRenderEffect(blurEffect)
    }

    /**
     * 延迟设置文本头像
     *
     * @param imageView 目标ImageView
     * @param text 显示文本
     */
    @JvmStatic
    fun setTextAvatarDelayed(imageView: ImageView, text: String) {
        // Runs after 100 ms on the view's queue, so createAvatarBitmap reads the view size then;
        // if it is still zero the side is clamped to 1.
        imageView.postDelayed({ applyTextAvatar(imageView, text) }, 100)
    }

    @JvmStatic
    private fun applyTextAvatar(iconView: ImageView, title: String) {
        iconView.setImageBitmap(createAvatarBitmap(iconView, title))
    }

    private const val TAG = "ImageUtils"
}
