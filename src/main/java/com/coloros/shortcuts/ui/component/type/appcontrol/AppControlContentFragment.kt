/*
 * Shows two preference entries, one for opening apps and one for closing apps, and each replaces
 * the panel content with an AppListPanelFragment carrying a numeric "route" that depends on
 * whether the "app_type" argument equals 5. When the fragment is built with a setting item, it
 * reads that item's stored value after the view exists and opens the matching list on its own. A
 * ControlAppChoiceValue is matched by its type string, and a SingleChoiceValue by the item's
 * specId. onCreatePreferences must run first, because it reads appType and finds both preferences
 * that clicks and dispatch compare against.
 */
package com.coloros.shortcuts.ui.component.type.appcontrol

import configui.ConfigSettingUiModel
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.PercentCouiPrefenceFragment
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.preference.COUIJumpPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.pager.PanelHost
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.utils.ResourceUtils

/**
 * With a null settingItem, hasMainPanel is false and dispatchConfigValue does nothing.
 */
class AppControlContentFragment(
        private val settingItem: ConfigSettingUiModel<*>? = null
) : PercentCouiPrefenceFragment(), PanelHost {

    private var appType: Int? = null
    private var openAppPreference: COUIJumpPreference? = null
    private var closeAppPreference: COUIJumpPreference? = null
    /**
     * Set just before the first dispatch and never reset, so the stored value opens a list at most
     * once per fragment instance.
     */
    private var configDispatched = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(R.xml.fragment_leave_app_content_preference)


        val bundle = arguments
        // Bundle.getInt returns 0 when the key is missing, so appType is null only when there are
        // no arguments, and isSpecialAppType is false in both cases.
        appType = bundle?.getInt("app_type")
        initPreferences()
    }

    private fun initPreferences() {
        openAppPreference = preferenceManager?.findPreference(KEY_OPEN_APP)
        closeAppPreference = preferenceManager?.findPreference(KEY_CLOSE_APP)

        if (isSpecialAppType()) {
            closeAppPreference?.title = ResourceUtils.getString(R.string.spec_close_app)
        }

        // Below the OS version check, the close entry is hidden, so only the open list can be
        // reached by click.
        if (!FeatureUtils.isOplusOs33Plus()) {
            closeAppPreference?.isVisible = false
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Matching is by equality with the looked-up preferences, so a click on any other
        // preference falls through to the superclass only.
        when (preference) {
            openAppPreference -> {
                showOpenAppList()
            }
            closeAppPreference -> {
                showCloseAppList()
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    private fun handleControlAppChoice(value: ConfigSettingValue.ControlAppChoiceValue?) {
        // The two checks are independent, and a null value or any other type string opens nothing.
        if (value?.type == "enable") {
            showOpenAppList()
        }
        if (value?.type == "disable") {
            showCloseAppList()
        }
    }

    // app_type为5时使用特殊应用的路由
    private fun isSpecialAppType(): Boolean = appType == 5

    private fun showOpenAppList() {
        // Route table: special type opens with 4 and closes with 3, otherwise 1 and 2. For
        // example, appType 5 with a tap on the open entry sends route 4.
        val route = if(isSpecialAppType()) 4
        else 1
        replacePanelFragment(AppListPanelFragment().apply {
            arguments = Bundle().apply {
                putInt("route", route)
            }
        })
    }

    private fun showCloseAppList() {
        val route = if(isSpecialAppType()) 3
        else 2
        replacePanelFragment(AppListPanelFragment().apply {
            arguments = Bundle().apply {
                putInt("route", route)
            }
        })
    }

    // 根据componentAction的配置值，跳转到对应的应用列表
    private fun dispatchConfigValue() {
        settingItem?.apply {
            if (configSettingValue is ConfigSettingValue.ControlAppChoiceValue) {
                handleControlAppChoice(configSettingValue as? ConfigSettingValue.ControlAppChoiceValue)
            }

            if (configSettingValue is ConfigSettingValue.SingleChoiceValue) {
                // specId is passed as the type that chooses between the open and close lists.
                handleSingleChoice(configSettingValue as? ConfigSettingValue.SingleChoiceValue, specId)
            }
        }
    }

    private fun handleSingleChoice(value: ConfigSettingValue.SingleChoiceValue?, type: Int) {
        // A null or empty selected value returns without opening any list.
        if (value?.value.isNullOrEmpty())
            return

        // 打开应用
        if (type == 23002) {
            showOpenAppList()
        }

        // 关闭应用
        if (type == 23013) {
            showCloseAppList()
        }
    }

    /**
     * Null when the parent is not a COUIPanelFragment.
     */
    override val panelFragment: COUIPanelFragment? get() = parentFragment as? COUIPanelFragment

    override val hasMainPanel: Boolean get() = settingItem != null

    companion object {
        private const val KEY_OPEN_APP = "open_app"
        private const val KEY_CLOSE_APP = "close_app"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting to the main dispatcher runs the dispatch after onViewCreated returns. The
        // identity check skips it if the view was replaced in the meantime, and it leaves the flag
        // unset so the next view can still dispatch.
        GlobalScope.launch(Dispatchers.Main) {
            if (configDispatched || this@AppControlContentFragment.view !== view) return@launch
            configDispatched = true
            dispatchConfigValue()
        }
    }
}
