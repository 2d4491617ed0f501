/*
 * Runs a single shared countdown in seconds and notifies one listener when it finishes.
 * startCountDown replaces any running timer, and the listener is read at finish time, so it may be
 * set before or after starting. cancelCountDown expects an earlier start, because the lateinit
 * timer is uninitialised until then.
 */
package com.coloros.shortcuts.utils

import android.os.CountDownTimer
import com.coloros.shortcuts.base.utils.LogUtils2

object CountDownUtils{
    private lateinit var countdownTimer: CountDownTimer
    private var finishListener: OnFinishListener? = null

    @JvmStatic
    fun cancelCountDown() {
        // Calling this before any startCountDown throws UninitializedPropertyAccessException from
        // the lateinit field.
        countdownTimer.cancel()
        LogUtils2.d(TAG, "cancel")
    }

    @JvmStatic
    fun setOnFinishListener(listener: OnFinishListener?) {
        LogUtils2.d(TAG, "setOnFinishListener")
        finishListener = listener
    }

    // 参数分别是倒计时总时长和倒计时间隔，单位为秒
    @JvmStatic
    fun startCountDown(countDownTime: Int, countDownInterval: Int) {
        // Cancelling first keeps only one timer alive, so an earlier countdown never fires
        // onFinish after being replaced.
        if (::countdownTimer.isInitialized) {
            countdownTimer.cancel()
        }
        // Seconds are widened to Long milliseconds. Example: 5 and 1 become 5000 ms total with
        // ticks every 1000 ms.
        countdownTimer = object : CountDownTimer(
            countDownTime * 1000L,
            countDownInterval * 1000L
        ) {
            override fun onTick(millisUntilFinished: Long) {
                LogUtils2.d(TAG, "onTick")
            }

            // 倒计时结束后调用
            override fun onFinish() {
                // A listener cleared to null before the end means the finish passes silently.
                finishListener?.onFinish2()
            }
        }
        countdownTimer.start()
        LogUtils2.d(TAG, "start")
    }

    interface OnFinishListener {
        fun onFinish2()
    }

    private const val TAG = "CountDownUtils"
}
