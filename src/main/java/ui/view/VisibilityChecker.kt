/*
 * Decides whether a view is actually visible to the user. It checks the view's own visibility,
 * window attachment and size first. It then clips the view's global visible rectangle to the
 * window area minus system bars. Finally it compares the remaining area with the view's full area
 * against a threshold.
 */
package ui.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

/**
 * 可见性工具类，用于检查View是否对用户可见
 */
object VisibilityChecker {

    /**
     * 检查View是否对用户可见
     *
     * @param context 上下文
     * @param view 要检查的View
     * @param minVisibilityFraction 最小可见比例（0.0-1.0），例如0.7表示至少70%的View面积可见
     * @return 如果View满足可见条件则返回true，否则返回false
     */
    @JvmStatic
    fun isViewVisible(context: Context, view: View?, minVisibilityFraction: Float = 0.7F): Boolean {
        if (view == null) {
            return false
        }

        // 基础可见性检查
        if (view.visibility != View.VISIBLE || !view.isShown) {
            return false
        }

        // 检查View是否在窗口中
        if (view.windowVisibility != View.VISIBLE || !view.isAttachedToWindow) {
            return false
        }

        // 检查View是否有尺寸
        if (view.width <= 0 || view.height <= 0) {
            return false
        }

        // 计算可见区域
        val checkVisibilityFraction = minVisibilityFraction.coerceIn(0F, 1F)
        // The fraction is clamped to 0–1 first, so a negative input also ends here and returns
        // true.
        if (checkVisibilityFraction == 0F) {
            // 如果最小可见比例为0，则只要View是可见的，就视为对用户可见
            return true
        }

        // 获取屏幕可见区域（去除系统栏）
        val screenVisibleRect = Rect()
        if (!getVisibleScreenRect(context, screenVisibleRect)) {
            return false
        }

        // 计算View在屏幕上的可见区域
        val visibleRect = Rect()
        // getGlobalVisibleRect fails when the view is fully clipped. intersect then trims the
        // rectangle to the bar-free area and fails if they do not overlap.
        if (!view.getGlobalVisibleRect(visibleRect) || !visibleRect.intersect(screenVisibleRect)) {
            return false
        }

        // 计算可见面积占总面积的比例
        val visibleArea = visibleRect.width() * visibleRect.height()
        if (visibleArea <= 0) {
            return false
        }
        val totalArea = view.width * view.height
        if (totalArea <= 0) {
            return false
        }
        // Example: a 200×100 view with 200×80 left visible gives 16000 / 20000 = 0.8, which passes
        // the default 0.7.
        val visibilityFraction = visibleArea.toFloat() / totalArea.toFloat()
        return visibilityFraction >= checkVisibilityFraction
    }

    /**
     * 获取屏幕的可见矩形区域（去除系统栏）
     * @param outRect 输出参数，用于存储可见区域
     * @return 是否成功获取可见区域
     */
    @JvmStatic
    private fun getVisibleScreenRect(context: Context, outRect: Rect): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return false
        val windowMetrics = windowManager.currentWindowMetrics
        val windowInsets = windowMetrics.windowInsets
        // These insets ignore visibility, so system bars reduce the area even while they are
        // hidden. currentWindowMetrics requires API level 30.
        val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

        // Example: 1080×2400 bounds with a 100 px top inset and a 50 px bottom inset give the
        // rectangle (0, 100, 1080, 2350).
        outRect.set(0, 0, windowMetrics.bounds.width(), windowMetrics.bounds.height())
        outRect.left += insets.left
        outRect.top += insets.top
        outRect.right -= insets.right
        outRect.bottom -= insets.bottom
        return true
    }
}
