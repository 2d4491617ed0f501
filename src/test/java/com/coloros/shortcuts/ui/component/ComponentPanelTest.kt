package com.coloros.shortcuts.ui.component

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.arrive.ArriveHomeOrCompanyFragment
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.coloros.shortcuts.ui.my.auto.edit.NewAutoShortcutActivity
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWindowManagerImpl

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

    /** The windows on screen, popups included. */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views

    private fun recycler(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    /**
     * U20: in a new automation, "add trigger" opens the catalogue panel; picking the battery trigger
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

    /**
     * U21: in an automation's editor the user picks "arrive home" from the catalogue, then "leave home" in its
     * options; the home panel takes the address and Wi-Fi from the scene service's selectors, and its save puts
     * them into the automation, which the editor saves.
     */
    @Test
    fun homePanelFromTheCatalogueSetsAddressAndWlanOfTheSavedAutomation() {
        PreloadUtils.resetAgreementDefaults()
        // the built-in time and "arrive home" triggers, available with the device's scene service
        catalogue(*background { listOf(10001, 10017).map { TriggerSpecRepository.getInstance().findById(it)!! } }.toTypedArray())
        val id = background { ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "auto"; unused = false
            tasks = mutableListOf(ShortcutTask().apply { specId = 20001; configSettingValues = ConfigSettingValue.ListOptionsValue().apply { value = "enable" } })
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001; configSettingValue = ConfigSettingValue.TimeValue().apply { time = 480; isTimePoint = true } })
        }) }
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(EditAutoShortcutActivity::class.java,
            Intent(app, EditAutoShortcutActivity::class.java).putExtra("key_shortcut_id", id)).setup().get()
        await("automation loaded") { editor.getEditViewModel().getShortcutData().value }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showComponentPanel(Bundle().apply { putString("type", "trigger"); putString("key_from", editor.from); putString("task_type", "") })
        val list = await("catalogue") { find(editor.supportFragmentManager, ComponentFragment::class.java)?.view?.let { recycler(it) }?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        assertEquals(3, list.adapter?.itemCount) // category header, time, arrive home
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        await("scene service agreement") { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the trigger's options by the item: "leave home"
        val options = await("options") { windows().firstNotNullOfOrNull { first(it, ListView::class.java) } }
        options.performItemClick(null, 1, 1)
        val sheet = await("home panel") { editor.supportFragmentManager.findFragmentByTag("arriveHomeOrCompany") }
        val content = await("home panel content") { find(sheet.childFragmentManager, ArriveHomeOrCompanyFragment::class.java)?.view?.let { recycler(it) }?.takeIf { it.adapter?.itemCount == 4 } }
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        content.layout(0, 0, 1080, 10000)
        assertEquals("Leave home", (find(sheet.childFragmentManager, BasePanelFragment::class.java) as BasePanelFragment).toolbar.title)
        val selectors = shadowOf(editor)
        for ((row, extra) in listOf(2 to "address", 3 to "wifi_name")) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            content.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            val request = selectors.nextStartedActivityForResult
            assertEquals("home", request.intent.getStringExtra("scene"))
            selectors.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(extra, "home $extra"))
            ShadowLooper.idleMainLooper()
        }
        val panel = find(sheet.childFragmentManager, BasePanelFragment::class.java) as BasePanelFragment
        assertTrue(panel.toolbar.menu.performIdentifierAction(panel.saveIcon!!.itemId, 0))
        await("trigger in the automation") { editor.getEditViewModel().getShortcutData().value?.triggers?.any { it.specId == 10017 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val save = await("editor's save enabled") { first(editor.window.decorView, COUIToolbar::class.java)!!.menu.findItem(ViewIds.save).takeIf { it.isEnabled } }
        assertTrue(first(editor.window.decorView, COUIToolbar::class.java)!!.menu.performIdentifierAction(save.itemId, 0))

        val saved = await("saved") { background { ShortcutTriggerRepo.getInstance().findByShortcutId(id) }.firstOrNull { it.specId == 10017 } }
        val value = saved.configSettingValue as ConfigSettingValue.ActionListOptionsValue
        assertEquals(1, value.index)
        assertEquals("home address home wifi_name", value.des)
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
}
