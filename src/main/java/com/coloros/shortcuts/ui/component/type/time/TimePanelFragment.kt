/*
 * Chooses the time content and its matching toolbar title from one flag: TimeExpansionFragment
 * when intermediate triggers are supported, otherwise TimeSettingFragment.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.content.Context
import app.repeat.TimeSettingFragment
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.BasePanelFragment

class TimePanelFragment : BasePanelFragment() {
    /**
     * Builds a new fragment on each call. This method and getToolbarTitle each read the flag on
     * their own, so the content and the title agree only while the flag stays the same.
     */
    override fun getContentFragment() =
        if (ShortcutVersionUtils.getSupportTriggerIntermediate()) {
            TimeExpansionFragment()
        } else {
            TimeSettingFragment()
        }

    override fun getToolbarTitle(context: Context): String {
        return if (ShortcutVersionUtils.getSupportTriggerIntermediate()) {
            context.getString(StringResources.trigger_name_time)
        } else {
            context.getString(StringResources.fragment_time_title)
        }
    }
}
