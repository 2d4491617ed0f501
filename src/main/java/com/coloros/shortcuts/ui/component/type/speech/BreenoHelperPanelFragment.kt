/*
 * Hosts BreenoHelperFragment as the content of a setting panel whose title comes from the
 * breeno_task_title string, and reports the panel as not secondary.
 */
package com.coloros.shortcuts.ui.component.type.speech

import android.content.Context
import androidx.fragment.app.Fragment
import app.speech.BreenoHelperFragment
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment

class BreenoHelperPanelFragment : BaseSettingPanelFragment() {

    override fun isSecondaryPanel(): Boolean = false

    override fun createContentFragment(): Fragment = BreenoHelperFragment()

    override fun getPanelTitle(context: Context): String = context.getString(StringResources.breeno_task_title)
}
