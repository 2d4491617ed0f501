package com.coloros.shortcuts.ui.component.type.health

import com.coloros.shortcuts.ui.component.NewShortcutCatalogue
import com.coloros.shortcuts.ui.component.startAfterSync
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.first
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.picker.COUINumberPicker
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HealthPanelTest {

    @Before
    fun startApp() {
        // the health app that runs the goal is one of the device's host apps (stubs/device/HostDevice)
        startAfterSync()
    }

    /**
     * In a new one-key shortcut the user adds "set up a walk goal", sets 300 calories in the health panel
     * and saves the panel and the shortcut: the task holds the walk goal.
     */
    @Test
    fun walkGoalIsSavedWithTheShortcut() {
        val catalogue = NewShortcutCatalogue(RuntimeEnvironment.getApplication())
        val editor = catalogue.editor
        val model = catalogue.model
        catalogue.pick(24014)

        val health = await("health panel") { find(editor.supportFragmentManager, HealthFragment::class.java)?.view }
        val goal = health.findViewById<COUINumberPicker>(R.id.goal_value_picker)
        assertEquals(6, goal.value) // the default walk goal: 700 calories
        goal.value = 2
        val panel = find(editor.supportFragmentManager, HealthPanelFragment::class.java) as BasePanelFragment
        assertTrue(panel.toolbar.menu.performIdentifierAction(panel.saveIcon!!.itemId, 0))
        await("task in the shortcut") { model.shortcutLiveData.value?.tasks?.any { it.specId == 24014 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        first(editor.window.decorView, COUIButton::class.java)!!.performClick()

        val task = await("saved") { ShortcutRepo.getInstance().findAll().flatMap { it.tasks }.firstOrNull { it.specId == 24014 } }
        val value = task.configSettingValues as ConfigSettingValue.HealthValue
        assertEquals(2, value.sportMode)
        assertEquals(0, value.goalType)
        assertEquals(2, value.goalValue)
        assertEquals("Calories 300 Calorie", value.getDes())
    }
}
