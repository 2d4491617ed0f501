/*
 * Launches this auto-shortcut editor for one shortcut, carrying its id, source key, new name and
 * open flag as intent extras, and gives the editor an adapter built with false.
 */
package com.coloros.shortcuts.ui.auto.edit

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.utils.ActivityLauncher

class NewAutoShortcutActivity : BaseEditAutoShortcutActivity() {

    companion object {
        fun start(context: Context, shortcutId: Int, fromKey: String?, newName: String?,
                  needOpen: Boolean, options: ActivityOptions?) {
            val intent = Intent(context, NewAutoShortcutActivity::class.java)
            intent.putExtra("key_shortcut_id", shortcutId)
            intent.putExtra("key_from", fromKey)
            intent.putExtra("new_name", newName)
            intent.putExtra("need_open", needOpen)
            // Non-null options start the activity directly with their bundle; null options route
            // the launch through ActivityLauncher with true instead.
            options?.let { context.startActivity(intent, it.toBundle()) }
                    ?: ActivityLauncher.startActivity(context, intent, true)
        }
    }

    override fun createAdapter(): EditAutoShortcutAdapter {
        return EditAutoShortcutAdapter(false)
    }
}
