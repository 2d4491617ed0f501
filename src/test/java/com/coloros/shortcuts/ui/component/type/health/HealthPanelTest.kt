package com.coloros.shortcuts.ui.component.type.health

import com.coloros.shortcuts.ui.component.startAfterSync
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.first
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.component.ChooseTriggerTaskViewModel
import com.coloros.shortcuts.ui.component.ComponentFragment
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutViewModel
import com.coloros.shortcuts.ui.my.manual.edit.NewManualShortcutActivity
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.picker.COUINumberPicker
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
class HealthPanelTest {

    @Before
    fun startApp() {
        val app = startAfterSync()
        // the health app that runs the goal, as the app's config names it
        val health = RomUpdateManager.getShortcutConfigList()!!.healthPackage
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = health; applicationInfo = ApplicationInfo().apply { packageName = health; nonLocalizedLabel = "Health" }
        })
    }

    /**
     * U21: in a new one-key shortcut the user adds "set up a walk goal", sets 300 calories in the health panel
     * and saves the panel and the shortcut: the task holds the walk goal.
     */
    @Test
    fun walkGoalIsSavedWithTheShortcut() {
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(NewManualShortcutActivity::class.java, NewManualShortcutActivity.newIntent(app, 0, null)).setup().get()
        val model = ViewModelProvider(editor)[EditManualShortcutViewModel::class.java]
        await("new shortcut") { model.shortcutLiveData.value }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showComponentPanel(Bundle().apply { putString("type", "task"); putString("key_from", "from_new"); putString("task_type", "one_instruction") })
        val components = await("task catalogue") { find(editor.supportFragmentManager, ComponentFragment::class.java) as? ComponentFragment }
        val items = await("tasks") { ViewModelProvider(components)[ChooseTriggerTaskViewModel::class.java].getItems().value?.takeIf { it.isNotEmpty() } }
        val list = first(components.requireView(), RecyclerView::class.java)!!
        val position = items.indexOfFirst { (it.getItem() as? TaskSpec)?.id == 24014 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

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
