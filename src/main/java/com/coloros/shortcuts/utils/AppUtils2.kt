/*
 * Small Android helpers used across the app: finding the most recently used package among given
 * ones, with its permission check, building a gradient background, hiding the keyboard, setting a
 * blurred image, and guarded page changes on ViewPager2 and COUIViewPager2. The object's only
 * state is a preference flag read lazily once. restorePagerPosition builds on the guarded page
 * setters, and setBlurredBitmap hands its work to applyBlur through the view's message queue.
 */
package com.coloros.shortcuts.utils

import android.app.AppOpsManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.garberex.appcompat.viewpager.COUIViewPager2
import java.util.Calendar
import logging.Logger

object AppUtils2 {

    /**
     * Read from preferences on first access only, so later changes to the stored value are not
     * seen while the process lives.
     */
    private val quickCardSwitch: Boolean by lazy {
        readQuickCardSwitch()
    }

    /**
     * Returns whichever of packageNames has the latest lastTimeUsed in daily usage buckets from
     * the past seven days. For example, A last used at 1000 and B at 2000 gives B. Returns null
     * when the service is missing, when no listed package has stats (as without usage access, see
     * hasUsageStatsPermission), or when any call throws. A package that shows up in several daily
     * buckets causes no problem, because only the newest entry is taken.
     */
    @JvmStatic
    fun getRecentAppPackage(context: Context, packageNames: List<String>): String? {
        return try {
            val usm = context.getSystemService(Context.USAGE_STATS_SERVICE)
                    as? UsageStatsManager
            val calendar = Calendar.getInstance()
            val endTime = calendar.timeInMillis
            calendar.add(Calendar.DAY_OF_YEAR, -7)
            val startTime = calendar.timeInMillis
            val usageStatsList = usm?.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                startTime,
                endTime
            )?.filter {
                packageNames.contains(it.packageName)
            }?.sortedByDescending { stats ->
                stats.lastTimeUsed
            }
            if (Logger.isLoggable()) {
                Logger.debug(
                    "Utils", "getAppUsageStats:${usageStatsList?.joinToString { stats ->
                        "${stats.packageName}-${stats.lastTimeUsed}"
                    }}"
                )
            }
            if (usageStatsList.isNullOrEmpty()) {
                return null
            }
            usageStatsList[0].packageName
        } catch (e: Throwable) {
            LogUtils2.logError("Utils", "getAppUsageStats failed: ${e.message}")
            null
        }
    }

    /**
     * Both colors go through Color.parseColor, so they must be in a form it accepts, such as
     * "#RRGGBB" or "#AARRGGBB". Anything else throws IllegalArgumentException to the caller. The
     * result is a rounded rectangle fading from startColor at the top to endColor at the bottom.
     */
    @JvmStatic
    fun createGradientDrawable(startColor: String, endColor: String): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = ResourceUtil.getDimenPixelOffset(Dimens.dp_24).toFloat()
            colors = intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
        return drawable
    }

    /**
     * Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED or a missing AppOpsManager
     * (null mode) all give false.
     */
    @JvmStatic
    fun hasUsageStatsPermission(context: Context): Boolean {
        val appOpsManager = context
            .getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
        val mode =
            appOpsManager?.checkOpNoThrow(
                "android:get_usage_stats",
                Process.myUid(),
                context.packageName
            )
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * A null view or one without a window token has no window to hide input from, so nothing
     * happens. Failures from the input method service are logged, not thrown.
     */
    @JvmStatic
    fun hideSoftKeyboard(anchorView: View?) {

        if (anchorView == null) {
            return
        }
        if (anchorView.windowToken == null) {
            return
        }
        try {

            val imm = anchorView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as? InputMethodManager
            if (imm != null && imm.isActive) {
                imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
            }
        } catch (e: Throwable) {
            LogUtils2.logInfo("Utils", "hideSoftKeyboard fail", e)
        }
    }

    @JvmStatic
    fun isQuickCardSwitchEnabled(): Boolean {
        return quickCardSwitch
    }

    private fun readQuickCardSwitch(): Boolean {
        return PrefUtil.getBoolean("shortcut", "quick_card_switch", false)
    }

    /**
     * A null view is ignored. Posting runs applyBlur on the view's UI thread after its pending
     * messages.
     */
    @JvmStatic
    fun setBlurredBitmap(imageView: ImageView?, bitmap: Bitmap) {
        if (imageView == null) return
        imageView.post {
            applyBlur(imageView, bitmap)
        }
    }

    private fun applyBlur(imageView: ImageView, bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
        // RenderEffect exists only from API 31, so older devices show the plain bitmap without
        // blur.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return
        val blur = RenderEffect.createBlurEffect(30f, 30f, Shader.TileMode.CLAMP)
        imageView.setRenderEffect(blur)
    }

    @JvmStatic
    fun ViewPager2.setPagerItemSafely(item: Int, smoothScroll: Boolean) {
        if (!this.isFakeDragging) {
            this.setCurrentItem(item, smoothScroll)
        } else {
            LogUtils2.logDebug("Utils", "ViewPager2 is fake dragging ")
        }
    }

    @JvmStatic
    fun COUIViewPager2.setCouiPagerItemSafely(item: Int, smoothScroll: Boolean) {
        if (!this.isFakeDragging) {
            this.setCurrentItem(item, smoothScroll)
        } else {
            LogUtils2.logDebug("Utils", "COUIViewPager2 is fake dragging ")
        }
    }

    @JvmStatic
    fun setCouiCurrentItemSafely(viewPager: COUIViewPager2, item: Int, smoothScroll: Boolean) =
        viewPager.setCouiPagerItemSafely(item, smoothScroll)

    /**
     * Runs only for landscape or portrait configurations, so ORIENTATION_UNDEFINED returns early.
     * ViewGroups of any other type are left untouched.
     */
    @JvmStatic
    fun restorePagerPosition(context: Context, viewpager: ViewGroup) {
        val orientation = context.resources.configuration.orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE &&
            orientation != Configuration.ORIENTATION_PORTRAIT
        ) return
        // Move to a neighbouring page and back again without animation
        if (viewpager is ViewPager2) {
            val currentItem = viewpager.currentItem
            // The neighbour is page 1 when on page 0, otherwise the previous page. Item 0 goes to
            // 1 and back to 0; item 3 goes to 2 and back to 3.
            val dest = if (currentItem == 0) 1 else currentItem - 1
            viewpager.setPagerItemSafely(dest, false)
            viewpager.setPagerItemSafely(currentItem, false)
        } else if (viewpager is COUIViewPager2) {
            val currentItem = viewpager.currentItem
            val dest = if (currentItem == 0) 1 else currentItem - 1
            viewpager.setCouiPagerItemSafely(dest, false)
            viewpager.setCouiPagerItemSafely(currentItem, false)
        }
    }
}
