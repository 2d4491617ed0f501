/*
 * Shows a loading animation chosen by day or night mode inside a layout found by id, and setState
 * shows or hides it. The animation is set up in onFinishInflate and torn down, with the view
 * marked released, on each detach. It is set up again only on an attach that follows such a
 * release, so the first attach does not start it a second time. Both child views are lateinit, so
 * the layout must contain both ids before any state change or detach.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.LogUtils2
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.anim.EffectiveAnimationView

class LoadingView : LinearLayout {

    private lateinit var couiLoadingView: EffectiveAnimationView

    private lateinit var loadingLayout: RelativeLayout

    /**
     * True between a detach and the next attach; onAttachedToWindow uses it to decide whether the
     * animation must be rebuilt.
     */
    private var released = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun updateAnimation() {
        couiLoadingView.apply {
            clearAnimation()
            if (COUIDarkModeUtil.isNightMode(context)) {
                // Loading and starting the animation are posted to the view's queue, so they run
                // on the UI thread after the current callback returns.
                couiLoadingView.post { playNightAnimation(couiLoadingView) }
            } else {
                couiLoadingView.post { playDayAnimation(couiLoadingView) }
            }
        }
    }

    private fun releaseAnimation() {
        couiLoadingView.i()
        // The drawable is cleared on detach, and the animation is set up again on the next attach.
        couiLoadingView.setImageDrawable(null)
        released = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (released) {
            released = false
            updateAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimation()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingLayout = findViewById(ViewIds.loading_layout)
        couiLoadingView = findViewById(ViewIds.loadingView)
        updateAnimation()
    }

    /**
     * 切换到不同加载状态
     *
     * @param  state  1: 加载中 2: 加载完成
     */
    fun setState(state: Int) {
        LogUtils2.logDebug(TAG, "setState,state:$state")
        // State 1 shows the container and both children, 2 hides all three, and any other value
        // leaves visibility unchanged.
        when (state) {
            1 -> {
                visibility = View.VISIBLE
                couiLoadingView.visibility = View.VISIBLE
                loadingLayout.visibility = View.VISIBLE
            }

            2 -> {
                visibility = View.GONE
                couiLoadingView.visibility = View.GONE
                loadingLayout.visibility = View.GONE
            }

            else -> {
            }
        }
    }

    companion object {

        private val TAG = "LoadingView"

        private fun playNightAnimation(couiLoadingView: EffectiveAnimationView) {
            couiLoadingView.setAnimation(
                    couiLoadingView.context.getString(StringResources.loading_night_json))
            couiLoadingView.s()
        }

        private fun playDayAnimation(couiLoadingView: EffectiveAnimationView) {
            couiLoadingView.setAnimation(
                    couiLoadingView.context.getString(StringResources.loading_json))
            couiLoadingView.s()
        }
    }
}
