/*
 * Adjusts an activity's status and navigation bars and creates views that take up the status bar's
 * height. getStatusBarHeight reads the framework's status_bar_height dimension, and
 * createStatusBarPlaceholder uses it to size an ImageView that copies the window background. Both
 * bar setters first replace systemUiVisibility with the layout-fullscreen flag and then set a bar
 * colour. They stop early when the OS version code is non-zero and below 6. Otherwise they choose
 * light or dark bar icons according to night mode.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.version.COUIVersionUtil

object StatusBarUtils {

    @JvmStatic
    fun createStatusBarPlaceholder(activity: Activity): ImageView {
        val statusBarHeight = getStatusBarHeight(activity)
        val window = activity.window
        val background = window.decorView.background
        val constantState = background.constantState
        val statusBar = ImageView(activity)
        // newDrawable gives the placeholder its own drawable instance built from the shared
        // constant state, so changing its bounds does not move the decor view's background.
        statusBar.background = constantState?.newDrawable()
        statusBar.scaleType = ScaleType.FIT_XY
        // Full width and exactly the status bar height, which becomes 0 if the dimension lookup
        // failed.
        statusBar.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, statusBarHeight)
        return statusBar
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // The resource is looked up by name in the framework package; getIdentifier returns 0 when
        // the resource is absent, which leaves the result at 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 沉浸状态栏，不会产生多余占位。
     */
    @JvmStatic
    fun setTransparentStatusBar(mActivity: Activity) {
        val window = mActivity.window
        val decorView = window.decorView
        // Assigning instead of OR-ing clears any flags set earlier, leaving only layout-fullscreen
        // so that content draws under the status bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        // Read back right after the assignment, so it starts as just the fullscreen flag.
        var systemUiVisibility = decorView.systemUiVisibility
        val currentOSVersionCode = COUIVersionUtil.getOSVersionCode()
        // Code 0 passes through. Code 5 returns here with the colour already set but without icon
        // handling, while 6 or 0 continues.
        if (currentOSVersionCode != 0 && currentOSVersionCode < 6) {
            return
        }
        // The window must draw system bar backgrounds for the bar colour set above to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decor = mActivity.window.decorView
        // Night mode clears both light-icon flags; day mode sets only the light status bar flag
        // and leaves the navigation bar icon flag unchanged.
        if (COUIDarkModeUtil.isNightMode(mActivity)) {
            @Suppress("DEPRECATION")
            systemUiVisibility = systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
        } else {
            @Suppress("DEPRECATION")
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Written back last, so the decor ends with the fullscreen flag plus the chosen icon
        // flags.
        decor.systemUiVisibility = systemUiVisibility
    }

    @JvmStatic
    fun setNavigationBarColor(mActivity: Activity, colorResId: Int) {
        val window = mActivity.window
        val decorView = window.decorView
        // This uses the same flag reset and version gate as setTransparentStatusBar, but sets
        // the navigation bar colour and, in day mode, the light navigation bar flag too.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The colour resource id is resolved against the activity through COUIContextUtil before
        // it is applied.
        window.navigationBarColor = COUIContextUtil.getColor(mActivity, colorResId)
        var systemUiVisibility = decorView.systemUiVisibility
        val currentOSVersionCode = COUIVersionUtil.getOSVersionCode()
        if (currentOSVersionCode != 0 && currentOSVersionCode < 6) {
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decor = mActivity.window.decorView
        if (COUIDarkModeUtil.isNightMode(mActivity)) {
            @Suppress("DEPRECATION")
            systemUiVisibility = systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
        } else {
            @Suppress("DEPRECATION")
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        decor.systemUiVisibility = systemUiVisibility
    }
}
