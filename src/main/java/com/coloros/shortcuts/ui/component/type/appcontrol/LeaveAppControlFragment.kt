/*
 * Shows a preference screen with two jump entries for leaving an app, and sends each entry, or an
 * already stored single-choice value, to the inherited openAppList with a fixed code. The open
 * entry uses code 4 and the close entry uses code 3. setupPreferences looks both entries up by
 * key, so it must run before onPreferenceTreeClick can match a click against them.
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
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.preference.COUIJumpPreference
import configui.ConfigSettingUiModel

/**
 * 离开 app 时的策略
 */
class LeaveAppControlFragment(
    private val configItem: ConfigSettingUiModel<*>? = null
) : BaseAppControlContentFragment(configItem) {

    /**
     * Null until setupPreferences finds the entry by key; while null it never matches a clicked
     * preference.
     */
    private var openAppPreference: COUIJumpPreference? = null
    private var closeAppPreference: COUIJumpPreference? = null

    override fun onCreateRecyclerView(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): androidx.recyclerview.widget.RecyclerView {
        // Inflates through a clone of the inflater themed with the card preference style, so the
        // list and its rows take that theme instead of the activity's.
        val contextThemeWrapper = ContextThemeWrapper(activity, StyleResources.CardPreferenceTheme)
        val localInflater = inflater?.cloneInContext(contextThemeWrapper)
        val recyclerView = localInflater?.inflate(
            LayoutResources.setting_fragment_layout, parent, false
        ) as COUIPercentWidthRecyclerView
        COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
        recyclerView.layoutManager = COUILinearLayoutManager(context, RecyclerView.VERTICAL, false)
        return recyclerView
    }

    override fun getPreferencesResId() = XmlResources.fragment_leave_app_content_preference

    override fun setupPreferences() {
        openAppPreference = preferenceManager?.findPreference("open_app")
        closeAppPreference = preferenceManager?.findPreference("close_app")
        // When FeatureUtils.isOplusOs33Plus() is false, the close entry is hidden and only the
        // open entry can be clicked.
        if (!FeatureUtils.isOplusOs33Plus()) {
            closeAppPreference?.isVisible = false
        }
    }

    /**
     * Clicks are matched by identity against the two looked-up entries; the super call runs for
     * every preference, after any list has been opened.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference) {
            openAppPreference -> {
                openAppList(4)
            }
            closeAppPreference -> {
                openAppList(3)
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun initData() {
        // Only a non-null item whose value is a SingleChoiceValue is replayed; anything else
        // returns without opening a list.
        configItem?.configSettingValue.let {
            if (configItem == null || it !is ConfigSettingValue.SingleChoiceValue) return

            onChoiceSelected(it, configItem.specId)
        }
    }

    /**
     * Opens a list only for a non-empty value with a spec id of exactly 23002 (code 4) or 23013
     * (code 3). For example, spec 23013 with a non-empty value calls openAppList(3), while an
     * empty or null value, or any other spec id, does nothing.
     */
    private fun onChoiceSelected(singleChoiceValue: ConfigSettingValue.SingleChoiceValue?, configSpecId: Int) {
        if (singleChoiceValue?.value?.isNotEmpty() == true && configSpecId == 23002) {
            openAppList(4)
        }
        if (singleChoiceValue?.value?.isNotEmpty() == true && configSpecId == 23013) {
            openAppList(3)
        }
    }
}
