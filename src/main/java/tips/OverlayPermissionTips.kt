package tips

import app.AppContext
import com.coloros.shortcuts.R

/**
 * The tip shown instead of an overlay window when the app may not draw over other apps.
 */
object OverlayPermissionTips {

    @JvmStatic
    fun getTipResource(): Int = R.string.message_floating_windows_permission_disabled

    @JvmStatic
    fun getToastText(): String = AppContext.getContext().getString(getTipResource())
}
