/*
 * Add button that plays one of two animation sequences, requested through dispatchAnimation and
 * run on a main-looper handler. Code 1 plays the add animation, calls back, and swaps to the
 * finish view; one second later it plays the finish animation, after which resetViews restores the
 * add view. Code 3 plays a short shrink-and-return scale on the add view and calls back when it
 * ends. Clicks are blocked from dispatch until the sequence ends. Detaching clears queued messages
 * before stopping every animation.
 */
package com.coloros.shortcuts.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.RawResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.LogUtils2
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.anim.EffectiveAnimationView

class ShortcutAddView : RelativeLayout {

    // 1: 播放添加动画, 2: 播放完成动画, 3: 播放缩放动画
    private val handler = Handler(
        Looper.getMainLooper()
    ) { msg: Message ->
        when (msg.what) {
            // Messages 1 and 3 must carry a CallBack in obj, as dispatchAnimation supplies;
            // message 2 is sent empty. Returning true marks the message as handled.
            1 -> playFirstAnim(msg.obj as CallBack).let { true }
            2 -> playFinishAnim().let { true }
            3 -> playScaleAnimation(msg.obj as CallBack).let { true }
            else -> false
        }
    }

    private lateinit var addView: EffectiveAnimationView
    private lateinit var finishView: EffectiveAnimationView
    private var scaleAnimator: ObjectAnimator? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        View.inflate(context, LayoutResources.shortcut_add, this)
        contentDescription = resources.getString(StringResources.center_add)
        setBackgroundResource(DrawableResources.add_shortcut_background)
        addView = findViewById(ViewIds.add_icon)
        finishView = findViewById(ViewIds.finish_icon)
        // Night mode is read only here, at construction, so a later mode change shows up only when
        // the view is recreated.
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            addView.setAnimation(RawResources.shortcut_add_to_finish_night)
            finishView.setAnimation(RawResources.shortcut_finish_to_add_night)
        } else {
            addView.setAnimation(RawResources.shortcut_add_to_finish)
            finishView.setAnimation(RawResources.shortcut_finish_to_add)
        }
    }

    private fun playScaleAnimation(callBack: CallBack) {
        val scaleXValuesHolder = PropertyValuesHolder.ofFloat(
            "scaleX", 1f, 0.8f, 1f
        )
        val scaleYValuesHolder = PropertyValuesHolder.ofFloat(
            "scaleY", 1f, 0.8f, 1f
        )
        // Scales from 1 to 0.8 and back to 1 on both axes over 200 ms. Keeping the animator in a
        // field lets cancelAnimations end it early, which still runs the end listener.
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            addView, scaleXValuesHolder, scaleYValuesHolder
        ).apply {
            duration = 200
            interpolator = standardInterpolator
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isClickable = true
                    callBack.onAnimationEnd()
                }
            })
            start()
        }
    }

    private fun playFirstAnim(callBack: CallBack) {
        LogUtils2.logDebug(
            TAG, "playFirstAnim"
        )
        addView.g(
            object : AnimatorListenerAdapter() {
                // The caller is told first, then the views swap and the add view is rewound for
                // next time. Any pending finish message is dropped, so only one finish step runs,
                // one second later.
                override fun onAnimationEnd(animation: Animator) {
                    addView.t()
                    callBack.onAnimationEnd()
                    finishView.visibility = View.VISIBLE
                    addView.visibility = GONE
                    addView.setFrame(0)
                    handler.removeMessages(2)
                    handler.sendEmptyMessageDelayed(2, 1000)
                }

                // On cancel the caller is still notified and the frame rewound, but no finish step
                // is scheduled.
                override fun onAnimationCancel(animation: Animator) {
                    addView.t()
                    callBack.onAnimationEnd()
                    addView.setFrame(0)
                }
            })
        addView.s()
    }

    private fun playFinishAnim() {
        finishView.g(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    finishView.t()
                    resetViews()
                }

                override fun onAnimationCancel(animation: Animator) {
                    finishView.t()
                    resetViews()
                }
            })
        finishView.s()
    }

    /**
     * Returns to the idle state: add view visible, finish view hidden and rewound, and clicks
     * accepted again.
     */
    private fun resetViews() {
        addView.visibility = View.VISIBLE
        finishView.visibility = GONE
        finishView.setFrame(0)
        isClickable = true
    }

    /**
     * play1 true starts the add-then-finish sequence; false starts the scale bounce. A
     * still-queued request of the same kind is replaced, so two quick taps before the handler runs
     * produce one animation, with the latest callback.
     */
    fun dispatchAnimation(play1: Boolean, callBack: CallBack) {
        isClickable = false
        val what = if (play1) 1 else 3
        handler.removeMessages(what)
        handler.sendMessage(
            handler.obtainMessage(
                what,
                callBack
            )
        )
    }

    private fun cancelAnimations() {
        if (addView.p()) {
            addView.i()
        }
        addView.t()
        if (finishView.p()) {
            finishView.i()
        }
        finishView.t()
        resetViews()
        if (scaleAnimator?.isRunning == true) {
            scaleAnimator?.end()
        }
    }

    /**
     * Messages are removed first, so a delayed finish (code 2) cannot start after the animations
     * have been stopped.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
        cancelAnimations()
    }

    companion object {

        private const val TAG = "ShortcutAddView"

        private val standardInterpolator = PathInterpolator(
            0.4f,
            0.0f,
            0.2f,
            1.0f
        )
    }

    /**
     * Invoked once per dispatched animation: when the scale ends, or when the add animation ends
     * or is cancelled.
     */
    interface CallBack {
        fun onAnimationEnd()
    }
}
