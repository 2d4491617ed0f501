/*
 * Shows a text-only toast as an overlay window instead of a system Toast. shortToast switches to
 * the main thread and removes any toast still showing. It then inflates the layout with the
 * message, adds it to the WindowManager and posts its removal after two seconds. windowManager and
 * toastView hold the current toast, and removeToast clears both and cancels its pending removal,
 * so a new toast replaces the old one.
 */
package com.oplus.shortcuts.news

import android.content.Context
import android.graphics.PixelFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import logging.Logger
import app.resources.LayoutIds
import app.resources.ViewIds
import com.garberex.appcompat.textview.COUITextView
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 自定义无icon toast
 */
object NoIconToast {

    private var windowManager: WindowManager?=null

    private var toastView: View? = null

    private val dismissAction: () -> Unit = { removeToast() }

    /**
     * One shared Runnable instance, so that removeCallbacks can cancel exactly the delayed dismiss
     * that shortToast posted.
     */
    private val dismissRunnable = Runnable { dismissAction() }

    fun createLayoutParams(context: Context): WindowManager.LayoutParams {
        return buildLayoutParams(context)
    }

    fun dismissToast() {
        removeToast()
    }

    private fun buildLayoutParams(context: Context): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // This window type needs the draw-over-other-apps permission; without it, addView
            // throws.
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            val defaultY = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                64f,
                context.resources.displayMetrics
            ).toInt()
            val screenHeight = context.resources.displayMetrics.heightPixels
            // Tall screens sit at 8% of height from the bottom, e.g. 2400 px gives y = 192 px. At
            // 2000 px or less, 64 dp is used, e.g. 168 px at density 2.625.
            y = if (screenHeight > 2000) (screenHeight * 0.08).toInt() else defaultY
            windowAnimations = android.R.style.Animation_Toast
        }
    }

    private fun removeToast() {
        toastView?.let {
            // Cancels the old toast's pending dismiss first; left pending, it would later call
            // removeToast and take down a newer toast early.
            toastView?.removeCallbacks(dismissRunnable)
            windowManager?.removeView(it)
            toastView = null
        }
        // Cleared even when no toast is shown; shortToast fetches the service again each time.
        windowManager = null
    }


    fun shortToast(context: Context, @StringRes messageId: Int) {
        Logger.log("ToastUtils", "showCustomToastWM $messageId")
        // WindowManager and view calls must run on the main thread, so the work moves there
        // whatever thread the caller is on.
        CommonCoroutine.multiScope.launch(Dispatchers.Main) {
            dismissToast()
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = createLayoutParams(context)
            toastView = LayoutInflater.from(context)
                .inflate(LayoutIds.ai_news_toast_layout, null).apply {
                    findViewById<COUITextView>(ViewIds.customTv).text =
                        context.getString(messageId)
                }
            windowManager?.addView(toastView, layoutParams)
            // When the delay ends, this removes this toast; a newer toast cancels it on replacing it.
            toastView?.postDelayed(dismissRunnable, 2000) // Toast显示2秒
        }
    }
}
