/*
 * Detects a WebView left showing a blank page and reloads it. A delayed check skips pages that are
 * scrolled or taller than the view, and otherwise takes a half-size snapshot. The snapshot's
 * pixels are counted on a background coroutine, and the view is reloaded on the main thread when
 * one color covers at least 96% of them. checkBlankPage is the entry point, and each call
 * schedules one check.
 */
package com.coloros.shortcuts.ui.webview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView
import app.AppContext
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebWhiteChecker(private val webView: WebView?, private val activity: Activity) {

    companion object {
        private const val TAG = "WebWhiteChecker"

        private const val SNAPSHOT_SCALE = 0.5f
        /**
         * Fraction of pixels that one color must reach: a 540x750 snapshot has 405000 pixels, so
         * 388800 of them must share a color.
         */
        private const val PURE_COLOR_THRESHOLD = 0.96
    }

    fun checkBlankPage() {
        // Nothing is scheduled when webView is null; otherwise the check runs one second later on
        // the view's handler.
        webView?.postDelayed({
            reloadIfBlank()
        }, 1000)
    }

    private fun reloadIfBlank() {
        try {
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }

            //滑动时无需再加载
            if (webView!!.scrollY > 10 || webView.scrollX > 10) {
                LogUtils2.logDebug(TAG, "webview is scrolling, no need to reload")
                return
            }

            //有内容时无需再加载
            if (webView.contentHeight * webView.scale - webView.height > 10f) {
                LogUtils2.logDebug(TAG, "webview has content, no need to reload")
                return
            }

            val bitmap = snapshotWebView(webView)

            LogUtils2.logDebug(TAG, "bitmap==$bitmap")

            bitmap?.let { checkOnSubThread(it) }
        } catch (throwable: Throwable) {
            LogUtils2.logDebug(TAG, throwable.toString())
        }
    }

    private fun snapshotWebView(webView: WebView?): Bitmap? {
        return snapshotByWebView(webView,
            DisplayUtil.getScreenHeight(AppContext.instance.context), Bitmap.Config.RGB_565, SNAPSHOT_SCALE)
    }

    private fun snapshotByWebView(webView: WebView?,
                                  maxHeight: Int, quality: Bitmap.Config?, scale: Float): Bitmap? {
        if (webView == null || quality == null) {
            return null
        }

        try {
            // A positive scale replaces the view's own scale in the height calculation:
            // contentHeight 3000 at 0.5 gives 1500, capped at the screen height.
            val scaleX = if (scale <= 0) webView.scale else scale
            val measuredW = webView.width
            val measuredH = minOf((webView.contentHeight * scaleX + 0.5f).toInt(), maxHeight)
            // 以一半的宽高截图
            val bitmap = Bitmap.createBitmap(measuredW / 2, measuredH / 2, quality)
            val canvas = Canvas(bitmap)
            // Halving the canvas fits the full view width into the half-size bitmap; anything
            // below measuredH is clipped.
            canvas.scale(0.5f, 0.5f)
            webView.draw(canvas)
            return bitmap
        } catch (e: Throwable) {
            LogUtils2.logThrowable(TAG, "snapshotByWebView SDK_INT >= 21(5.0)", e)
        }
        return null
    }

    private fun checkOnSubThread(bitmap: Bitmap) {
        LogUtils2.logDebug(TAG, "checkOnSubThread")
        ShortcutsScope.launch(Dispatchers.Default) {
            if (checkPureColor(bitmap)) {
                LogUtils2.logDebug(TAG, "webView is pure Color")
                reloadOnMain()
            }
            // The bitmap belongs to this coroutine alone, and it is recycled after the scan
            // whether or not a reload was triggered.
            bitmap.recycle()
        }
    }

    private fun checkPureColor(bitmap: Bitmap): Boolean {
        val width = bitmap.width
        val height = bitmap.height
        val pixelCount = width * height

        val colorCountMap = LinkedHashMap<Int, Int>()
        for (x in 0 until width) {
            for (y in 0 until height) {
                val pixel = bitmap.getPixel(x, y)
                colorCountMap[pixel] = colorCountMap.getOrDefault(pixel, 0) + 1
            }
        }
        // Only the single most common color is compared, so a page split between two colors is not
        // treated as blank.
        val mostFrequentColor = colorCountMap.maxByOrNull { it.value }?.key ?: 0
        val maxCount = colorCountMap.getOrDefault(mostFrequentColor, 0)

        return maxCount >= pixelCount * PURE_COLOR_THRESHOLD
    }

    private fun reloadOnMain() {
        // The reload is sent to the main dispatcher because the scan runs on Dispatchers.Default
        // and the WebView must be touched on the UI thread.
        ShortcutsScope.launch(Dispatchers.Main) {
            LogUtils2.logDebug(TAG, "webView?.reload")
            webView?.reload()
        }
    }
}
