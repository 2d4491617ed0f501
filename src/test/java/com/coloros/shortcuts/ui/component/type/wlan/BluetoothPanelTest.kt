package com.coloros.shortcuts.ui.component.type.wlan

import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.first
import com.coloros.shortcuts.ui.component.SavedAutomationEditor
import android.Manifest
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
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
class BluetoothPanelTest {

    private lateinit var activity: EditAutoShortcutActivity
    private var shortcutId = 0

    /** In the editor of a saved automation ("at 8:00: do not disturb on") the Bluetooth trigger's panel is opened. */
    @Before
    fun openBluetoothPanel() {
        val (editor, id) = SavedAutomationEditor.open { app ->
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT) // the user allowed nearby devices
        }
        activity = editor; shortcutId = id
        val trigger = ShortcutTrigger().apply { specId = 10021; spec = TriggerSpecRepository.getInstance().findById(10021) }
        ComponentViewManager.getInstance().show2(activity, TriggerConfigUiModel(trigger))
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    /**
     * "When Bluetooth is turned off" lands in the automation, and saving the editor stores it. With the
     * device's scene service (trigger level 3 and up) the catalogue's Bluetooth trigger 10021 is revised on the
     * way in: an on/off choice (type 1) is kept as the Bluetooth-status trigger 10005.
     */
    @Test
    fun bluetoothOffIsSavedWithTheAutomation() {
        val content = await("Bluetooth panel") { find(activity.supportFragmentManager, WlanContentFragment::class.java) as? PreferenceFragmentCompat }
        content.findPreference<Preference>("when_close_blue_tooth")!!.performClick()
        await("trigger in the automation") { activity.getEditViewModel().getShortcutData().value?.triggers?.any { it.specId == 10005 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        first(activity.window.decorView, COUIToolbar::class.java)!!.menu.performIdentifierAction(ViewIds.save, 0)

        val saved = await("saved") { ShortcutRepo.getInstance().findById(shortcutId)?.triggers?.firstOrNull { it.specId == 10005 }?.configSettingValue }
        val value = saved as ConfigSettingValue.BlueToothSettingValue
        assertEquals("disable", value.itemValue)
        assertEquals(1, value.type)
    }
}
