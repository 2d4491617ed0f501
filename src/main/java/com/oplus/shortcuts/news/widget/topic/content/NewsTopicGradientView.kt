/*
 * Draws a TextView's text with a horizontal linear gradient. Before each draw, onDraw measures the
 * current text. When the width or the text has changed, it installs a shader spanning exactly that
 * measured width, reusing the cached shader when the whole-pixel width matches. Detaching clears
 * the paint's shader and all caches, so the first draw after reattaching rebuilds them.
 */
package com.oplus.shortcuts.news.widget.topic.content

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

class NewsTopicGradientView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    // 缓存的 Shader
    private var shader: Shader? = null

    // 缓存的宽度
    private var cachedWidth = 0

    // 缓存的文本宽度
    private var cachedTextWidth = 0f
    /**
     * Compared together with the measured width, so text with the same width but different content
     * still refreshes the caches.
     */
    private var cachedText = ""

    /**
     * 释放 Shader
     */
    private fun resetShader() {
        paint.shader = null
        shader = null
        cachedWidth = 0
        cachedTextWidth = 0f
        cachedText = ""
    }

    private fun createGradientShader(width: Int): Shader {
        val colors = intArrayOf(
            Color.parseColor("#0FA7FF"),
            Color.parseColor("#3D8BFF"),
            Color.parseColor("#BE5DFF"),
            Color.argb(204, 255, 84, 71)
        )
        // Four stops at thirds of the width, one for each entry in colors; the two arrays must
        // stay the same length.
        val positions = floatArrayOf(0f, 0.333f, 0.667f, 1f)

        // The gradient runs from x=0 to x=width. With CLAMP, pixels beyond width take the last
        // colour.
        return LinearGradient(
            0f, 0f, width.toFloat(), 0f, colors, positions, Shader.TileMode.CLAMP
        )
    }

    /**
     * 获取或创建渐变 Shader（根据宽度缓存）
     * @param width Shader 的宽度
     * @return 渐变 Shader
     */
    private fun getOrCreateShader(width: Int): Shader {
        // 使用缓存的 shader，其他情况重新创建
        return if (shader != null && cachedWidth == width) {
            // cachedWidth is an Int key, so text widths of 42.3f and 42.9f both become 42 and
            // share one shader.
            shader!!
        } else {
            createGradientShader(width).also {
                shader = it
                cachedWidth = width
            }
        }
    }

    /**
     * 更新文字 paint 的 shader (根据文字宽度缓存）
     */
    private fun updateShaderForText() {
        val text = text?.toString() ?: ""
        // Empty text skips the update, which leaves any earlier shader on the paint.
        if (text.isNotEmpty()) {
            val currentTextWidth = paint.measureText(text)
            // Example: "abc" measuring 42.5f and then "abd" also measuring 42.5f still updates the
            // caches because the text differs; getOrCreateShader then returns the cached shader
            // for width 42.
            if (currentTextWidth != cachedTextWidth || text != cachedText) {
                cachedTextWidth = currentTextWidth
                cachedText = text
                // A zero measured width updates the caches but leaves the paint's previous shader
                // in place.
                if (cachedTextWidth > 0) {
                    val shader = getOrCreateShader(cachedTextWidth.toInt())
                    paint.shader = shader
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // After resetShader, cachedText is empty, so any non-empty text forces a new shader on the
        // next draw.
        super.onDetachedFromWindow()
        // 释放 Shader 资源
        resetShader()
    }

    override fun onDraw(canvas: Canvas) {
        // Must come before super.onDraw, because the superclass draws the text with this same
        // paint.
        updateShaderForText()
        super.onDraw(canvas)
    }

    companion object
}
