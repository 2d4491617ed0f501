/*
 * Draws three dots that bob up and down in a staggered wave and fills them with a shared
 * horizontal gradient that can be slid sideways and blurred. Each dot has an ObjectAnimator that
 * drives setDotOffset0, setDotOffset1 or setDotOffset2 through keyframes. The three animators play
 * together, then a short dummy animation runs, and the listener restarts the whole set to loop it.
 * onSizeChanged places the dots, and onDraw subtracts each offset from that base Y. Nothing is
 * drawn until initWithGradientConfig has built the shader, and the loop only starts once
 * startAnimation is called after the set has been built.
 */
package com.oplus.shortcuts.news.widget.loading

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.garberex.appcompat.animation.COUIEaseInterpolator
import com.coloros.shortcuts.R

class PelbeTixGradientDotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes), GradientHost {

    // ============ 配置参数 ============
    private var dotRadius = 0f        // 圆点半径
    private var dotSpacing = 0f       // 圆点间距
    /**
     * Because onDraw subtracts the offset from the base Y, a positive value moves a dot up and a
     * negative value moves it down.
     */
    private var maxDotOffset = 0f     // 圆点最大上下偏移量（正数）
    /**
     * Set in the listener's onAnimationStart and cleared on cancel, or when onAnimationEnd does
     * not restart the set; startAnimation checks it so a running set is not started twice.
     */
    private var isAnimating = false

    // ============ 静态常量 ============
    companion object {
        private const val DEFAULT_MAX_DOT_OFFSET = 3f            // 默认最大偏移量(dp)
        /**
         * For example, a height of 60px gives a base Y of 40px.
         */
        private const val DEFAULT_START_Y_PERCENT = 0.6666667f    // 基准垂直位置占高度的比例
        private const val DEFAULT_DOT_RADIUS = 2f                 // 圆点半径(dp)
        private const val DEFAULT_DOT_SPACING = 2f                // 圆点间距(dp)
        private const val DEFAULT_DURATION = 1000L                // 总动画时长

        /**
         * With the dot index appended, this becomes dotOffset0 to dotOffset2, and ObjectAnimator
         * resolves these to setDotOffset0 to setDotOffset2 on this view.
         */
        private const val DOT_OFFSET = "dotOffset"               // 圆点偏移量属性名
        private const val DOT_DUMMY = "dummy"                     // 伪属性名，用于在动画末尾预留等待时间
        private const val DEFAULT_WAIT_DURATION = 5L              // 默认动画预留时间

        /**
         * These are fractions of the duration used as start delays; at 1000 ms they give 0, 110
         * and 330 ms.
         */
        private const val PHASE_DIFFERENCE_START = 0.0F          // 第一个点开始动画的相位差
        private const val PHASE_DIFFERENCE_MIDDLE = 0.11F      // 第二个点开始动画的相位差
        private const val PHASE_DIFFERENCE_END = 0.33F          // 第三个点开始动画的相位差

        private const val KEY_FRAME_ONE = 0.0F                  // 初始帧：偏移 = 0
        private const val KEY_FRAME_TWO = 0.25F                  // 上移帧：偏移 = maxDotOffset（最大上移）
        private const val KEY_FRAME_THREE = 0.5F                 // 中心帧：偏移 = 0
        private const val KEY_FRAME_FOUR = 0.75F                 // 下移帧：偏移 = -maxDotOffset（最大下移）
        private const val KEY_FRAME_FIVE = 1.0F                  // 结束帧：偏移 = 0

        // 3个圆点直径之和相对于半径的倍数（3 * 2）
        private const val DOT_RADIUS_PERCENT = 6
    }

    /**
     * Stays null until initWithGradientConfig runs; updateGradient returns early while it is null.
     */
    private var gradientConfig: GradientConfig? = null

    // ============ 绘图相关 ============
    private val gradientMatrix = Matrix()
    private var gradientShader: LinearGradient? = null

