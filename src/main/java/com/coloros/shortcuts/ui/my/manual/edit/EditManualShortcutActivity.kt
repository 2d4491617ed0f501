/*
 * Opens the shortcut editor through companion launchers that each put the shortcut id into an
 * Intent; start and startWithOptions also pass a new name and an editFrom code, while
 * startEditWithId and openEditor tag the intent with extra_from "1". The activity supplies an
 * EditManualShortcutAdapter built with true and closes any ComponentViewManager popup when a new
 * intent arrives.
 */
package com.coloros.shortcuts.ui.my.manual.edit

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import app.ui.ContextUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.ui.component.ComponentViewManager

/**
 * 新建捷径, 修改捷径
 */
class EditManualShortcutActivity : BaseEditManualShortcutActivity() {

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.logVerbose(lxTag, "onNewIntent: cancel option choose dialog")
        // Runs when an existing instance is relaunched, so a popup still open from the earlier
        // intent is dismissed.
        ComponentViewManager.getInstance().dismissPopup()
    }

    override fun createAdapter() = EditManualShortcutAdapter(true)

    companion object {
        private const val lxTag = "EditManualShortcutActivity"

        // editFrom defaults to 0, and passing null options sends the launch through the modal
        // path.
        fun start(context: Context, id: Int, newName: String?, editFrom : Int = 0) {
            startWithOptions(context, id, newName, null, editFrom)
        }

        fun startEditWithId(context: Context, id: Int) {
            ContextUtils.startActivityWithModal(context, Intent(context, EditManualShortcutActivity::class.java).apply {
                putExtra("shortcut_id", id)
                putExtra("extra_from", "1")
            }, true)
        }

        fun startWithOptions(
            context: Context,
            id: Int,
            newName: String?,
            options: ActivityOptions?,
            editFrom : Int
        ) {
            val intent = Intent(context, EditManualShortcutActivity::class.java).apply {
                putExtra("shortcut_id", id)
                putExtra("new_name", newName)
                putExtra("editFrom", editFrom)
            }
            // 有转场参数时直接带参数启动
            if (options != null) {
                context.startActivity(intent, options.toBundle())
            } else {
                ContextUtils.startActivityWithModal(context, intent, true)
            }
        }

        fun openEditor(context: Context, id: Int) {
            startEditWithId(context, id)
        }
    }
}
