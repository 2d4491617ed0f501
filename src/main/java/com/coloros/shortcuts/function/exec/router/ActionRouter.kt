/*
 * Launches an activity from a bare intent action. accept checks that
 * AppUtils.getExplicitActivityIntent yields an intent for the action, and go resolves that intent
 * again and starts it in a new task. Actions in the scanner list clear the existing task; all
 * other actions clear only the activities above the target.
 */
package com.coloros.shortcuts.function.exec.router

import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2

class ActionRouter(applicationContext: Context) : Router {

    companion object {
        private const val TAG = "ActionRouter"
    }

    private val context: Context = applicationContext

    /**
     * 需要特殊处理的action
     */
    private val actions = listOf(
        "coloros.intent.action.DOCUMENT_SCANNER",
        "coloros.intent.action.SHOPPING_SCANNER",
        "coloros.intent.action.TOPIC_SCANNER",
        "coloros.intent.action.OBJECT_SCANNER",
        "coloros.intent.action.CAMERA_SCANNER",
    )

    private fun hasActivity(action: String): Boolean {
        return AppUtils.getExplicitActivityIntent(Intent(action)) != null
    }

    private fun jump(action: String) {
        LogUtils2.logDebug(TAG, "jump: ")
        // Returns without starting anything when no explicit intent resolves, for example if the
        // target disappeared after accept.
        val intent = AppUtils.getExplicitActivityIntent(Intent(action)) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A listed scanner action starts on a fresh task, so an older screen left in that task is
        // not resumed.
        if (actions.contains(action)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        AppUtils.startActivitySafe(context, intent)
    }

    override fun accept(path: String): Boolean {
        return path.isNotEmpty() && hasActivity(path)
    }

    override fun go(path: String, callback: Router.Callback) {
        jump(path)
        // The result is always true; jump's outcome is not passed on.
        callback.onResult(true)
    }
}
