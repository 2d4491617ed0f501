/*
 * Wraps a SpeechRadioFragment that is created with the panel and uses its currentTitle as the
 * toolbar title, with an empty string when that is null.
 */
package com.coloros.shortcuts.ui.component.type.speech

import android.content.Context
import app.speech.SpeechRadioFragment
import com.coloros.shortcuts.baseui.BasePanelFragment

class SpeechRadioPanelFragment : BasePanelFragment() {
    private var contentFragment = SpeechRadioFragment()
    override fun getContentFragment() = contentFragment
    override fun getToolbarTitle(context: Context) = contentFragment.currentTitle.orEmpty()
}
