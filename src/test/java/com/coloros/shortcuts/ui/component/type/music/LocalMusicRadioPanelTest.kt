/*
 * Opens the "play local music" task's panel in a saved automation's editor, picks a radio option
 * in the panel's list, saves the panel and then the editor, and checks the stored
 * RadioItemChoiceValue. The @Before step shows the task through ComponentViewManager and lets the
 * main looper and clock run, so the test only waits for the list.
 */
package com.coloros.shortcuts.ui.component.type.music

import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.first
import com.coloros.shortcuts.ui.component.SavedAutomationEditor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import configui.TaskConfigUiModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LocalMusicRadioPanelTest {

    private lateinit var activity: EditAutoShortcutActivity
    /**
     * Id of the saved automation, used to read that shortcut back from ShortcutRepo after the
     * editor saves.
     */
    private var shortcutId = 0

    /** In the editor of a saved automation ("at 8:00: do not disturb on") the panel of the task "play local music" is opened. */
    @Before
    fun openLocalMusicRadioPanel() {
        // the radio app is one of the device's host apps (stubs/device/HostDevice)
        val (editor, id) = SavedAutomationEditor.open()
        activity = editor; shortcutId = id
        // A bare task of spec 24016 with its spec from TaskSpecRepo, wrapped so show2 can open its
        // panel on the editor.
        val task = ShortcutTask().apply { specId = 24016; spec = TaskSpecRepo.getInstance().getTaskSpecById(24016) }
        ComponentViewManager.getInstance().show2(activity, TaskConfigUiModel(task))
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    /** The radio picked in the local music/radio panel lands in the automation, and saving the editor stores it. */
    @Test
    fun pickedRadioIsSavedWithTheAutomation() {
        // Waits for the settings fragment's first RecyclerView to hold more than two rows, so
        // adapter position 2 exists before it is clicked.
        val list = await("radio list") { find(activity.supportFragmentManager, LocalMusicRadioSettingFragment::class.java)?.view
            ?.let { first(it, RecyclerView::class.java) }?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
        // Without measure and layout the RecyclerView has created no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Clicking adapter position 2 is expected to store index 1 below, so rows and option
        // indexes are offset by one in this list.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // the second option
        ShadowLooper.idleMainLooper()
        val panel = find(activity.supportFragmentManager, LocalMusicRadioPanelFragment::class.java) as BasePanelFragment
        // True means the menu handled the panel's save item; the task must then show up in the
        // edit view model before the editor's own save.
        assertTrue(panel.toolbar.menu.performIdentifierAction(panel.saveIcon!!.itemId, 0))
        await("task in the automation") { activity.getEditViewModel().getShortcutData().value?.tasks?.any { it.specId == 24016 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        first(activity.window.decorView, COUIToolbar::class.java)!!.menu.performIdentifierAction(ViewIds.save, 0)

        val saved = await("saved") { ShortcutRepo.getInstance().findById(shortcutId)?.tasks?.firstOrNull { it.specId == 24016 }?.configSettingValues }
        val value = saved as ConfigSettingValue.RadioItemChoiceValue
        assertEquals(1, value.index)
        assertEquals("com.heytap.radio", value.radioItemPackage)
    }
}
