package com.coloros.shortcuts.ui.component.type.speech

import com.coloros.shortcuts.ui.component.startAfterSync
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.component.ChooseTriggerTaskViewModel
import com.coloros.shortcuts.ui.component.ComponentFragment
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutViewModel
import com.coloros.shortcuts.ui.my.manual.edit.NewManualShortcutActivity
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.edittext.COUIEditText
import com.garberex.appcompat.panel.COUIPanelFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SpeechPanelTest {

    private lateinit var editor: NewManualShortcutActivity
    private lateinit var model: EditManualShortcutViewModel

    /** The speech assistant is installed; the start has synced its catalogues. */
    @Before
    fun startWithTheSpeechAssistant() {
        startAfterSync { app ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = "com.heytap.speechassist"
                longVersionCode = 99_999_999
                applicationInfo = ApplicationInfo().apply { packageName = "com.heytap.speechassist"; nonLocalizedLabel = "Speech" }
            })
        }
    }

    private fun <V : View> all(v: View, type: Class<V>): List<V> = (if (type.isInstance(v)) listOf(type.cast(v)) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } }.orEmpty())

    private fun clickRow(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the app drops taps within 500 ms of the previous one
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** In a new one-key shortcut's editor, picks the task from the task catalogue and returns its setting panel. */
    private fun pickTask(specId: Int, panel: Class<out COUIPanelFragment>): COUIPanelFragment {
        val app = RuntimeEnvironment.getApplication()
        editor = Robolectric.buildActivity(NewManualShortcutActivity::class.java, NewManualShortcutActivity.newIntent(app, 0, null)).setup().get()
        model = ViewModelProvider(editor)[EditManualShortcutViewModel::class.java]
        await("new shortcut") { model.shortcutLiveData.value }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showComponentPanel(Bundle().apply { putString("type", "task"); putString("key_from", "from_new"); putString("task_type", "one_instruction") })
        val components = await("task catalogue") { find(editor.supportFragmentManager, ComponentFragment::class.java) as? ComponentFragment }
        val items = await("tasks") { ViewModelProvider(components)[ChooseTriggerTaskViewModel::class.java].getItems().value?.takeIf { it.isNotEmpty() } }
        val position = items.indexOfFirst { (it.getItem() as? TaskSpec)?.id == specId }
        assertTrue("task $specId listed", position >= 0)
        clickRow(all(components.requireView(), RecyclerView::class.java).first(), position)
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
     * U21: in new one-key shortcuts, the singer typed into "play a singer's music"'s speech text panel, and the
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
