package com.coloros.shortcuts.framework.management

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
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** E5: the first launch of the app fills task_spec from res/xml/tasks.xml and trigger_spec from code. */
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
        // More than five trigger specs: a reload is not asked for again at the next start.
        assertTrue(TriggerSpecRepository.getInstance().count() > 5)
        assertEquals(TriggerSpecRepository.getInstance().buildAllTriggerSpecs().size, TriggerSpecRepository.getInstance().count())
        assertTrue(TriggerSpecRepository.getInstance().findById(10001) != null)
    }
}
