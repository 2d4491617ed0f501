package apphide

import android.content.Intent
import app.AppContext

/**
 * Whether the app's launcher entry is hidden: no activity of this package answers the launcher's
 * MAIN/LAUNCHER intent (its launcher alias disabled).
 */
object AppHideChecker {

    fun isAppHide(): Boolean {
        val context = AppContext.getContext()
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
        return runCatching {
            context.packageManager.queryIntentActivities(intent, 0).isEmpty()
        }.getOrDefault(false)
    }
}
