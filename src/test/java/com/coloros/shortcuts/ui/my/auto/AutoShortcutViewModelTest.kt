/*
 * Checks against the real database that the automation view model's on/off switch reaches the
 * stored triggers. Setup gives the shadowed data partition free space, starts the application and
 * waits for the sync manager to be ready. The test then makes sure a task spec and a trigger spec
 * exist, saves an automation that uses both, and switches it on and then off through
 * AutoShortcutViewModel. Each switch is applied asynchronously, so await polls the trigger
 * repository while draining the main looper until the expected register flags appear or the wait
 * runs out.
 */
package com.coloros.shortcuts.ui.my.auto

import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/**
 * The rule the automation switch rests on: switching an automation on or off writes its
 * triggers' registration, and reloading shows the automation in the state it was switched to.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AutoShortcutViewModelTest {

    @Before
    fun startWithFreeStorage() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // The application is touched only after registerStats, so the start-up it triggers already
        // sees free space.
        RuntimeEnvironment.getApplication()
        // Setup fails unless waitForReady(60) returns true, so the test never reads the store
        // before the sync manager reports ready.
        assertTrue(ShortcutSyncManager.getInstance().waitForReady(60))
    }

    @Test
    fun switchingAnAutomationOnAndOffIsSavedWithItsTriggers() {
        val specs = AppDbManager.getInstance()
        // Both specs are inserted only when missing, so the test works whether or not start-up
        // already loaded rows with these ids, and no id is inserted twice.
        if (TaskSpecRepo.getInstance().getTaskSpecById(20001) == null) specs.getTaskSpecDao().insert(listOf(TaskSpec().apply { id = 20001 }))
        if (TriggerSpecRepository.getInstance().findById(10001) == null) specs.getTriggerSpecDao().insertAll(listOf(TriggerSpec().apply { id = 10001 }))
        // saveShortcut returns the new row id, which must be positive; the automation has one task
        // on spec 20001 and one trigger on spec 10001.
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "auto"; unused = false
            tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
        })
        assertTrue(id > 0)
        val model = AutoShortcutViewModel()

        // The shortcut is reread before each switch, so each call gets the row as currently
        // stored, with whatever the previous switch wrote.
        model.setShortcutAutoOpen(ShortcutRepo.getInstance().findById(id)!!, true)
        // all on an empty list is true, and so is none below, so these waits alone would pass with
        // no triggers; the final size check rules that out.
        await("switched on") { ShortcutTriggerRepo.getInstance().findByShortcutId(id).all { it.register } }
        model.setShortcutAutoOpen(ShortcutRepo.getInstance().findById(id)!!, false)
        await("switched off") { ShortcutTriggerRepo.getInstance().findByShortcutId(id).none { it.register } }
        // Switching off must update the one trigger in place rather than delete or duplicate it,
        // so exactly one row remains.
        assertTrue(ShortcutTriggerRepo.getInstance().findByShortcutId(id).size == 1)
    }

    /**
     * Polls up to 200 times: each round runs what is queued on the main looper, checks done, then
     * sleeps 25 ms, so the sleeps add up to 5 s before the test fails and names what was awaited.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out: $what")
    }
}
