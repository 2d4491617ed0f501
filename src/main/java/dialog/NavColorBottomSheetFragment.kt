/*
 * Sets the navigation bar color of a bottom sheet dialog fragment every time it starts.
 * updateNavColor chooses the color: 0 in gesture navigation mode, otherwise the subclass's nonzero
 * getNavColor value. If that value is 0, it uses the card surface theme color on small screens and
 * 0 on larger ones.
 */
package dialog

import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.coloros.shortcuts.R.attr as CouiColorAttrs

open class NavColorBottomSheetFragment : COUIBottomSheetDialogFragment() {
    override fun onStart() {
        super.onStart()
        updateNavColor()
    }

    /**
     * Subclasses return a nonzero color to override the default choice; 0 means use that default.
     */
    open fun getNavColor(): Int {
        return 0
    }

    open fun updateNavColor() {
        // Returns early while the fragment has no context; if the dialog is not a
        // COUIBottomSheetDialog, the safe calls below do nothing.
        val context = context ?: return
        val bottomSheetDialog = dialog as? COUIBottomSheetDialog
        val navColor = getNavColor()
        // Gesture mode always sets 0, even when getNavColor returns a color.
        if (DisplayUtil.isGestureNavMode()) { //手势导航栏模式
            bottomSheetDialog?.setNavColor(0)
        } else {//三键导航栏模式
            if (navColor != 0) {
                bottomSheetDialog?.setNavColor(navColor)
            } else {
                if (DisplayUtil.isSmallScreen(context)) {
                    LogUtils2.d(TAG, "当前是小屏幕")
                    applyCardNavColor()
                } else {
                    LogUtils2.d(TAG, "当前是中大屏幕")
                    bottomSheetDialog?.setNavColor(0)
                }
            }
        }
    }

    private fun applyCardNavColor() {
        val context = context ?: return
        val bottomSheetDialog = dialog as? COUIBottomSheetDialog
        // Falls back to 0 if the theme does not resolve couiColorSurfaceWithCard.
        val themeColor = DimenUtils.getThemeColor(
            context, CouiColorAttrs.couiColorSurfaceWithCard, 0
        )
        bottomSheetDialog?.setNavColor(themeColor)
    }

    companion object {
        private const val TAG = "NavColorCOUIBottomSheetDialogFragment"
    }
}
