package com.coloros.shortcuts.ui.my.latest

import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRecord
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.repo.ShortcutRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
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
 * The rules the Recent tab rests on: it lists the shortcuts that ran, newest first; runs
 * older than a year and runs of deleted shortcuts are left out; deleting an entry removes its run.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LatestUsageViewModelTest {

    @Before
    fun startWithFreeStorage() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun recentRunsSkipOldAndDeletedShortcutsAndEntriesCanBeDeleted() {
        assertTrue(ShortcutSyncManager.getInstance().waitForReady(60))
        // the task catalogue (res/xml/tasks.xml) when the start has not loaded it
        if (TaskSpecRepo.getInstance().getTaskSpecById(20001) == null) {
            AppDbManager.getInstance().getTaskSpecDao().insert(listOf(TaskSpec().apply { id = 20001; available = true }))
        }
        val now = System.currentTimeMillis()
        val earlier = seed("earlier", now - 60_000)
        val latest = seed("latest", now)
        seed("a year ago", now - 400L * 24 * 3600 * 1000)
        ShortcutRepo.getInstance().deleteById(seed("deleted", now), 1)

        // loaded once: a load still running when the entry is deleted would post the list from before the delete
        val model = LatestUsageViewModel().apply { onInit(); refreshData() }
        await("recent runs") { model.cardData.value?.map { it.shortcut.id } == listOf(latest, earlier) }

        model.deleteCards(model.cardData.value!!.take(1).map { it.shortcutRecord.id }.toMutableList())
        await("entry deleted") { model.cardData.value?.map { it.shortcut.id } == listOf(earlier) }
    }

    private fun seed(name: String, ranAt: Long): Int {
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_ONE_KEY; customName = name; unused = false
            tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
        })
        assertTrue("seed $name", id > 0)
        ShortcutRecordRepo.getInstance().saveRecord(ShortcutRecord(shortcutId = id, timerTimeInMillis = ranAt))
        return id
    }

    private fun await(what: String, done: () -> Boolean) {
        repeat(2400) { // up to a minute, as the other tests wait
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out: $what")
    }
}
