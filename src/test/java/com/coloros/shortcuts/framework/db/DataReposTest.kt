/*
 * Exercises the shortcut, card and collect-record databases through the app's repository
 * singletons, after setup has given Robolectric free storage and started the app. The shortcut
 * tests first wait for ShortcutSyncManager to be ready. Each then saves a shortcut with one task
 * and one trigger, and counts those rows by shortcut id through the task and trigger repositories.
 * The card insert suspends and runs under runBlocking. The collect-record test runs on a worker
 * thread, and get() carries any assertion failure back to the test.
 */
package com.coloros.shortcuts.framework.db

import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.repo.CollectRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTaskRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** The three Room databases through the app's repositories, as the app (started by Robolectric) opens them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DataReposTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun shortcutWithTasksAndTriggersIsSavedFoundUpdatedAndDeleted() {
        // The specs come from the catalogue the app loads at its start.
        ShortcutSyncManager.getInstance().waitForReady(60)
        val shortcut = Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "morning"
            tasks = mutableListOf(ShortcutTask().apply { specId = 21001 })
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
        }
        // saveShortcut returns the new id, and every later lookup in this test uses it.
        val id = ShortcutRepo.getInstance().saveShortcut(shortcut)
        assertEquals("morning", ShortcutRepo.getInstance().findById(id)!!.customName)
        assertEquals(1, ShortcutTaskRepo.getInstance().findByShortcutId(id).size)
        assertEquals(1, ShortcutTriggerRepo.getInstance().findByShortcutId(id).size)
        // The update goes through a fresh copy read from the repository, not the object first
        // passed to saveShortcut.
        ShortcutRepo.getInstance().updateShortcut(ShortcutRepo.getInstance().findById(id)!!.apply { customName = "evening" })
        assertEquals("evening", ShortcutRepo.getInstance().findById(id)!!.customName)
        ShortcutRepo.getInstance().deleteById(id, 0)
        // After deleteById the shortcut is gone, and the zero count below shows its task rows went
        // with it.
        assertNull(ShortcutRepo.getInstance().findById(id))
        assertEquals(0, ShortcutTaskRepo.getInstance().findByShortcutId(id).size)
    }

    @Test
    fun savingAnEditWithoutTasksKeepsTheSavedShortcut() {
        ShortcutSyncManager.getInstance().waitForReady(60)
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "kept"
            tasks = mutableListOf(ShortcutTask().apply { specId = 21001 })
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
        })
        // the user removed every task: the edit is refused, and the saved shortcut stays as it was
        val edited = ShortcutRepo.getInstance().findById(id)!!.apply { tasks = mutableListOf() }
        // -1 marks the refused save. The stored name and the single task row are then checked to
        // be unchanged.
        assertEquals(-1, ShortcutRepo.getInstance().saveShortcut(edited))
        assertEquals("kept", ShortcutRepo.getInstance().findById(id)!!.customName)
        assertEquals(1, ShortcutTaskRepo.getInstance().findByShortcutId(id).size)
    }

    @Test
    fun cardIsSavedAndFound() {
        // insert suspends, so runBlocking hands its id back to the test thread.
        val id = runBlocking { CardRepo.getInstance().insert(Card().apply { scid = 3; jsonPath = "j" }) }
        assertEquals("j", CardRepo.getInstance().findCardById(id)!!.jsonPath)
    }

    @Test
    fun collectRecordIsSavedAndFound() {
        Executors.newSingleThreadExecutor().submit {
            // Stamped one day (86,400,000 ms) before now, which falls inside the seven-day window
            // passed to findRecent below.
            val record = CollectRecord().apply { infoCode = CollectRecord.INFO_CODE_SMS; timeStamp = System.currentTimeMillis() - 86_400_000L }
            CollectRecordRepo.getInstance().save(record)
            // 7 * 86,400,000 = 604,800,000 ms. The one-day-old record is the only match expected.
            assertEquals(1, CollectRecordRepo.getInstance().findRecent(CollectRecord.INFO_CODE_SMS, 7 * 86_400_000L).size)
        }.get()
    }
}