    private val dotOffsets = floatArrayOf(0f, 0f, 0f)         // 3个圆点的垂直偏移量
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)                 // 画笔（3个圆点共用同一渐变）
    /**
     * All positions stay at (0,0) until onSizeChanged fills them.
     */
    private val dotPositions = Array(3) { PointF() }                 // 3个圆点的位置（X,Y）

    // ============ 动画相关 ============
    private var animatorSet = AnimatorSet()                          // 动画集合
    /**
     * Kept so that releaseDotsAnimator can strip their listeners before the animators are rebuilt.
     */
    private val dotAnimators = ArrayList<Animator>()                 // 3个圆点的独立动画
    private var animationDuration = DEFAULT_DURATION                 // 总动画时长
    private val dotPhases = floatArrayOf(PHASE_DIFFERENCE_START, PHASE_DIFFERENCE_MIDDLE, PHASE_DIFFERENCE_END)     // 波浪偏移相位差

    /**
     * The dp defaults are converted first, so any XML attribute left unset falls back to them.
     */
    init {
        dotRadius = dpToPx(DEFAULT_DOT_RADIUS, context)
        dotSpacing = dpToPx(DEFAULT_DOT_SPACING, context)
        maxDotOffset = dpToPx(DEFAULT_MAX_DOT_OFFSET, context)

        // 初始化画笔，渐变在initWithGradientConfig方法中设置
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.ROUND  // 圆点画笔圆头

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PelbeTixGradientDotLoadingView,
            0,
            0
        )
        try {
            dotRadius = typedArray.getDimension(
                R.styleable.PelbeTixGradientDotLoadingView_ai_news_dotRadius,
                dotRadius
            )
            dotSpacing = typedArray.getDimension(
                R.styleable.PelbeTixGradientDotLoadingView_ai_news_dotSpacing,
                dotSpacing
            )
            maxDotOffset = typedArray.getDimension(
                R.styleable.PelbeTixGradientDotLoadingView_ai_news_maxDotOffset,
                maxDotOffset
            )
            // Read as an int in milliseconds; 1000 is used when the attribute is absent.
            animationDuration =
                typedArray.getInt(R.styleable.PelbeTixGradientDotLoadingView_ai_news_duration, DEFAULT_DURATION.toInt())
                    .toLong()
        } finally {
            // Placed in finally so the TypedArray is recycled even if a read throws.
            typedArray.recycle()
        }
    }

    // ============ 创建单个圆点的波浪跳跃动画 ============
    /**
     * 为指定索引的圆点创建波浪上下跳动动画
     * @param dotIndex 圆点索引（0,1,2）
     * @return 对应圆点的属性动画器
     */
    private fun createDotAnimator(dotIndex: Int): ObjectAnimator {
        // For example, with a 3dp offset at density 3 (9px), the offset goes 0, 9, 0, -9, 0 at
        // fractions 0, 0.25, 0.5, 0.75 and 1.
        val keyframes = arrayOf(
            // 初始帧：Y轴偏移0（原始位置）
            Keyframe.ofFloat(KEY_FRAME_ONE, 0f),
            // 上移帧：Y轴偏移 maxDotOffset（最大上移）
            Keyframe.ofFloat(KEY_FRAME_TWO, maxDotOffset),
            // 中心帧：Y轴偏移0（回到原位）
            Keyframe.ofFloat(KEY_FRAME_THREE, 0f),
            // 下移帧：Y轴偏移 -maxDotOffset（最大下移）
            Keyframe.ofFloat(KEY_FRAME_FOUR, -maxDotOffset),
            // 结束帧：Y轴偏移0（完成一轮跳动）
            Keyframe.ofFloat(KEY_FRAME_FIVE, 0f)
        )

        val propertyValuesHolder = PropertyValuesHolder.ofKeyframe(DOT_OFFSET + dotIndex, *keyframes)
        val animator = ObjectAnimator.ofPropertyValuesHolder(this, propertyValuesHolder)

        animator.duration = animationDuration
        animator.interpolator = COUIEaseInterpolator()
        // At 1000 ms, dot 2 starts 330 ms late, so one pass of the group takes about 1330 ms, and
        // the 5 ms wait makes each loop about 1335 ms.
        animator.startDelay = (animationDuration * dotPhases[dotIndex]).toLong()

        // 每次属性变化时（Y轴偏移改变），触发重绘
        animator.addUpdateListener { invalidate() }

        return animator
    }

    /**
     * 将dp值转换为像素值
     * @param dp dp单位的数值
     * @param context 上下文（用于获取屏幕密度）
     * @return 转换后的像素值
     */
    private fun dpToPx(dp: Float, context: Context): Float {
        val density = context.resources.displayMetrics.density
        return dp * density
    }

    // ============ 初始化动画 ============
    /**
     * 初始化动画集合
     * - 取消并清理现有动画
     * - 创建3个圆点的偏移动画（错位延迟）
     * - 3个圆点动画同时播放，随后播放短暂的等待动画
     * - 设置循环播放的监听
     */
    private fun initAnimation() {
        // Called again on attach, size change and duration change. The old set is cancelled and
        // the old dot animators are dropped first, so listeners and animators do not pile up. The
        // new set is started here only if the old one was running; otherwise startAnimation does that.
        val wasAnimating = isAnimating
        // wasAnimating is read before this line because cancelling the running set fires its
        // listener, which clears isAnimating.
        animatorSet.cancel()
        animatorSet.removeAllListeners()
        animatorSet = AnimatorSet()
        // 释放动画监听
        releaseDotsAnimator()

        // 创建3个圆点的独立偏移动画
        for (i in 0..2) {
            val animator = createDotAnimator(i)
            dotAnimators.add(animator)
        }

        // 3个圆点动画同时播放
        val dotsAnimators: Animator = AnimatorSet().apply {
            playTogether(dotAnimators)
        }

        // Animates the dummy property through setDummy, which does nothing. It only adds a 5 ms
        // gap before the set ends and restarts.
        val waitAnimator = ObjectAnimator.ofFloat(this, DOT_DUMMY, 0f, 1f).apply {
            this.duration = DEFAULT_WAIT_DURATION
            interpolator = LinearInterpolator()
        }

        animatorSet.playSequentially(dotsAnimators, waitAnimator)

        animatorSet.addListener(object : Animator.AnimatorListener {
            // Belongs to this one listener; onAnimationStart clears it so a later start can loop
            // again.
            private var cancelled = false

            // Cancelling the set also calls onAnimationEnd, so this flag is what keeps a cancel
            // from restarting the loop.
            override fun onAnimationEnd(animator: Animator) {
                // Looping stops when cancelled, detached or not visible. Clearing isAnimating lets
                // a later startAnimation run again.
                if (!cancelled && isAttachedToWindow && visibility == VISIBLE) {
                    animatorSet.start()
                } else {
                    isAnimating = false
                }
            }

            override fun onAnimationStart(animator: Animator) {
                cancelled = false
                isAnimating = true
            }

            override fun onAnimationCancel(animator: Animator) {
                cancelled = true
                isAnimating = false
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        // A view that was idle stays idle, so after an attach or a resize, startAnimation is still
        // needed to begin.
        if (wasAnimating) {
            animatorSet.start()
        }
    }

    /**
     * Also removes the invalidate update listeners that were added in createDotAnimator.
     */
    private fun releaseDotsAnimator() {
        dotAnimators.forEach { animator ->
            animator.removeAllListeners()
            // Update listeners exist only on ValueAnimator, which ObjectAnimator extends.
            if (animator is ValueAnimator) {
                animator.removeAllUpdateListeners()
            }
        }
        dotAnimators.clear()
    }

    /**
     * The listener's onAnimationCancel clears isAnimating, so startAnimation can run the set again
     * later.
     */
    private fun stopAnimation() {
        animatorSet.cancel()
    }

    /**
     * The shader spans x from 0 to gradientWidth and mirrors beyond that. All three dots use this
     * one paint, so they share a single continuous gradient.
     */
    override fun initWithGradientConfig(config: GradientConfig) {
        gradientConfig = config
        gradientShader = LinearGradient(
            0f, 0f, config.gradientWidth, 0f,
            config.colors,     // 渐变颜色
            null, Shader.TileMode.MIRROR,  // 镜像平铺模式
        )
        paint.shader = gradientShader
    }

    // ============ 生命周期管理 ============
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initAnimation()
    }

    /**
     * The set is cancelled before its listeners are removed, so the cancel callbacks still clear
     * isAnimating.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
        animatorSet.removeAllListeners()
        releaseDotsAnimator()
    }

    // ============ 绘图 ============
    override fun onDraw(canvas: Canvas) {
        // Without a gradient, the frame is left empty.
        gradientShader ?: return

        // 3个圆点
        for (i in 0..2) {
            val dotX = dotPositions[i].x
            val dotY = dotPositions[i].y - dotOffsets[i]  // 基准Y位置 - 波浪上下偏移量（可能正负）
            canvas.drawCircle(dotX, dotY, dotRadius, paint)
        }
    }

    // ============ 尺寸变化处理 ============
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        // The horizontal group width is 6 radii plus 2 spacings. For example, radius 6px, spacing
        // 6px and width 100 give a total width of 48, a startX of 26 and dot x values of 26, 44
        // and 62.
        val dotCenterY = height * DEFAULT_START_Y_PERCENT  // 基准垂直位置（高度的2/3处）

        // 水平居中计算（总宽度 = 3个圆点直径 + 2个间距）
        val totalWidth = (dotRadius * DOT_RADIUS_PERCENT) + (dotSpacing * 2f)
        val startX = (width - totalWidth) / 2

        // 设置3个圆点位置
        for (i in 0..2) {
            // Neighbouring dots are one diameter plus one spacing apart.
            dotPositions[i].x = startX + i.toFloat() * (dotSpacing + 2 * dotRadius)
            dotPositions[i].y = dotCenterY
        }

        // 重新初始化动画
        initAnimation()
    }

    // ============ 外部 API ============
    fun setAnimationDuration(duration: Long) {
        // Rebuilds the animators with the new duration and start delays, and keeps the loop
        // running only if it was already running.
        animationDuration = duration
        initAnimation()
    }

    /**
     * Called by the animator on each frame; the animator's update listener calls invalidate, so
     * this setter does not.
     */
    fun setDotOffset0(value: Float) {
        this.dotOffsets[0] = value
    }

    fun setDotOffset1(value: Float) {
        this.dotOffsets[1] = value
    }

    fun setDotOffset2(value: Float) {
        this.dotOffsets[2] = value
    }

    fun setDummy(value: Float) {
        // 仅供等待动画使用的伪属性，无需处理
    }

    fun startAnimation() {
        if (isAnimating) return
        animatorSet.start()
    }

    /**
     * Progress 0 gives a blur of 20px and progress 0.5 gives 10px. Progress 1 or more gives zero
     * or a negative value, which clears the mask filter.
     */
    fun updateBlurProgress(progress: Float) {
        val maxBlurRadius = 20f
        val blurRadius = maxBlurRadius * (1 - progress)
        if (blurRadius > 0f) {
            paint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        } else {
            paint.maskFilter = null
        }
        invalidate()
    }

    override fun updateGradient(progress: Float) {
        val config = gradientConfig ?: return
        // initWithGradientConfig sets the config and the shader together, so once the config is
        // present the shader is too.
        val shader = gradientShader ?: throw UninitializedPropertyAccessException("gradientShader")

        val offset = config.gradientWidth     // 渐变移动的偏移量（一倍渐变宽度）
        // Progress is added as a pixel shift. For example, a width of 200 and progress 50
        // translate the gradient by 250px, and the MIRROR tiling fills the area the shift
        // uncovers.
        val translateX = progress + offset
        val angle = 0f                       // 旋转角度（固定为0，水平渐变）

        // 设置变换矩阵（X轴偏移，无Y轴偏移）
        gradientMatrix.apply {
            setTranslate(translateX, 0f)
            // A zero angle leaves the translation unchanged.
            postRotate(angle)  // 固定角度旋转（无动态变化）
        }

        shader.setLocalMatrix(gradientMatrix)
        invalidate()
    }
}
