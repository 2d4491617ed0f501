/*
 * Shows a short text message in an overlay window near the bottom of the screen and removes it
 * after two seconds. showShortToast switches to the main thread on a shared scope, first removes
 * any toast still showing, then inflates the layout, sets the string and adds the view through the
 * window manager. The view and manager are kept in object-level fields so the next call or the
 * delayed removal can take the toast down, which keeps at most one toast on screen.
 */
package com.oplus.shortcuts.player.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.garberex.appcompat.textview.COUITextView
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.coloros.shortcuts.R
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NoIconToast {
    private var toastWindowManager: WindowManager? = null
    private var toastView: View? = null

    private fun createLayoutParams(context: Context): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // Adding a window of the overlay type needs the draw-over-other-apps permission.
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            // The window never takes key input focus.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = android.graphics.PixelFormat.TRANSLUCENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            val bottomMarginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                64f,
                context.resources.displayMetrics
            ).toInt()
            // 高分辨率屏幕按屏幕高度比例计算底部偏移
            val heightPixels = context.resources.displayMetrics.heightPixels
            // Screens taller than 2000 px use 8% of the height, for example 192 px at 2400 px.
            // Other screens use 64 dp, for example 168 px at density 2.625.
            y = if (heightPixels > 2000) (heightPixels * 0.08).toInt() else bottomMarginPx
            windowAnimations = android.R.style.Animation_Toast
        }
    }

    /**
     * The manager reference is cleared even when no view was showing.
     */
    private fun removeToast() {
        toastView?.let { view ->
            toastWindowManager?.removeView(view)
            toastView = null
        }
        toastWindowManager = null
    }

    /**
     * 定义了Toast自动消失时间常量，单位为毫秒。
     */
    private const val TOAST_DISMISS_DELAY_MS = 2000L
    fun showShortToast(context: Context, toastResId: Int) {
        Logger.info("ToastUtils", "showCustomToastWM $toastResId")
        CommonCoroutine.multiScope.launch(Dispatchers.Main) {
            // An earlier toast is taken down first, so a new call replaces it rather than stacking
            // on top.
            removeToast()

            toastWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = createLayoutParams(context)

            @SuppressLint("InflateParams") val customToastLayout =
                LayoutInflater.from(context).inflate(R.layout.ai_news_toast_layout, null)
            val toastMsg = context.getString(toastResId)
            val customToast = customToastLayout.findViewById<COUITextView>(R.id.customTv)
            customToast.text = toastMsg
            toastView = customToastLayout
            toastWindowManager?.addView(customToastLayout, layoutParams)

            // The identity check stops an older timer from removing a newer toast. For example, if
            // a second toast appears at 1.5 s, the first timer fires at 2 s, sees a different view
            // and does nothing.
            customToastLayout.postDelayed({ if (toastView === customToastLayout) removeToast() }, TOAST_DISMISS_DELAY_MS)
        }
    }
}
