/*
 * Wraps a SpeechEditSettingFragment that is created with the panel. The toolbar shows that
 * fragment's title, or an empty string when it is null, and the save action stays disabled.
 */
package com.coloros.shortcuts.ui.component.type.speech

import android.content.Context
import app.speech.SpeechEditSettingFragment
import com.coloros.shortcuts.baseui.BasePanelFragment

class SpeechEditPanelFragment : BasePanelFragment() {

    private var contentFragment = SpeechEditSettingFragment()

    override fun getContentFragment() = contentFragment

    override fun getToolbarTitle(context: Context) = contentFragment.getTitle().orEmpty()

    override fun isSaveEnabled() = false
}
