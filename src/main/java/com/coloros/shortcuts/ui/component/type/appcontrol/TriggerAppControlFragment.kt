/*
 * Shows four jump entries for triggering when an app is opened or exited, and sends each entry, or
 * a stored control-app value, to the inherited openAppList with a fixed code. The two open entries
 * use 7 and 1, and the two exit entries use 8 and 2. setupPreferences finds the entries by key,
 * then sets their visibility from the host activity's shortcut tasks and from launcher support.
 */
package com.coloros.shortcuts.ui.component.type.appcontrol

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StyleResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.my.auto.edit.BaseEditAutoShortcutActivity
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.preference.COUIJumpPreference
import configui.ConfigSettingUiModel

/**
 * 打开 app/退出 app 时的触发策略
 */
class TriggerAppControlFragment(
    private val configItem: ConfigSettingUiModel<*>? = null
) : BaseAppControlContentFragment(configItem) {

    /**
     * Null until setupPreferences runs; open_first and exit_completely are hidden by the launcher
     * check, and the every-time pair by the task check.
     */
    private var openFirstPreference: COUIJumpPreference? = null
    private var openEveryTimePreference: COUIJumpPreference? = null
    private var exitCompletelyPreference: COUIJumpPreference? = null
    private var exitEveryTimePreference: COUIJumpPreference? = null

    override fun onCreateRecyclerView(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): androidx.recyclerview.widget.RecyclerView {
        // Inflates through a clone of the inflater under the card preference style, so the list
        // and its rows take that theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, StyleResources.CardPreferenceTheme)
        val localInflater = inflater?.cloneInContext(contextThemeWrapper)
        val recyclerView = localInflater?.inflate(
            LayoutResources.setting_fragment_layout, parent, false
        ) as COUIPercentWidthRecyclerView
        COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
        recyclerView.layoutManager = COUILinearLayoutManager(context, RecyclerView.VERTICAL, false)
        return recyclerView
    }

    override fun getPreferencesResId() = XmlResources.fragment_trigger_app_content_preference

    override fun setupPreferences() {
        openFirstPreference = preferenceManager.findPreference("open_first")
        openEveryTimePreference = preferenceManager.findPreference("open_every_time")
        exitCompletelyPreference = preferenceManager.findPreference("exit_completely")
        exitEveryTimePreference = preferenceManager.findPreference("exit_every_time")
        updatePreferenceVisibility()
    }

    /**
     * Entries are matched by identity; the super call runs for every preference, after any list
     * has been opened.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference) {
            openFirstPreference -> {
                openAppList(7)
            }
            openEveryTimePreference -> {
                openAppList(1)
            }
            exitCompletelyPreference -> {
                openAppList(8)
            }
            exitEveryTimePreference -> {
                openAppList(2)
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun initData() {
        // Only a ControlAppChoiceValue is replayed. Type "enable" picks 7 or 1, and "disable"
        // picks 8 or 2, with isNewTypeControlApp deciding which. For example, "enable" with the
        // new type opens code 7, while any other type opens nothing.
        configItem?.configSettingValue.let {
            if (configItem == null || it !is ConfigSettingValue.ControlAppChoiceValue) return

            if ("enable" == it.type) {
                if (it.isNewTypeControlApp) {
                    openAppList(7)
                } else  {
                    openAppList(1)
                }
            } else if ("disable" == it.type) {
                if (it.isNewTypeControlApp) {
                    openAppList(8)
                } else {
                    openAppList(2)
                }
            }
        }
    }

    private fun updatePreferenceVisibility() {
        // True only when the host is a BaseEditAutoShortcutActivity whose current shortcut has a
        // task with spec id 22005 or 20004; any null along the chain gives false, so the
        // every-time entries stay visible.
        val isAutoShortcut = (activity as? BaseEditAutoShortcutActivity)
            ?.getEditViewModel()
            ?.getShortcutData()
            ?.value
            ?.tasks
            ?.any { it.specId == 22005 || it.specId == 20004 } == true
        openEveryTimePreference?.isVisible = !isAutoShortcut
        exitEveryTimePreference?.isVisible = !isAutoShortcut
        // Without launcher support, the open-first and exit-completely entries are hidden; this
        // method never sets them visible.
        if (!PreloadUtils.isSupportAddToLauncher()) {
            openFirstPreference?.isVisible = false
            exitCompletelyPreference?.isVisible = false
        }
    }
}
