/*
 * Concrete edit screen that supplies an adapter built with true and offers static launchers. start
 * opens the screen without options, and only when it is called from MainActivity it also enables
 * and starts that activity's float animation. startWithOptions puts the id and name extras into
 * the intent.
 */
package com.coloros.shortcuts.ui.manual.edit

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.utils.ActivityLauncher

class EditManualShortcutActivity : BaseEditManualShortcutActivity() {

    override fun createAdapter(): EditManualShortcutAdapter {
        return EditManualShortcutAdapter(true)
    }

    companion object {
        fun start(context: Context, shortcutId: Int, shortcutName: String?) {
            startWithOptions(context, shortcutId, shortcutName, null)
            if (context !is MainActivity) {
                return
            }
            context.setFloatAnimalEnabled(true)
            context.startFloatAnimal()
        }

        fun startWithOptions(context: Context, shortcutId: Int, shortcutName: String?, options: ActivityOptions?) {
            val intent = Intent(context, EditManualShortcutActivity::class.java).apply {
                putExtra("shortcut_id", shortcutId)
                putExtra("new_name", shortcutName)
            }
            // With options the system startActivity uses their bundle; without options the launch
            // goes through ActivityLauncher with true.
            if (options != null) {
                context.startActivity(intent, options.toBundle())
            } else {
                ActivityLauncher.startActivity(context, intent, true)
            }
        }
    }
}
