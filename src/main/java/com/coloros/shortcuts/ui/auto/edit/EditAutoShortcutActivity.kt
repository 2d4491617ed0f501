/*
 * Provides the concrete editor screen and its launch helpers. startWithOptions packs the id,
 * caller key, new name and open flag under the base class's extra keys, and createAdapter builds
 * an EditAutoShortcutAdapter with true.
 */
package com.coloros.shortcuts.ui.auto.edit

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.utils.ActivityLauncher

class EditAutoShortcutActivity : BaseEditAutoShortcutActivity() {

    companion object {
        /**
         * 在其他界面展示编辑界面
         * @param shortcutId 所需编辑的 shortcut
         * @param fromKey 调用方界面
         * @param newName 新名称
         * @param needOpen 编辑完成必须开启
         */
        fun start(context: Context, shortcutId: Int, fromKey: String?, newName: String?, needOpen: Boolean) {
            startWithOptions(context, shortcutId, fromKey, newName, needOpen, null)
            // The float animation plays only when the caller is MainActivity; other contexts just
            // launch the screen.
            if (context is MainActivity) {
                context.setFloatAnimalEnabled(true)
                context.playFloatAnimal()
            }
        }

        fun startWithOptions(context: Context, shortcutId: Int, fromKey: String?, newName: String?, needOpen: Boolean, options: ActivityOptions?) {
            val intent = Intent(context, EditAutoShortcutActivity::class.java).apply {
                putExtra(KEY_SHORTCUT_ID, shortcutId)
                putExtra(KEY_FROM, fromKey)
                putExtra(KEY_NEW_NAME, newName)
                putExtra(KEY_NEED_OPEN, needOpen)
            }
            // With options, the platform startActivity receives their bundle; otherwise
            // ActivityLauncher is used with its flag set to true.
            if (options != null) {
                context.startActivity(intent, options.toBundle())
            } else {
                ActivityLauncher.startActivity(context, intent, true)
            }
        }
    }

    override fun createAdapter(): EditAutoShortcutAdapter {
        return EditAutoShortcutAdapter(true)
    }

}
