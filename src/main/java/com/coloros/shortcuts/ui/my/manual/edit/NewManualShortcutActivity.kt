/*
 * Subclasses the shared manual-shortcut edit screen and supplies an adapter built with false;
 * newIntent builds its launch intent, putting the id under "shortcut_id" and a possibly null name
 * under "new_name".
 */
package com.coloros.shortcuts.ui.my.manual.edit

import android.content.Context
import android.content.Intent

class NewManualShortcutActivity : BaseEditManualShortcutActivity() {

    companion object {
        fun newIntent(context: Context, shortcutId: Int, newName: String?): Intent {
            val intent = Intent(context, NewManualShortcutActivity::class.java)
            intent.putExtra("shortcut_id", shortcutId)
            intent.putExtra("new_name", newName)
            return intent
        }
    }
    override fun createAdapter(): EditManualShortcutAdapter = EditManualShortcutAdapter(false)

}
