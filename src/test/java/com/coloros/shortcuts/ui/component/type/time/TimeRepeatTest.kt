package com.coloros.shortcuts.ui.component.type.time

import android.os.Environment
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue.TimeValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.TriggerConfigUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TimeRepeatTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private fun save(type: Int, vararg values: String): TimeValue {
        val trigger = ShortcutTrigger()
        ComponentViewManager.getInstance().uiModel = TriggerConfigUiModel(trigger)
        TimeSettingViewModel().apply { repeatType = type; selectedValues += values }.saveRepeatSetting("", true)
        return trigger.configSettingValue as TimeValue
    }

    /** The repeat panel stores days joined by ",", a date range by "-", nothing as "-1"; only "once" does not repeat. */
    @Test
    fun repeatValueFollowsTheRepeatType() {
        save(2, "1", "4").let { assertEquals("1,4", it.repeatValue); assertEquals(2, it.repeatType); assertTrue(it.isRepeat) }
        assertEquals("0101-0107", save(4, "0101", "0107").repeatValue)
        save(0).let { assertEquals("-1", it.repeatValue); assertFalse(it.isRepeat) }
    }
}
