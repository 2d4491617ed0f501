/*
 * Opens this app's own screenshot screen through an implicit action limited to the app's package,
 * sliding it up over a previous screen that stays still.
 */
package app.task2

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import app.support.ActivityManagerProxy
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.baseui.BaseUiAnimResources

class ScreenshotTask(context: Context, action: Int) : BaseTask(context, action) {

    public override fun executeTask() {
        val options = ActivityOptions.makeCustomAnimation(
            context,
            BaseUiAnimResources.push_up_activity_enter_animation,
            BaseUiAnimResources.not_move_animation
        )
        // setPackage keeps the action from resolving to another app. NEW_TASK is needed because
        // context may not be an Activity.
        val intent = Intent("oppo.shortcut.screenshot").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackage(context.packageName)
        }
        ActivityManagerProxy.handleCurrentApp(context)
        context.startActivity(intent, options.toBundle())
    }

    companion object
}
