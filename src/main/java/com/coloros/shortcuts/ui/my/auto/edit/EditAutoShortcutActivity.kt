/*
 * Opens an existing automatic shortcut for editing, with an adapter built with true. start packs
 * its arguments into a Bundle, and startWithParams copies them into the intent. The activity
 * launches as a modal unless activity options are given. A new intent also dismisses any open
 * component popup after the base class reloads.
 */
package com.coloros.shortcuts.ui.my.auto.edit

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.ui.component.ComponentViewManager
import app.ui.ContextUtils

/**
 * 编辑自动化指令
 */
class EditAutoShortcutActivity : BaseEditAutoShortcutActivity() {
    override fun createAdapter(): EditAutoShortcutAdapter {
        return EditAutoShortcutAdapter(true)
    }

    companion object {
        fun start(
                context: Context, shortcutId: Int, from: String?, newName: String?,
                needOpen: Boolean, editFrom: Int = 0
        ) {
            val params = Bundle()
            params.putInt("key_shortcut_id", shortcutId)
            params.putString("key_from", from)
            params.putString("new_name", newName)
            params.putBoolean("need_open", needOpen)
            // editFrom 1 makes the base activity's adapter editable; the default 0 does not.
            params.putInt("editFrom", editFrom)
            startWithParams(context, params, null)
        }

        fun startWithParams(context: Context, params: Bundle, options: ActivityOptions?) {
            val intent = Intent(context, EditAutoShortcutActivity::class.java)
            // Keys absent from params become 0, false or null here, as the Bundle getters return.
            intent.putExtra("key_shortcut_id", params.getInt("key_shortcut_id"))
            intent.putExtra("key_from", params.getString("key_from"))
            intent.putExtra("new_name", params.getString("new_name"))
            intent.putExtra("need_open", params.getBoolean("need_open"))
            intent.putExtra("editFrom", params.getInt("editFrom"))
            if (options == null) {
                ContextUtils.startActivityWithModal(context, intent, true)
            } else {
                context.startActivity(intent, options.toBundle())
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils2.logInfo("EditAutoShortcutActivity", "onNewIntent: cancel option choose dialog")
        // Runs after the base reload so a popup left from the earlier intent does not remain.
        ComponentViewManager.getInstance().dismissPopup()
    }
}
