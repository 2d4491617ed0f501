package com.coloros.shortcuts.ui.component

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.binding.TimePickerBaseBinding
import app.repeat.TimeRepeatWayPreferenceFragment
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.saveWindowPng
import com.coloros.shortcuts.ui.component.type.search.SearchAppFragment
import com.coloros.shortcuts.ui.component.type.time.TimeExpansionFragment
import com.coloros.shortcuts.ui.component.type.time.TimePanelFragment
import com.coloros.shortcuts.ui.my.auto.edit.NewAutoShortcutActivity
import com.coloros.shortcuts.widget.DailyView
import com.garberex.appcompat.toolbar.COUIToolbar
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ComponentPanelTest {

    /**
     * The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first.
     * The start then writes the built-in trigger catalogue and rechecks each spec in the background: wait for both.
     */
    @Before
    fun startAppWithFreeStorage() {
        val synced = CountDownLatch(1)
        ShortcutSyncManager.getInstance().addCallback(object : ShortcutSyncManager.SyncListener {
            override fun onSyncChanged() = synced.countDown()
        })
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
        synced.await(60, TimeUnit.SECONDS)
        repeat(500) { if (background { TriggerSpecRepository.getInstance().findAll() }.isEmpty()) Thread.sleep(20) }
    }

    private fun <T> background(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    private fun spec(id: Int, resourceId: Int, viewType: Int) = TriggerSpec().apply {
        this.id = id; this.resourceId = resourceId; this.viewType = viewType; category = "battery"; isAvailable = true
        configSettingList = listOf(ConfigSetting(viewType))
    }

    private fun catalogue(vararg specs: TriggerSpec) = background { AppDbManager.getInstance().getTriggerSpecDao().replaceAll(specs.toList()) }

    private fun recycler(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    /**
     * In a new automation, "add trigger" opens the catalogue panel; picking the battery trigger
     * (no permission needed) opens its setting panel.
     */
    @Test
    fun pickingATriggerFromTheCatalogueOpensItsSettingPanel() {
        PreloadUtils.resetAgreementDefaults()
        catalogue(spec(19901, 19911, 18))
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(NewAutoShortcutActivity::class.java,
            NewAutoShortcutActivity.createIntent(app, 0, "from_new", null, false)).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the panel drops taps within 500 ms of the start
        activity.showComponentPanel(Bundle().apply { putString("type", "trigger"); putString("key_from", "from_new"); putString("task_type", "") })
        ShadowLooper.idleMainLooper()
        val list = recycler(find(activity.supportFragmentManager, ComponentFragment::class.java)!!.requireView())!!
        repeat(50) { if ((list.adapter?.itemCount ?: 0) < 2) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertEquals(2, list.adapter?.itemCount) // category header + the trigger

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // a trigger needs the scene service: the user agrees to its use
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        repeat(50) { if (activity.supportFragmentManager.findFragmentByTag("battery sheet") == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }

        assertNotNull(activity.supportFragmentManager.findFragmentByTag("battery sheet"))
    }

    /** Triggers that exclude each other are hidden by resourceId (not by id) when the editor passes key_mutex. */
    @Test
    fun mutexHidesTriggersByResourceId() {
        catalogue(spec(19901, 19911, 18), spec(19902, 19912, 18))
        fun shown(mutex: Int): List<Int> {
            val model = ChooseTriggerTaskViewModel()
            model.loadData(false, true, mutableListOf(mutex))
            repeat(50) { if (model.getItems().value == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
            return model.getItems().value!!.mapNotNull { (it.getItem() as? TriggerSpec)?.id }
        }
        assertEquals(listOf(19902), shown(19911))
        assertEquals(listOf(19901, 19902), shown(19901))
    }

    /**
     * A new automation, as the user starts it, with its trigger catalogue: the built-in triggers are listed (the
     * device's scene service makes them available); the trigger [specId] is tapped and its use agreed to.
     */
    private fun newAutomationPicking(specId: Int): NewAutoShortcutActivity {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(NewAutoShortcutActivity::class.java,
            NewAutoShortcutActivity.createIntent(app, 0, "from_new", null, false)).setup().get()
        await("new automation") { editor.getEditViewModel().getShortcutData().value }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showComponentPanel(Bundle().apply { putString("type", "trigger"); putString("key_from", "from_new"); putString("task_type", "") })
        val components = await("trigger catalogue") { find(editor.supportFragmentManager, ComponentFragment::class.java) as? ComponentFragment }
        val items = await("triggers") { ViewModelProvider(components)[ChooseTriggerTaskViewModel::class.java].getItems().value?.takeIf { it.isNotEmpty() } }
            .map { (it.getItem() as? TriggerSpec)?.id }
        assertTrue("time and battery listed in $items", items.containsAll(listOf(10001, 10023)))
        clickRow(first(components.requireView(), RecyclerView::class.java)!!, items.indexOf(specId))
        await("scene service agreement") { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        return editor
    }

    /** A new automation's time panel in which "at a time" is chosen and the picker's time is added. */
    private fun newAutomationWithATimePoint(): Pair<NewAutoShortcutActivity, TimePickerBaseBinding> {
        val editor = newAutomationPicking(10001)
        val content = await("time panel") { find(editor.supportFragmentManager, TimeExpansionFragment::class.java)?.view }
        val binding = DataBindingUtil.getBinding<TimePickerBaseBinding>(content)!!
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        binding.timePointCheckBox.performClick() // "at a time" rather than a time range
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        binding.pickTimeLayout.performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // laid out as a phone's next frame would: until then the picker re-posts its text sizing, which keeps
        // the paused main looper busy
        picker.window!!.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return editor to binding
    }

    /**
     * A new automation takes the time trigger from its catalogue, a time point picked in its panel, then
     * "do not disturb on" from its task catalogue; named, it is saved with both.
     */
    @Test
    fun newAutomationTakesTheTimeTrigger() {
        val (editor, binding) = newAutomationWithATimePoint()
        val panel = find(editor.supportFragmentManager, TimePanelFragment::class.java) as TimePanelFragment
        val save = await("time point added") { panel.saveIcon?.takeIf { it.isEnabled } }
        assertTrue(panel.toolbar.menu.performIdentifierAction(save.itemId, 0))
        val trigger = await("trigger in the automation") { editor.getEditViewModel().getShortcutData().value?.triggers?.firstOrNull { it.specId == 10001 } }
        assertEquals(true, (trigger.configSettingValue as ConfigSettingValue.TimeValue).isTimePoint)

        // then "do not disturb on" from the task catalogue, and Save
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showComponentPanel(Bundle().apply { putString("type", "task"); putString("key_from", "from_new"); putString("task_type", "auto_task") })
        val tasks = await("task catalogue") { find(editor.supportFragmentManager, ComponentFragment::class.java)?.takeIf { it.arguments?.getString("type") == "task" } as? ComponentFragment }
        val taskIds = await("tasks") { ViewModelProvider(tasks)[ChooseTriggerTaskViewModel::class.java].getItems().value?.takeIf { it.isNotEmpty() } }
            .map { (it.getItem() as? TaskSpec)?.id }
        assertTrue("do not disturb listed in $taskIds", taskIds.contains(20003))
        clickRow(first(tasks.requireView(), RecyclerView::class.java)!!, taskIds.indexOf(20003))
        await("options") { windows().firstNotNullOfOrNull { first(it, ListView::class.java) } }.performItemClick(null, 0, 0)
        await("task in the automation") { editor.getEditViewModel().getShortcutData().value?.tasks?.any { it.specId == 20003 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        await("name field") { first(editor.window.decorView, EditText::class.java) }.setText("Quiet at eight") // a new automation is saved under a name
        await("save on") { editor.getEditViewModel().getReadyToSave().value }
        assertTrue(first(editor.window.decorView, COUIToolbar::class.java)!!.menu.performIdentifierAction(ViewIds.save, 0))

        val saved = await("saved automation") { ShortcutRepo.getInstance().findAll().firstOrNull { s -> s.tasks.any { it.specId == 20003 } } }
        assertEquals(listOf(10001), saved.triggers.map { it.specId })
        assertEquals(true, (saved.triggers[0].configSettingValue as ConfigSettingValue.TimeValue).isTimePoint)
        assertEquals("enable", (saved.tasks[0].configSettingValues as ConfigSettingValue.ListOptionsValue).value)
    }

    /**
     * A second tap on "at a time" while a time point is listed drops it from the list as well as from
     * what is saved (the row had stayed listed, yet saving left it out).
     */
    @Test
    fun timePointModeTappedAgainEmptiesTheList() {
        val (_, binding) = newAutomationWithATimePoint()
        ShadowLooper.idleMainLooper()
        assertEquals(1, binding.timePointList.adapter!!.itemCount)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        binding.timePointCheckBox.performClick()
        assertEquals(0, binding.timePointList.adapter!!.itemCount)
    }

    /**
     * The time trigger's "every week" dialog shows its seven days side by side; a touch on a day that is not
     * checked checks that day and no other (the days had been drawn on one spot, and took no touch).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun aTouchedWeekDayIsChecked() {
        val editor = newAutomationPicking(10001)
        val content = await("time panel") { find(editor.supportFragmentManager, TimeExpansionFragment::class.java)?.view }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        DataBindingUtil.getBinding<TimePickerBaseBinding>(content)!!.repeatCard.performClick()
        val repeat = await("repeat panel") { find(editor.supportFragmentManager, TimeRepeatWayPreferenceFragment::class.java) as? TimeRepeatWayPreferenceFragment }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        repeat.findPreference<Preference>("WEEK")!!.performClick()
        val dialog = await("week dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        layOut(dialog.window!!.decorView)
        saveWindowPng(dialog.window!!.decorView, "time_repeat_week")
        val days = listOf(ViewIds.week1, ViewIds.week2, ViewIds.week3, ViewIds.week4, ViewIds.week5, ViewIds.week6, ViewIds.week7)
            .map { dialog.findViewById<DailyView>(it)!! }
        val before = days.map { it.isChecked }
        val day = (1..5).first { !before[it] } // a weekday not checked yet
        touch(days[day])
        assertEquals(before.mapIndexed { i, checked -> checked || i == day }, days.map { it.isChecked })
    }

    /**
     * "Open app" lists the launcher's apps under its search bar; a touch on an app's row picks it for the
     * task (the list had lain under the search bar).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun anAppIsPickedByATouchOnItsRow() {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val main = ComponentName("org.example.notes", "org.example.notes.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = main.packageName
            applicationInfo = ApplicationInfo().apply { packageName = main.packageName; nonLocalizedLabel = "Notes" }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val catalogue = NewShortcutCatalogue(app)
        catalogue.pick(23002)
        val page = await("app list") { find(catalogue.editor.supportFragmentManager, SearchAppFragment::class.java)?.view }
        val list = page.findViewById<RecyclerView>(ViewIds.content_data_recycler_view)
        val window = await("apps shown") { ShadowLooper.idleMainLooper(); list.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { it.isShown && it.height > 0 } }.rootView
        saveWindowPng(window, "open_app_list")
        touch(list.findViewHolderForAdapterPosition(1)!!.itemView)
        val task = await("app in the shortcut") { catalogue.model.shortcutLiveData.value?.tasks?.firstOrNull { it.specId == 23002 } }
        assertEquals("org.example.notes", (task.configSettingValues as ConfigSettingValue.SingleChoiceValue).value)
    }
}
