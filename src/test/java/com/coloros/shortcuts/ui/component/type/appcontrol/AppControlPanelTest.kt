/*
 * Checks under Robolectric that an app picked in the app-control trigger's panel is stored with a
 * saved automation. The setup opens the editor through SavedAutomationEditor after putting another
 * app's launcher activity on the device, then shows the panel for trigger 10022 straight from
 * ComponentViewManager rather than through the catalogue. The test picks "open every time", taps
 * the first app in the list, finishes, saves the editor from its toolbar and reads the trigger
 * back from the repository.
 */
package com.coloros.shortcuts.ui.component.type.appcontrol

import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.first
import com.coloros.shortcuts.ui.component.SavedAutomationEditor
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import configui.TriggerConfigUiModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppControlPanelTest {

    private lateinit var activity: EditAutoShortcutActivity
    /**
     * The saved automation's id, used to read its triggers back after saving.
     */
    private var shortcutId = 0

    /**
     * In the editor of a saved automation ("at 8:00: do not disturb on") the app-control trigger's panel is opened:
     * 10022, the one the catalogue lists with the device's scene service (trigger level 3 and up).
     */
    @Before
    fun openAppControlPanel() {
        val (editor, id) = SavedAutomationEditor.open { app ->
            // another app on the launcher (the app itself is left out of the list)
            val notes = ComponentName("org.example.notes", "org.example.notes.Main")
            // Given a MAIN/LAUNCHER filter so the app list has a row to pick; the test expects
            // this app to be the one picked.
            shadowOf(app.packageManager).addActivityIfNotPresent(notes)
            shadowOf(app.packageManager).addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        activity = editor; shortcutId = id
        // The trigger is built from spec 10022 as stored after the start's sync.
        val trigger = ShortcutTrigger().apply { specId = 10022; spec = TriggerSpecRepository.getInstance().findById(10022) }
        ComponentViewManager.getInstance().show2(activity, TriggerConfigUiModel(trigger))
        // Idling lets the panel's fragments attach; the clock then moves a second so the first tap
        // is not dropped.
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    /**
     * "Open every time" + an app picked in the app list land in the automation, and saving the editor stores
     * them; the editor revises an "open" choice to the open-app trigger 10013 as it comes in.
     */
    @Test
    fun openedAppIsSavedWithTheAutomation() {
        val content = await("trigger panel") { find(activity.supportFragmentManager, TriggerAppControlFragment::class.java) as? PreferenceFragmentCompat }
        content.findPreference<Preference>("open_every_time")!!.performClick()
        // Waits for the app list's RecyclerView, tagged "data_recycler_view", to have items.
        val list = await("app list") { find(activity.supportFragmentManager, SearchAppFragment::class.java)?.view
            ?.findViewWithTag<RecyclerView>("data_recycler_view")?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // Laid out at 1080 × 2000 px so row 0 has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The finish button belongs to the app list's fragment, looked up again.
        find(activity.supportFragmentManager, SearchAppFragment::class.java)!!.requireView().findViewById<View>(ViewIds.finish_bt).performClick()
        await("trigger in the automation") { activity.getEditViewModel().getShortcutData().value?.triggers?.any { it.specId == 10013 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The save call's result is not checked here; the wait below shows whether the trigger was
        // stored.
        first(activity.window.decorView, COUIToolbar::class.java)!!.menu.performIdentifierAction(ViewIds.save, 0)

        // Reads on the test thread until trigger 10013 appears in the saved automation.
        val saved = await("saved") { ShortcutRepo.getInstance().findById(shortcutId)?.triggers?.firstOrNull { it.specId == 10013 }?.configSettingValue }
        val value = saved as ConfigSettingValue.ControlAppChoiceValue
        assertEquals("enable", value.type)
        // The picked app is stored by its package name.
        assertEquals(listOf("org.example.notes"), value.values)
    }
}
