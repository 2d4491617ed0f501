package com.coloros.shortcuts.framework.management

import android.content.Intent
import android.os.Looper
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Environment
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** The first launch fills task_spec from res/xml/tasks.xml, trigger_spec from code and the preset automations. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutSyncManagerTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun firstLaunchLoadsTheCatalogues() {
        assertTrue(ShortcutSyncManager.getInstance().waitForReady(60))
        // Ready is set only after availability, cards and listeners are done, a little after the latch.
        val end = System.currentTimeMillis() + 10_000
        while (!ShortcutSyncManager.getInstance().isReady() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(ShortcutSyncManager.getInstance().isReady())
        assertNull(TaskSpecRepo.getInstance().getTaskSpecById(-1))
        // Every task id the code names has its spec, and the task the code means by it (the triggers' conflict
        // lists, the volumes the engine keeps, the take-away list, the presets, the privacy checks).
        assertTrue((listOf(21009, 23006, 24008) + (23007..23011) + (24012..24016)).all { TaskSpecRepo.getInstance().getTaskSpecById(it) != null })
        val meant = mapOf(20001 to "wifi", 20002 to "bluetooth", 20004 to "location", 20006 to "hotspot", 20015 to "flashlight",
            21001 to "ringing_volume", 21004 to "media_volume", 21006 to "brightness", 21010 to "airplane", 22001 to "drive_mode",
            22002 to "focus_mode", 22005 to "takeaway_mode", 23002 to "launch_app", 23013 to "close_app", 24001 to "navigation",
            24002 to "nearby", 24006 to "taxi", 24008 to "arrived_where_reminder", 24009 to "arrived_where_reminder", 23003 to "reminder",
            24016 to "play_local_music")
        assertEquals(meant, meant.mapValues { TaskSpecRepo.getInstance().getTaskSpecById(it.key)?.tag })
        // The presets "navigate home" and "nearby" hold the navigation and nearby tasks.
        val presets = ShortcutRepo.getInstance().findAll().filter { it.tag == "navigateHome" || it.tag == "nearby" }
        assertEquals(mapOf("navigateHome" to "navigation", "nearby" to "nearby"),
            presets.associate { it.tag to TaskSpecRepo.getInstance().getTaskSpecById(it.tasks.single().specId)?.tag })
        assertEquals(TriggerSpecRepository.getInstance().buildAllTriggerSpecs().size, TriggerSpecRepository.getInstance().findAll().size)
        assertTrue(TriggerSpecRepository.getInstance().findById(10001) != null)
        // The preset automation that the catalogue must carry (its task 21009 comes from tasks.xml).
        assertTrue(ShortcutRepo.getInstance().findAll().any { it.name == "night_optimization_system" })
        // The scene service announces what it detects; more than five triggers are then available,
        // so the next start asks for no reload.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("coloros.intent.action.SCENE_SERVICE_INIT_SUCCESS")
            .setPackage(RuntimeEnvironment.getApplication().packageName)
            .putIntegerArrayListExtra("support_resource_list", ArrayList((10100..10116) + listOf(10207, 10208))))
        val until = System.currentTimeMillis() + 10_000
        while (TriggerSpecRepository.getInstance().count() <= 5 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertTrue(TriggerSpecRepository.getInstance().count() > 5)
    }
}
