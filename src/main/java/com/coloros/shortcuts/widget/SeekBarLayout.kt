/*
 * Wraps an absorbing seek bar with a text label that shows the current value, formatted with a
 * format string, and keeps the label positioned over the thumb. The bar itself always runs from 0
 * to max minus min, and the public getters and setters add or subtract minValue to translate. Each
 * progress change updates the text, notifies the listener and realigns the label. Touch start
 * drives a spring toward 1 to enlarge the label text, and touch end drives it back to 0. Call
 * setRange before setProgress so the offset is already known.
 */
package com.coloros.shortcuts.widget

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.shortcuts.R
import com.garberex.appcompat.util.COUIChangeTextUtil
import com.garberex.appcompat.util.COUIDarkModeUtil
import com.garberex.appcompat.widget.seekbar.COUIAbsorbSeekBar
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem

class SeekBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var tvProgress: TextView
    private lateinit var seekBar: COUIAbsorbSeekBar
    private val spring: Spring = SpringSystem.create().createSpring()
    private val springConfig = SpringConfig.fromOrigamiTensionAndFriction(40.0, 7.0)
    private val textAnimator: AnimatorSet = AnimatorSet()
    private var minTextSize = 0
    private var maxTextSize = 0
    private var progressFormat = "%d"
    private var minValue = 0
    private var progressListener: ProgressListener? = null

    init {
        init(context)
    }

    fun onShow() {
        // Posting waits until layout has run, so the label width and the thumb position are
        // measured before alignment.
        post { alignTextToThumb() }
    }

    fun setOnProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    fun setProgressFormatStr(formatStr: String) {
        progressFormat = formatStr
    }

    /**
     * For example, setRange(10, 30) sets the bar max to 20, and a bar progress of 5 then reads
     * back as 15.
     */
    fun setRange(min: Int, max: Int) {
        minValue = min
        seekBar.max = max - min
    }

    fun getProgress(): Int {
        return seekBar.getProgress() + minValue
    }

    /**
     * Values below minValue are raised to it. With min 10, setProgress(3) puts the bar at 0 and
     * shows 10. The listener also fires here, not only on user drags.
     */
    fun setProgress(progress: Int) {
        var p = progress
        if (p < minValue) {
            p = minValue
        }
        seekBar.setProgress(p - minValue)
        setProgressText(p)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.seek_bar_progress, this, true)
        tvProgress = findViewById(R.id.tv_progress)
        seekBar = findViewById(R.id.seek_bar)
        seekBar.setOnSeekBarChangeListener(object : COUIAbsorbSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: COUIAbsorbSeekBar, progress: Int, fromUser: Boolean) {
                setProgressText(progress + minValue)
                alignTextToThumb()
            }

            override fun onStartTrackingTouch(seekBar: COUIAbsorbSeekBar) {
                setProgressText(seekBar.getProgress() + minValue)
                spring.setEndValue(1.0)
                alignTextToThumb()
                if (textAnimator.isRunning()) {
                    textAnimator.cancel()
                }
                textAnimator.start()
            }

            override fun onStopTrackingTouch(seekBar: COUIAbsorbSeekBar) {
                spring.setEndValue(0.0)
            }
        })
        val fontScale = getResources().getConfiguration().fontScale
        minTextSize = resources.getDimensionPixelOffset(R.dimen.sp_14)
        // Both label sizes are adjusted for the system font scale before use, so the spring
        // interpolates between scaled pixel sizes.
        minTextSize = COUIChangeTextUtil.getSuitableFontSize(minTextSize.toFloat(), fontScale, 4).toInt()
        maxTextSize = resources.getDimensionPixelOffset(R.dimen.sp_22)
        maxTextSize = COUIChangeTextUtil.getSuitableFontSize(maxTextSize.toFloat(), fontScale, 4).toInt()
        tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize.toFloat())
        COUIDarkModeUtil.setForceDarkAllow(tvProgress, false)
        spring.setSpringConfig(springConfig)
        spring.addListener(object : SimpleSpringListener() {
            // Interpolates the text size between min and max as the spring moves
            override fun onSpringUpdate(spring: Spring) {
                val value = spring.currentValue
                // A value of 0 gives minTextSize and 1 gives maxTextSize. With sizes of 42 and 66
                // px, a value of 0.5 gives 54 px. The spring can overshoot past 1 or below 0, so
                // the size may briefly go outside this range.
                val textSize = (maxTextSize - minTextSize) * value + minTextSize
                tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
        })
    }

    private fun setProgressText(p: Int) {
        // progressFormat must accept exactly one integer argument.
        tvProgress.setText(String.format(progressFormat, p))
        if (progressListener != null) {
            progressListener!!.onProgress(p)
        }
    }

    private fun alignTextToThumb() {
        // Hidden layouts are skipped.
        if (getVisibility() != View.VISIBLE) {
            return
        }
        val l = seekBar.getLeft()
        val trackWidth: Int = seekBar.getRight()
        val w = tvProgress.getWidth()
        // Converts the thumb center to parent coordinates and subtracts half the label width. With
        // seek bar left 20, thumb center 100 and label width 40, x is 100.
        val x = (seekBar.getThumbCenter() + l).toInt() - w / 2
        // Keep the label centered over the thumb but inside the track bounds
        if (x + w > trackWidth) {
            tvProgress.setX((trackWidth - w).toFloat())
        } else if (x < 0) {
            tvProgress.setX(0f)
        } else {
            tvProgress.setX(x.toFloat())
        }
    }

    /**
     * Receives the offset value, meaning bar progress plus minValue, on every text update.
     */
    interface ProgressListener {
        fun onProgress(progress: Int)
    }
}
