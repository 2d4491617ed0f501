package com.coloros.shortcuts.ui.component

import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.my.auto.edit.NewAutoShortcutActivity
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        synced.await(20, TimeUnit.SECONDS)
        repeat(500) { if (background { TriggerSpecRepository.getInstance().findAll() }.isEmpty()) Thread.sleep(20) }
    }

    private fun <T> background(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    private fun spec(id: Int, resourceId: Int, viewType: Int) = TriggerSpec().apply {
        this.id = id; this.resourceId = resourceId; this.viewType = viewType; category = "battery"; isAvailable = true
        configSettingList = listOf(ConfigSetting(viewType))
    }

    private fun catalogue(vararg specs: TriggerSpec) = background { AppDbManager.getInstance().getTriggerSpecDao().replaceAll(specs.toList()) }

    private fun find(fm: FragmentManager, type: Class<*>): Fragment? =
        fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, type) }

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
