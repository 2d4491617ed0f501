package util

import android.view.View
import android.view.ViewGroup
import com.coloros.shortcuts.utils.ResourceUtils

/**
 * Sets a view's margins, given in dp.
 */
object ViewMarginUtils {

    /**
     * Does nothing when the view's layout params carry no margins.
     */
    @JvmStatic
    fun setMargins(view: View, left: Float, top: Float, right: Float, bottom: Float) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(
            ResourceUtils.dpToPx(left),
            ResourceUtils.dpToPx(top),
            ResourceUtils.dpToPx(right),
            ResourceUtils.dpToPx(bottom)
        )
        view.layoutParams = params
    }
}
