/*
 * Top-level settings panel that chooses its content by the "app_type" argument: value 5 gives
 * LeaveAppControlFragment and the application title, any other value gives
 * TriggerAppControlFragment and the control-app title. Both children share this panel's arguments
 * bundle and initSettingModel.
 */
package com.coloros.shortcuts.ui.component.type.appcontrol

import android.content.Context
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment
import configui.ConfigSettingUiModel

class AppControlPanelFragment(
    private val initSettingModel: ConfigSettingUiModel<*>? = null
) : BaseSettingPanelFragment() {

    companion object {
        const val KEY_APP_TYPE = "app_type"
        const val APP_TYPE_APPLICATION = 5
    }

    private fun isApplicationType(): Boolean {
        // With no arguments the result is null, and a missing key reads as 0, so both cases fall
        // to the trigger branch.
        return arguments?.getInt(KEY_APP_TYPE) == APP_TYPE_APPLICATION
    }

    override fun isSecondaryPanel(): Boolean = false

    override fun createContentFragment(): Fragment {
        return if (isApplicationType()) {
            LeaveAppControlFragment(initSettingModel).apply {
                arguments = this@AppControlPanelFragment.arguments
            }
        } else {
            TriggerAppControlFragment(initSettingModel).apply {
                arguments = this@AppControlPanelFragment.arguments
            }
        }
    }

    override fun getPanelTitle(context: Context): String {
        return if (isApplicationType()) {
            context.getString(StringResources.spec_application_name)
        } else {
            context.getString(StringResources.spec_name_control_app)
        }
    }
}
