package com.coloros.shortcuts.ui.component.type.battery

import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.SavedAutomationEditor
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.garberex.appcompat.seekbar.COUISeekBar
import com.garberex.appcompat.toolbar.COUIToolbar
import configui.TriggerConfigUiModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BatteryPanelTest {

    private lateinit var activity: EditAutoShortcutActivity
    private var shortcutId = 0
    private lateinit var trigger: ShortcutTrigger

    /**
     * The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first.
     * Then, in the editor of a saved automation ("at 8:00: do not disturb on"), the battery trigger's panel is opened.
     */
    @Before
    fun openBatteryPanel() {
        val (editor, id) = SavedAutomationEditor.open()
        activity = editor; shortcutId = id
        trigger = ShortcutTrigger().apply { specId = 10023; spec = TriggerSpecRepository.getInstance().findById(10023) }
        ComponentViewManager.getInstance().show2(activity, TriggerConfigUiModel(trigger))
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    private fun click(type: Class<*>, key: String) {
        (find(activity.supportFragmentManager, type) as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun toolbar(v: View): COUIToolbar? = v as? COUIToolbar
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { toolbar(g.getChildAt(it)) } }

    /**
     * "End charging" in the battery panel lands in the automation, and saving the editor stores it. With the
     * device's scene service (trigger level 3 and up) the catalogue's battery trigger 10023 is revised on the way
     * in: a charging state is kept as the power-status trigger 10009.
     */
    @Test
    fun endChargingIsSavedWithTheAutomation() {
        click(BatteryContentFragment::class.java, "end_charging")
        toolbar(activity.window.decorView)!!.menu.performIdentifierAction(ViewIds.save, 0)

        val saved = await("saved") { ShortcutRepo.getInstance().findById(shortcutId)?.triggers?.firstOrNull { it.specId == 10009 }?.configSettingValue }
        assertEquals("disable", (saved as ConfigSettingValue.BatteryValue).value)
    }

    /** The power-level dialog writes the seek bar's level and the direction (consume to = "disable"). */
    @Test
    fun powerLevelDialogWritesTheChosenLevel() {
        click(BatteryContentFragment::class.java, "excute_power")
        click(BatteryPowerLevelFragment::class.java, "consume_to")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<COUISeekBar>(ViewIds.battery_seekbar)!!.progress = 30
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper() // the dialog hands the click to its handler

        val value = trigger.configSettingValue as ConfigSettingValue.BatteryValue
        assertEquals("disable", value.name)
        assertEquals(30, value.progress)
    }
}
