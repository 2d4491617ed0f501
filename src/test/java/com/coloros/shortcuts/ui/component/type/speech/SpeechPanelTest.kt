package com.coloros.shortcuts.ui.component.type.speech

import com.coloros.shortcuts.ui.component.NewShortcutCatalogue
import com.coloros.shortcuts.ui.component.clickRow
import com.coloros.shortcuts.ui.component.startAfterSync
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutViewModel
import com.coloros.shortcuts.ui.my.manual.edit.NewManualShortcutActivity
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.edittext.COUIEditText
import com.garberex.appcompat.panel.COUIPanelFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SpeechPanelTest {

    private lateinit var editor: NewManualShortcutActivity
    private lateinit var model: EditManualShortcutViewModel

    /** The speech assistant is one of the device's host apps (stubs/device/HostDevice); the start has synced its catalogues. */
    @Before
    fun startWithTheSpeechAssistant() {
        startAfterSync()
    }

    private fun <V : View> all(v: View, type: Class<V>): List<V> = (if (type.isInstance(v)) listOf(type.cast(v)) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } }.orEmpty())

    /** In a new one-key shortcut's editor, picks the task from the task catalogue and returns its setting panel. */
    private fun pickTask(specId: Int, panel: Class<out COUIPanelFragment>): COUIPanelFragment {
        val catalogue = NewShortcutCatalogue(RuntimeEnvironment.getApplication())
        editor = catalogue.editor
        model = catalogue.model
        catalogue.pick(specId)
        return await("speech panel") { find(editor.supportFragmentManager, panel) as? COUIPanelFragment }
    }

    /** Saves the panel, then the shortcut; returns the saved task's value. */
    private fun save(panel: COUIPanelFragment, specId: Int): ConfigSettingValue? {
        ShadowLooper.idleMainLooper()
        panel.toolbar.menu.performIdentifierAction(ViewIds.save, 0)
        await("task in the shortcut") { model.shortcutLiveData.value?.tasks?.any { it.specId == specId } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        all(editor.window.decorView, COUIButton::class.java).first().performClick()
        return await("saved") { ShortcutRepo.getInstance().findAll().flatMap { it.tasks }.firstOrNull { it.specId == specId } }.configSettingValues
    }

    /**
     * In new one-key shortcuts, the singer typed into "play a singer's music"'s speech text panel, and the
     * second theme picked in "play theme music"'s speech option panel, are saved with their tasks.
     */
    @Test
    fun speechTextAndSpeechOptionAreSavedWithTheirTasks() {
        val edit = pickTask(24012, SpeechEditPanelFragment::class.java)
        await("input") { edit.view?.let { all(it, COUIEditText::class.java).firstOrNull() } }.setText("Adele")
        val text = save(edit, 24012) as ConfigSettingValue.EditItemSpeechValue
        assertEquals(listOf("Adele"), text.values)
        assertEquals("Play songs by Adele", text.speechText)

        val radio = pickTask(24013, SpeechRadioPanelFragment::class.java)
        clickRow(await("options") { radio.view?.let { all(it, RecyclerView::class.java).firstOrNull { l -> (l.adapter?.itemCount ?: 0) > 2 } } }, 1)
        val option = save(radio, 24013) as ConfigSettingValue.RadioItemSpeechValue
        assertEquals(1, option.index)
        assertEquals("Workout music", option.des)
        assertEquals("Play Workout music", option.speechText)
    }
}
