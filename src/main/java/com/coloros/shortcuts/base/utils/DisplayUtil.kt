/*
 * Answers window and screen questions for layout code: zoom-window state, platform dimension
 * sizes, usable screen size, grid item width, and whether the device is a foldable or uses gesture
 * navigation. The two fold feature answers are cached in nullable fields and filled on the first
 * query that does not throw. A query that throws leaves the cache null, so the next call tries
 * again. Both fold checks are @Synchronized. Screen size comes from the current window metrics
 * minus the system-bar insets.
 */
package com.coloros.shortcuts.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.WindowInsets
import android.view.WindowManager
import app.AppContext
import feature.FeatureChecker
import zoomwindow.ZoomWindowManager

object DisplayUtil {

    private const val TAG = "DisplayUtil"

    /**
     * null means not yet known. It is set only on API 33 and above, by isFoldDevice.
     */
    private var foldFeatureCache: Boolean? = null

    /**
     * null means not yet known. It is set by isFoldRemapDisplayDisabled after a query that does
     * not throw.
     */
    private var foldRemapDisabledCache: Boolean? = null

    @JvmStatic
    fun isZoomWindowActive(context: Context): Boolean {
        LogUtils2.logDebug(TAG, "getCurrentZoomWindowState: ")
        var applyState = false
        try {
            // The result is true only when it.e equals this app's package name and it.c is true. A
            // null manager or null info leaves it false.
            ZoomWindowManager.getInstance()?.getZoomWindowInfo()?.also {
                applyState = context.applicationInfo.packageName == it.e && it.c
            }
        } catch (e: Exception) {
            LogUtils2.logDebug(TAG, "getCurrentZoomWindowState Exception: " + e.message)
        } catch (e: Error) {
            LogUtils2.logDebug(TAG, "getCurrentZoomWindowState Error: " + e.message)
        }
        return applyState
    }

    @JvmStatic
    private fun getDimenByName(context: Context?, name: String): Int {
        var dimen = 0
        if (context == null) {
            return dimen
        }
        val resources = context.resources ?: return dimen
        // Searches the platform's own "android" dimens. getIdentifier returns 0 for an unknown
        // name, which leaves the result at 0.
        val identifier = resources.getIdentifier(name, "dimen", "android")
        if (identifier > 0) {
            dimen = context.resources.getDimensionPixelSize(identifier)
        }
        LogUtils2.logDebug(TAG, "getDimenByIdentifier: $dimen")
        return dimen
    }

    @JvmStatic
    fun getItemWidth(screenWidth: Int, padding: Int, spacing: Int, columnCount: Float): Int {
        // For example, screenWidth 1080, padding 40, spacing 21 and columnCount 2f give 509.5.
        // Adding 0.5 gives 510.0, which truncates to 510, so halves round up.
        val itemWidth = ((screenWidth - padding - spacing) / columnCount)
        LogUtils2.logDebug(TAG, "getItemWidth:$itemWidth")
        return (itemWidth + 0.5f).toInt()
    }

    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int {
        val navigationBarHeight = getDimenByName(context, "navigation_bar_height")
        LogUtils2.logDebug(TAG, "getNavigationBarHeight: $navigationBarHeight")
        return navigationBarHeight
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        // currentWindowMetrics needs API 30. The height is the window bounds less the top and
        // bottom system-bar insets, and those insets are counted even while the bars are hidden.
        val windowMetrics = context.getSystemService(WindowManager::class.java).currentWindowMetrics
        val ignoringVisibility = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val screenHeight = windowMetrics.bounds.height() -
                ignoringVisibility.top - ignoringVisibility.bottom
        LogUtils2.logDebug(TAG, "getScreenHeight: $screenHeight")
        return screenHeight
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // Works the same way as getScreenHeight, but subtracts the left and right insets from the
        // width.
        val windowMetrics = context.getSystemService(WindowManager::class.java).currentWindowMetrics
        val ignoringVisibility = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val screenWidth = windowMetrics.bounds.width() -
                ignoringVisibility.left - ignoringVisibility.right
        LogUtils2.logDebug(TAG, "getScreenWidth: $screenWidth")
        return screenWidth
    }

    @JvmStatic
    fun isFoldInnerScreenOnly(context: Context): Boolean {
        // True only for a foldable that does not report the remap-disabled feature.
        return isFoldDevice(context) && !isFoldRemapDisplayDisabled(context)
    }

    @JvmStatic
    @Synchronized
    @SuppressLint("WrongConstant")
    fun isFoldDevice(context: Context): Boolean {
        // On API 33 and above, the answer comes from FeatureChecker and is cached. Older releases
        // read a global setting on every call and count the device as foldable when that setting
        // holds any value other than the -1 default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (foldFeatureCache == null) {
                runCatching {
                    foldFeatureCache = FeatureChecker.getInstance(context).hasFeature("oplus.hardware.type.fold")
                }.onFailure {
                    LogUtils2.logDebug(TAG, "isFoldFeature(),error")
                }
            }
            LogUtils2.logDebug(TAG, "isFoldFeature(),$foldFeatureCache")
            return foldFeatureCache ?: false
        }
        return Settings.Global.getInt(context.contentResolver, "oplus_system_folding_mode", -1) != -1
    }

    @JvmStatic
    fun isGestureNavMode(): Boolean {
        var isGestureNavMode = false
        // Values 2 and 3 count as gesture navigation. Any other value, or an absent setting
        // (default 0), does not.
        if (Settings.Secure.getInt(
                AppContext.instance.getContext().contentResolver,
                "hide_navigationbar_enable",
                0
            ) == 2 ||
            Settings.Secure.getInt(
                AppContext.instance.getContext().contentResolver,
                "hide_navigationbar_enable",
                0
            ) == 3
        ) {
            isGestureNavMode = true
        }
        LogUtils2.logDebug(TAG, "isGestureNavMode: $isGestureNavMode")
        return isGestureNavMode
    }

    @JvmStatic
    @SuppressLint("WrongConstant")
    @Synchronized
    fun isFoldRemapDisplayDisabled(context: Context): Boolean {
        // Unlike isFoldDevice, this has no API-level branch.
        if (foldRemapDisabledCache == null) {
            runCatching {
                foldRemapDisabledCache = FeatureChecker.getInstance(context)
                    .hasFeature("oplus.software.fold_remap_display_disabled")
            }.onFailure {
                LogUtils2.logDebug(TAG, "isFoldFeature(),error")
            }
        }
        return foldRemapDisabledCache ?: false
    }

    @JvmStatic
    fun isSmallScreen(context: Context): Boolean {
        // A width of 639dp or less counts as small, and 640dp or wider does not.
        return context.resources.configuration.screenWidthDp < 640
    }

}
