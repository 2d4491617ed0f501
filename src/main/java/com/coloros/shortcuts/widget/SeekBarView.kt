/*
 * Extends the COUI seek bar so its accessibility text follows the progress value and label setup
 * reruns around drawing. A change listener set at construction keeps progressContentDescription
 * equal to the progress number and announces the value when a drag ends. A pre-draw listener,
 * added at construction and again on each attach and removed on detach, posts ensureLabelsAdded to
 * the view's queue.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.annotation.AttrRes
import com.coloros.shortcuts.R
import com.garberex.appcompat.seekbar.COUISeekBar
import com.coloros.shortcuts.base.utils.LogUtils

/**
 * 定制化的SeekBar
 *
 * @constructor 加载相关属性
 *
 * @param context 环境
 * @param attrs 属性
 * @param defStyleAttr 默认样式属性
 */
class SeekBarView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = R.attr.couiSeekBarStyle
) : COUISeekBar(context, attrs, defStyleAttr) {

    companion object

    /**
     * Declared before the init block so it is already set when initView registers it; returning
     * true lets each draw go ahead, while post defers the label call until after that pass.
     */
    private val preDrawListener: ViewTreeObserver.OnPreDrawListener =
            ViewTreeObserver.OnPreDrawListener {
                post {
                    updateLabels(this)
                }
                true
            }

    init {
        initView()
    }

    private fun initView() {
        progressContentDescription = progress.toString()
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: COUISeekBar, progress: Int, fromUser: Boolean) {
                seekBar.progressContentDescription = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: COUISeekBar) {
                LogUtils.log("SeekBarView", "onStartTrackingTouch")
            }

            override fun onStopTrackingTouch(seekBar: COUISeekBar) {
                // Reads the view's current progress, so releasing the thumb at 40 announces "40".
                announceForAccessibility(progress.toString())
            }
        })
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    private fun updateLabels(seekBar: SeekBarView) {
        seekBar.ensureLabelsAdded()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registered on every attach; removed first so it is never added twice.
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        LogUtils.log("SeekBarView", "onDetachedFromWindow")
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        super.onDetachedFromWindow()
    }
}
