package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil

/**
 * Window style of the full-screen statement and guide dialogs.
 */
object DialogStyleHelper {

    /**
     * The dialog's window covers the screen and lies under a transparent status bar, whose icons
     * are dark in day mode, as StatusBarUtils.setTransparentStatusBar does for an activity.
     */
    @JvmStatic
    fun applyDialogStyle(context: Context, dialog: Dialog) {
        val window = dialog.window ?: return
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (!COUIDarkModeUtil.isNightMode(context)) {
            @Suppress("DEPRECATION")
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = flags
    }
}
