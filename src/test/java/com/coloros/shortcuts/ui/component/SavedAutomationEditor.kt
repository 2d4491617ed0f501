package com.coloros.shortcuts.ui.component

import android.app.Application
import android.content.Intent
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import org.robolectric.Robolectric

/**
 * The panel tests' start: a saved automation ("at 8:00: do not disturb on") opened in its editor, written once
 * the start's sync has ended. [prepare] gets the app before that wait (permissions, installed apps).
 */
object SavedAutomationEditor {

    fun open(prepare: (Application) -> Unit = {}): Pair<EditAutoShortcutActivity, Int> {
        val app = startAfterSync(prepare)
        val shortcutId = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "auto"; unused = false
            tasks = mutableListOf(ShortcutTask().apply { specId = 20003; configSettingValues = ConfigSettingValue.ListOptionsValue().apply { value = "enable" } })
            triggers = mutableListOf(ShortcutTrigger().apply {
                specId = 10001; configSettingValue = ConfigSettingValue.TimeValue().apply { time = 480; isTimePoint = true }
            })
        })
        val activity = Robolectric.buildActivity(EditAutoShortcutActivity::class.java,
            Intent(app, EditAutoShortcutActivity::class.java).putExtra("key_shortcut_id", shortcutId)).setup().get()
        await("automation loaded") { activity.getEditViewModel().getShortcutData().value }
        return activity to shortcutId
    }
}
