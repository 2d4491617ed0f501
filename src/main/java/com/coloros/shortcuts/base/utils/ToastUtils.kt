/*
 * Shows a toast-like overlay window with the app icon and a message, and falls back to a system
 * Toast when that fails. Every public show method ends in showWindowManagerToast, which hands
 * addWindowManagerToast to ThreadUtils.runOnMainThread. The one visible overlay is kept in
 * toastView and windowManager. Each new toast first dismisses the previous one, then adds its view
 * and posts dismissRunnable on it to remove it after 2000 or 3500 ms. Resource ids become text
 * through DimenUtils.getStringFromAny, and the default duration 0 means the short delay.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.graphics.Outline
import android.graphics.PixelFormat
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.AppContext
import com.coloros.shortcuts.R

object ToastUtils {
    private const val LONG_DELAY = 3500L
    private const val SHORT_DELAY = 2000L
    private const val TAG = "ToastUtils"


    /**
     * Hold the single overlay on screen; dismissToast and the fallback path clear both together.
     */
    private var toastView: View? = null
    private var windowManager: WindowManager? = null


    private fun getAppIcon(context: Context): Drawable {
        val appIcon = context.applicationInfo.loadIcon(context.packageManager)
        // For an adaptive icon only the foreground layer is shown, without its background and
        // mask; a null foreground falls back to the whole drawable.
        return if (appIcon is AdaptiveIconDrawable) appIcon.foreground ?: appIcon else appIcon
    }

    // 添加窗口吐司
    private fun addWindowManagerToast(toastDuration: Int, message: CharSequence) {
        // Removes any earlier overlay and cancels its pending timer first, so at most one toast
        // window is up at a time.
        dismissToast()

        val appContext = AppContext.instance.context
        val duration = getToastDuration(toastDuration)
        try {
            // If anything from here on throws, such as addView being refused for the overlay type,
            // the catch resets the fields and shows a system Toast instead.
            windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = createLayoutParams()
            val inflater = LayoutInflater.from(appContext)
            val view = inflater.inflate(R.layout.shortcut_wm_toast_layout, null)

            // 设置图标
            view.findViewById<ImageView>(R.id.toastIcon).setImageDrawable(getAppIcon(appContext))

            // 设置文本
            view.findViewById<TextView>(R.id.customTv).text = message

            val layout = view.findViewById<LinearLayout>(R.id.toastContent)
            // Posted so the style is applied once the view is attached; the outline provider reads
            // the current width and height each time an outline is requested.
            layout.post { applyStyleAfterLayout(layout) }

            toastView = view

            // After addView, the dismiss timer is posted on this same view, which lets
            // dismissToast cancel it with removeCallbacks.
            windowManager?.addView(view, layoutParams)

            // 设置自动消失
            toastView?.postDelayed(dismissRunnable, duration)

        } catch (e: Exception) {
            // 发生异常的回退处理
            LogUtils2.logWarning(TAG, "window manager toast failed, fallback to system Toast: ${e.message}")

            // 取消自定义的
            toastView = null
            // The fields are reset directly here. toastDuration goes to Toast.makeText unchanged,
            // where 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
            windowManager = null

            // 使用系统原生的
            Toast.makeText(appContext, message, toastDuration).show()
        }
    }

    private fun applyStyleAfterLayout(layout: LinearLayout) {
        applyToastStyle(layout)
    }

    // 创建布局参数
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY draws above other apps, and FLAG_NOT_FOCUSABLE leaves key
            // input with the window underneath.
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // With BOTTOM gravity, params.y is the distance up from the bottom edge.
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }

        val metrics = AppContext.instance.application.resources.displayMetrics
        val fallbackYDp = 64f

        val fallbackYPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, fallbackYDp, metrics
        ).toInt()

        // Screens taller than 2000 px use 8% of the height, so 2400 px gives 192. Shorter screens
        // use 64 dp, which is also 192 px at density 3.
        val finalY = if (metrics.heightPixels > 2000) {
            (metrics.heightPixels * 0.08).toInt()
        } else {
            fallbackYPx
        }

        params.y = finalY
        params.windowAnimations = android.R.style.Animation_Toast
        return params
    }

    // 获取toast时长
    private fun getToastDuration(toastDuration: Int): Long {
        // Only LENGTH_LONG gives 3500 ms; LENGTH_SHORT, the default 0 and any other value give
        // 2000 ms.
        return if (toastDuration == Toast.LENGTH_LONG) LONG_DELAY else SHORT_DELAY
    }

    // 设置View样式
    private fun applyToastStyle(view: View) {
        val resources = view.resources
        val elevation = resources.getDimension(R.dimen.shortcut_toast_elevation)
        val radius = resources.getDimension(R.dimen.shortcut_toast_corner_radius)

        // The shadow follows the rounded outline, and clipToOutline cuts the content to the same
        // corners.
        view.elevation = elevation
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        view.clipToOutline = true
    }

    private val dismissRunnable = Runnable {
        onDismissTimeout()
    }

    private fun onDismissTimeout() {
        // 移除
        dismissToast()
    }

    /**
     * With no toast shown, this only clears windowManager.
     */
    private fun dismissToast() {
        toastView?.let { view ->
            runCatching {
                // A removeView failure is logged, and the timer and the field are still cleared
                // after it.
                windowManager?.removeView(view)
            }.onFailure {
                LogUtils2.logWarning(TAG, "removeView: ${it.message}")
            }
            // The one runnable is shared by every toast. Removing it here stops an old timer from
            // firing while a newer toast is shown and closing it early.
            view.removeCallbacks(dismissRunnable)
            toastView = null
        }
        windowManager = null
    }

    @JvmStatic
    fun showToastResource(resId: Int) {
        showWindowManagerToast(DimenUtils.getStringFromAny(resId), 0)
    }

    @JvmStatic
    fun showToastMessage(message: String) {
        showWindowManagerToast(message, 0)
    }

    @JvmStatic
    fun showToastText(message: CharSequence, toastDuration: Int = 0) {
        showWindowManagerToast(message, toastDuration)
    }

    @JvmStatic
    fun showToastResourceWithDuration(resId: Int, toastDuration: Int) {
        showWindowManagerToast(DimenUtils.getStringFromAny(resId), toastDuration)
    }

    @JvmStatic
    fun showToastTextWithDuration(message: CharSequence, toastDuration: Int) {
        showWindowManagerToast(message, toastDuration)
    }

    @JvmStatic
    fun show(resId: Int) = showToastResource(resId)

    @JvmStatic
    fun show(message: CharSequence) = showToastText(message)

    @JvmStatic
    fun showWithDuration(resId: Int, toastDuration: Int) = showToastResourceWithDuration(resId, toastDuration)

    @JvmStatic
    fun showToast(resId: Int) = showToastResource(resId)

    @JvmStatic
    @JvmOverloads
    fun showToast(message: CharSequence, toastDuration: Int = 0) = showToastText(message, toastDuration)

    @JvmStatic
    fun shortToast(message: CharSequence) = showToastText(message)

    /**
     * 通过 WindowManager 显示Toast，在主线程执行
     *
     * @param message 文本
     * @param toastDuration 时长
     */
    private fun showWindowManagerToast(message: CharSequence, toastDuration: Int) {
        // Logs only the message length, not its text.
        LogUtils2.logDebug(TAG, "showWindowManagerToast: len=${message.length}, duration=$toastDuration")
        ThreadUtils.runOnMainThread {
            addWindowManagerToast(toastDuration, message)
        }
    }

}
