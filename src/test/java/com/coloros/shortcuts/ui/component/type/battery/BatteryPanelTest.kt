package com.coloros.shortcuts.ui.component.type.battery

import android.content.DialogInterface
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.my.auto.edit.NewAutoShortcutActivity
import com.garberex.appcompat.seekbar.COUISeekBar
import configui.TriggerConfigUiModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BatteryPanelTest {


    private lateinit var activity: NewAutoShortcutActivity
    private val trigger = ShortcutTrigger().apply {
        specId = 10031
        spec = TriggerSpec().apply { id = 10031; viewType = 18; configSettingList = listOf(ConfigSetting(18)) }
    }

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun openBatteryPanel() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val app = RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        activity = Robolectric.buildActivity(NewAutoShortcutActivity::class.java,
            NewAutoShortcutActivity.createIntent(app, 0, "from_new", null, false)).setup().get()
        ComponentViewManager.getInstance().show2(activity, TriggerConfigUiModel(trigger))
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    private fun find(fm: FragmentManager, type: Class<*>): Fragment? =
        fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, type) }

    private fun click(type: Class<*>, key: String) {
        (find(activity.supportFragmentManager, type) as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** U21: in the battery panel, "end charging" lands in the trigger being edited. */
    @Test
    fun endChargingLandsInTheTrigger() {
        click(BatteryContentFragment::class.java, "end_charging")

        assertEquals("disable", (trigger.configSettingValue as ConfigSettingValue.BatteryValue).value)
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
