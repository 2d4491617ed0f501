/*
 * Shows a vertical loading panel with a title, a message and a dot loading view, animating each in
 * and then sweeping a color gradient across them. Attaching to a window hides the title and the
 * message container, binds listeners to their two animators, and starts the entry chain if the
 * view is shown. When the title animator ends, two handler loops begin shifting gradient offsets
 * every 25 ms, one for the title and one for the message and dots. Layout sets the gradient width
 * from the wider text and pushes the gradient config to the children. Detaching stops both loops
 * and cancels the animators and the chain.
 */
package com.oplus.shortcuts.news.widget.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kotlin.math.max
import logging.Logger

class PelbeTixGradientLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Both are assigned in init from the inflated layout, so they can be used from
     * onAttachedToWindow onward.
     */
    private lateinit var msg: GradientTextView
    private lateinit var title: GradientTextView

    // 标题渐变动画控制
    private var titleTranslateX = 0f
    /**
     * Kept separate from titleTranslateX so the message band and the dots can move out of step
     * with the title.
     */
    private var messageAndLoadingTranslateX = 0f
    /**
     * This stays zero until the first onLayout, so the step size in both runnables is zero before
     * then and the loops post without moving anything.
     */
    private var gradientWidth = 0f // 渐变动画的宽度
    private lateinit var titleAnimator: AnimationDriver
    private lateinit var dotLoadingView: PelbeTixGradientDotLoadingView
    private lateinit var loadContainer: View
    private lateinit var messageAndLoadingAnimator: AnimationDriver

    /**
     * Holds the chain from the latest startAnimation, so stopAnimation and onDetachedFromWindow
     * can cancel it; each start replaces it.
     */
    private var anim: AnimationChain? = null

    /**
     * Lazy, so the same instance is posted and later passed to removeCallbacks; a fresh instance
     * would not match and could not be removed.
     */
    private val titleGradientAnimateRunnable by lazy { TitleGradientAnimateRunnable(this) }

    private val messageGradientAnimateRunnable by lazy { MessageGradientAnimateRunnable(this) }

    companion object {
        private const val TAG = "GradientLoadingView"
    }

    /**
     * 存储渐变颜色值
     */
    private var gradientColors: IntArray = intArrayOf()

    /**
     * Built anew on every read from the current colors and width, so it never holds stale values.
     */
    private val gradientConfig: GradientConfig
        get() = GradientConfig(gradientColors, gradientWidth)

    class TitleGradientAnimateRunnable(private val view: PelbeTixGradientLoadingView) : Runnable {
        override fun run() {
            if (view.isAttachedToWindow) {
                // 更新渐变位置以实现动画效果
                view.titleTranslateX += view.gradientWidth / 50f // 控制动画速度
                // With gradientWidth 500, each tick adds 10; the offset passes 500 at 510 and
                // jumps to -500, so a full sweep from -500 takes 101 ticks, about 2.5 s at 25 ms
                // each.
                if (view.titleTranslateX > view.gradientWidth) {
                    view.titleTranslateX = -view.gradientWidth
                }

                // 重新应用渐变到TextView
                view.updateTitleGradients()

                // 继续动画循环
                view.handler.postDelayed(this, 25)
            } else {
                // Once detached, the loop ends here because nothing is posted again.
                Logger.warn(TAG, "titleGradientAnimateRunnable: title 视图被移除")
                return
            }
        }
    }

    /**
     * This is the same loop as the title one, but it drives msg and dotLoadingView through
     * messageAndLoadingTranslateX.
     */
    class MessageGradientAnimateRunnable(private val view: PelbeTixGradientLoadingView) : Runnable {
        override fun run() {
            if (view.isAttachedToWindow) {
                // 更新渐变位置以实现动画效果
                view.messageAndLoadingTranslateX += view.gradientWidth / 50f // 控制动画速度
                if (view.messageAndLoadingTranslateX > view.gradientWidth) {
                    view.messageAndLoadingTranslateX = -view.gradientWidth
                }

                // 重新应用渐变到TextView
                view.updateMessageAndLoadingGradients()

                // 继续动画循环
                view.handler.postDelayed(this, 25)
            } else {
                Logger.warn(TAG, "messageGradientAnimateRunnable: 视图被移除")
                return
            }
        }
    }

    init {
        try {
            orientation = VERTICAL
            // Inflates with this as the root, so the ids below are found among this view's own
            // children.
            LayoutInflater.from(context).inflate(app.resources.LayoutIds.ai_news_gradient_loading_layout, this)

            msg = findViewById(app.resources.ViewIds.gradient_loading_message)
            title = findViewById(app.resources.ViewIds.gradient_loading_title)
            titleAnimator = AlphaSpringAnimator(title, delay = 0L)
            dotLoadingView = findViewById(app.resources.ViewIds.gradient_dot_loading_view)
            loadContainer = findViewById(app.resources.ViewIds.gradient_loading_container)
            messageAndLoadingAnimator = AlphaSpringAnimator(loadContainer, dynamicResponse = 0.8f)

            val typedArray = context.theme.obtainStyledAttributes(
                attrs, app.resources.StyleIds.PelbeTixGradientLoadingView, 0, 0
            )
            try {
                val colorsArrayId =
                    typedArray.getResourceId(app.resources.StyleIds.PelbeTixGradientLoadingView_ai_news_gradientColors, -1)
                // The default of -1 means the attribute is missing, and gradientColors then stays
                // an empty array.
                if (colorsArrayId != -1) {
                    gradientColors = context.resources.getIntArray(colorsArrayId)
                }
                val titleText = typedArray.getText(app.resources.StyleIds.PelbeTixGradientLoadingView_ai_news_title) ?: ""
                // Text is replaced only when the attribute is non-empty, so text set in the layout
                // file is kept otherwise.
                if (titleText.isNotEmpty()) {
                    title.text = titleText
                }
                val messageText =
                    typedArray.getText(app.resources.StyleIds.PelbeTixGradientLoadingView_ai_news_message) ?: ""
                if (messageText.isNotEmpty()) {
                    msg.text = messageText
                }

            } finally {
                typedArray.recycle() // 确保回收TypedArray
            }
        } catch (e: Throwable) {
            // Rethrown so construction fails instead of leaving the lateinit fields unassigned.
            Logger.error(TAG, "initView error: $e")
            throw e
        }
    }

    /**
     * This is the only reader of gradientConfig, and onLayout is its only caller, so new colors
     * reach the children on the next layout.
     */
    private fun initGradientConfig() {

        arrayOf(title, msg, dotLoadingView).forEach { gradientTextView ->
            gradientTextView.initWithGradientConfig(gradientConfig)
        }
    }

    private fun startGradientAnimation() {
        Logger.debug(TAG, "startGradientAnimation")
        // Removing first means a repeated call restarts the loops; otherwise two copies of each
        // would run and double the sweep speed.
        removeCallbacks(titleGradientAnimateRunnable)
        removeCallbacks(messageGradientAnimateRunnable)

        postDelayed(titleGradientAnimateRunnable, 25)
        // The message loop starts 150 ms after the title loop, so its band trails the title's.
        postDelayed(messageGradientAnimateRunnable, 175)
    }

    /**
     * Every child, msg and the dots included, gets titleTranslateX here; afterwards the message
     * loop moves msg and the dots on their own offset.
     */
    private fun updateChildGradients() {
        arrayOf(title, msg, dotLoadingView).forEach { gradientTextView ->
            gradientTextView.updateGradient(titleTranslateX)
        }
    }


    private fun updateGradientState(l: (GradientHost) -> Unit) {
        arrayOf(title, msg, dotLoadingView).forEach(l)
    }

    // 更新消息和加载动画的渐变
    private fun updateMessageAndLoadingGradients() {
        msg.updateGradient(messageAndLoadingTranslateX)
        dotLoadingView.updateGradient(messageAndLoadingTranslateX)
    }

    // 更新标题的渐变
    private fun updateTitleGradients() {
        title.updateGradient(titleTranslateX)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debug(TAG, "onAttachedToWindow")
        // Both start hidden so the entry animators can bring them in.
        title.alpha = 0f
        loadContainer.alpha = 0f
        // The gradient loops start only after the title's entry ends, with blur set to its final
        // value of 1.0.
        titleAnimator.bindListeners(onEnd = { _ ->
            Logger.debug(TAG, "titleAnimator end")
            title.updateBlurProgress(1.0f)
            startGradientAnimation()
        }, onUpdate = { progress -> title.updateBlurProgress(progress) })
        messageAndLoadingAnimator.bindListeners(onEnd = { _ ->
            Logger.debug(TAG, "messageAndLoadingAnimator end")
            msg.updateBlurProgress(1.0f)
            dotLoadingView.updateBlurProgress(1.0f)
            dotLoadingView.startAnimation()
        }, onUpdate = { progress ->
            msg.updateBlurProgress(progress)
            dotLoadingView.updateBlurProgress(progress)
        })

        Logger.debug(TAG, "auto start anim, isVisible ${visibility == View.VISIBLE}")
        // isShown needs this view and every ancestor to be visible; stopping first cancels any
        // chain still running before a new one is built.
        if (isShown) {
            stopAnimation()
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.debug(TAG, "onDetachedFromWindow")
        // These callbacks are removed here, and each runnable also checks attachment, so neither
        // loop keeps posting after detach.
        removeCallbacks(titleGradientAnimateRunnable)
        removeCallbacks(messageGradientAnimateRunnable)
        titleAnimator.detach()
        messageAndLoadingAnimator.detach()
        anim?.cancel()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // 获取标题和消息文本的宽度
        val titleWidth = title.measuredWidth
        val messageWidth = msg.measuredWidth

        // 设置渐变动画的宽度为标题和消息宽度的最大值
        gradientWidth = max(titleWidth, messageWidth).toFloat()
        initGradientConfig()
        updateChildGradients()
        // The start values are set again once real heights exist, since startAnimation called
        // before the first layout reads a measured height of 0.
        titleAnimator.setStartValue2(title.measuredHeight.toFloat())
        messageAndLoadingAnimator.setStartValue2(title.measuredHeight.toFloat())
        Logger.debug(TAG, "onLayout: ${title.measuredHeight}")
    }

    fun setGradientColors(colors: IntArray) {
        // This only stores the colors; nothing is redrawn until the next onLayout calls
        // initGradientConfig.
        gradientColors = colors
    }

    fun setMessageText(title: CharSequence) {
        this.msg.text = title
    }

    fun setTitleText(title: CharSequence) {
        this.title.text = title
    }

    fun startAnimation() {
        Logger.debug(TAG, "startAnimation")
        // Both targets go back to translationY 0 so that a restart does not begin from a
        // mid-animation offset.
        titleAnimator.target.translationY = 0f
        messageAndLoadingAnimator.target.translationY = 0f
        titleAnimator.setStartValue2(title.measuredHeight.toFloat())
        messageAndLoadingAnimator.setStartValue2(title.measuredHeight.toFloat())
        title.alpha = 0f
        loadContainer.alpha = 0f
        // Both spring animations and both animators join the same step, so the title and the
        // message container enter together.
        anim = buildChain {
            addStep(300) {
                addSpringAnimator(titleAnimator.springAnimation)
                addAnimator(titleAnimator.animator) // 添加标题动画
                addSpringAnimator(messageAndLoadingAnimator.springAnimation)
                addAnimator(messageAndLoadingAnimator.animator)
            }
        }
        anim?.start()
    }

    fun stopAnimation() {
        Logger.debug(TAG, "stopAnimation")
        // 取消动画
        titleAnimator.springAnimation.cancel()
        messageAndLoadingAnimator.springAnimation.cancel()
        anim?.cancel()
    }
}
