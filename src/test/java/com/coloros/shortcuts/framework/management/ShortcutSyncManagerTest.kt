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

/** E5: the first launch fills task_spec from res/xml/tasks.xml, trigger_spec from code and the preset automations. */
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
        assertTrue(ShortcutSyncManager.getInstance().waitReady())
        // Ready is set only after availability, cards and listeners are done, a little after the latch.
        val end = System.currentTimeMillis() + 10_000
        while (!ShortcutSyncManager.getInstance().isReady() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(ShortcutSyncManager.getInstance().isReady())
        val volume = TaskSpecRepo.getInstance().getTaskSpecById(21001)!!
        assertEquals("media_volume", volume.tag)
        assertEquals("flashlight", TaskSpecRepo.getInstance().getTaskSpecById(20015)!!.tag)
        assertNull(TaskSpecRepo.getInstance().getTaskSpecById(-1))
        // Every task id the code names has its spec.
        assertTrue((listOf(21009, 23006, 24008) + (23007..23011) + (24012..24016)).all { TaskSpecRepo.getInstance().getTaskSpecById(it) != null })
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
