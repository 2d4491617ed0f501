/*
 * Screen for creating an automatic shortcut, with an adapter built with false. createIntent only
 * builds the intent and leaves starting it to the caller; with no editFrom extra, the base adapter
 * is not editable.
 */
package com.coloros.shortcuts.ui.my.auto.edit

import android.content.Context
import android.content.Intent

/**
 * 新建自动化指令
 */
class NewAutoShortcutActivity : BaseEditAutoShortcutActivity() {
    override fun createAdapter(): EditAutoShortcutAdapter {
        return EditAutoShortcutAdapter(false)
    }

    companion object {
        fun createIntent(context: Context, shortcutId: Int, from: String?, newName: String?,
                         needOpen: Boolean): Intent {
            val intent = Intent(context, NewAutoShortcutActivity::class.java)
            intent.putExtra("key_shortcut_id", shortcutId)
            intent.putExtra("key_from", from)
            intent.putExtra("new_name", newName)
            intent.putExtra("need_open", needOpen)
            return intent
        }
    }
}
