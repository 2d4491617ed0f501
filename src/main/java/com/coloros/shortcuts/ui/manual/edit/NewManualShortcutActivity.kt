/*
 * Opens the edit screen for one manual shortcut by id, with an optional new name, reusing the base
 * edit activity with an adapter built from false.
 */
package com.coloros.shortcuts.ui.manual.edit

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

import com.coloros.shortcuts.utils.ActivityLauncher

/**
 * 编辑指定的手动化
 */
class NewManualShortcutActivity : BaseEditManualShortcutActivity() {

    companion object Launcher {
        fun start(
            context: Context, shortcutId: Int, newName: String?, options: ActivityOptions?
        ) {
            // A null newName is still stored under new_name and reads back as null.
            val intent = Intent(context, NewManualShortcutActivity::class.java).apply {
                putExtra("shortcut_id", shortcutId)
                putExtra("new_name", newName)
            }
            // Only a non-null options reaches the platform start as a bundle; otherwise
            // ActivityLauncher starts it with true.
            if (options != null) {
                context.startActivity(intent, options.toBundle())
            } else {
                ActivityLauncher.startActivity(
                    context, intent, true
                )
            }
        }
    }

    override fun createAdapter() = EditManualShortcutAdapter(false)
}
