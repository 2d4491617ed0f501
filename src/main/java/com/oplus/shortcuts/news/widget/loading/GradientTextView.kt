/*
 * Draws its text with a horizontal, mirrored linear gradient and can blur the glyphs.
 * initWithGradientConfig must run first: it builds the shader and installs it on the paint.
 * updateGradient then slides the shader by translating its local matrix. updateBlurProgress maps
 * progress to a blur radius.
 */
package com.oplus.shortcuts.news.widget.loading

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class GradientTextView : AppCompatTextView,
    GradientHost {
    private var gradientConfig: GradientConfig? = null
    /**
     * Set only in initWithGradientConfig. updateGradient checks gradientConfig first, so an early
     * call returns instead of touching an uninitialized shader.
     */
    private lateinit var gradientShader: LinearGradient
    private val gradientMatrix = Matrix()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun initWithGradientConfig(config: GradientConfig) {
        this.gradientConfig = config
        // One gradient span covers x from 0 to gradientWidth. MIRROR repeats it reflected, so an
        // offset of twice the width looks the same as 0.
        gradientShader = LinearGradient(
            0f,
            0f,
            config.gradientWidth,
            0f,
            config.colors,
            null,
            Shader.TileMode.MIRROR
        )
        paint.shader = gradientShader
    }

    fun updateBlurProgress(progress: Float) {
        // For example, progress 0.25 gives radius 15. Progress 1 or above gives radius 0 or less
        // and clears the filter.
        val blurRadius = (1 - progress) * 20f // Max blur at 0, no blur at 1
        if (blurRadius > 0) {
            paint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        } else {
            paint.maskFilter = null
        }
        invalidate()
    }

    override fun updateGradient(offsetX: Float) {
        if (gradientConfig == null) return
        gradientMatrix.setTranslate(offsetX, 0f)
        // A rotation of 0 leaves the matrix as a pure translation.
        gradientMatrix.postRotate(0f)
        gradientShader.setLocalMatrix(gradientMatrix)
        invalidate()
    }
}
