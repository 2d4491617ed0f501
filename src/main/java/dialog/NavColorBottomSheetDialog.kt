/*
 * Once attached to a window, the bottom sheet tints its panel with the theme surface color from
 * its own context. On small screens it also colors the navigation bar with the surface color read
 * from the application context, falling back to 0.
 */
package dialog

import android.content.Context
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.utils.OplusBottomSheetDialog
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.BaseApplication.Companion.appContext

open class NavColorBottomSheetDialog(context: Context) : OplusBottomSheetDialog(context) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setPanelBackgroundTintColor(
            COUIContextUtil.getAttrColor(
                context, CouiColorAttrs.couiColorSurface
            )
        )
        // On larger screens the navigation bar color is left unchanged.
        if (DisplayUtil.isSmallScreen(appContext)) {
            setNavColor(DimenUtils.getThemeColor(appContext, CouiColorAttrs.couiColorSurface, 0))
        }
    }
}
