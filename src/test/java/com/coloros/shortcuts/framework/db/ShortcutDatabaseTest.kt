/*
 * Checks that a row written through each DAO of the Room database AppDatabase survives closing and
 * reopening the file, then that update and delete report the rows they touched. Before each test
 * the data partition is given free blocks and the app is started, and the test waits for the first
 * onSyncChanged callback so the start-up sync has finished before the spec tables are written
 * here. The test then builds a database over "shortcut.db", inserts one linked set of rows keyed
 * by the new shortcut id, closes it, and opens a new instance to read everything back.
 */
package com.coloros.shortcuts.framework.db

import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import androidx.room.Room
import com.coloros.shortcuts.framework.db.entity.KeyValueSetting
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRecord
import com.coloros.shortcuts.framework.db.entity.ShortcutRule
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutDatabaseTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // Started once the app's start-up sync has ended: it rewrites the spec tables this test writes.
        val synced = CountDownLatch(1)
        val listener = object : ShortcutSyncManager.SyncListener { override fun onSyncChanged() = synced.countDown() }
        ShortcutSyncManager.getInstance().addCallback(listener)
        RuntimeEnvironment.getApplication()
        // The wait ends on the first sync callback or after 60 seconds, whichever comes first; the
        // returned flag is not checked.
        synced.await(60, TimeUnit.SECONDS)
        ShortcutSyncManager.getInstance().removeCallback(listener)
    }

    /**
     * Each call builds a new instance; allowMainThreadQueries is needed because the test calls the
     * DAOs directly on its own thread, which Room otherwise rejects.
     */
    private fun open(): AppDatabase = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "shortcut.db").allowMainThreadQueries().build()

    @Test
    fun everyDao() {
        var db = open()
        val s = Shortcut().apply { name = "n"; type = 2; customName = "c" }
        // insert returns the new row id as a Long; as an Int it becomes the shortcutId of every
        // task, trigger, record and rule row below.
        val id = db.getShortcutDao().insert(s).toInt()
        db.getShortcutTaskDao().insertAll(listOf(ShortcutTask().apply { shortcutId = id; specId = 20001; preConfigType = "p" }))
        db.getShortcutTriggerDao().insert(listOf(ShortcutTrigger().apply { shortcutId = id; specId = 10001; sceneId = 5 }))
        // List-valued fields are written here so that the read-back after reopening shows that
        // they survive storage in a column.
        db.getTaskSpecDao().insert(listOf(TaskSpec().apply { this.id = 20001; mutexTaskIds = listOf(1, 2) }))
        db.getTriggerSpecDao().insertAll(listOf(TriggerSpec().apply { this.id = 10001; sceneIds = listOf(5) }))
        db.getKeyValueDao().insert(KeyValueSetting().apply { key = "k"; value = "v" })
        db.getShortcutRecordDao().insert(ShortcutRecord(0, id, 1234L))
        db.getShortcutRuleDao().insert(listOf(ShortcutRule(0, id, "r", "rn", true)))
        db.close()
        // Reading through a fresh instance shows the rows were stored in the file, not just held
        // by the closed instance.
        db = open()
        assertEquals("c", db.getShortcutDao().selectById(id)!!.customName)
        assertTrue(db.getShortcutDao().selectAllByType(2).any { it.id == id })
        assertEquals("p", db.getShortcutTaskDao().selectByShortcutId(id)[0].preConfigType)
        // Only the first row is checked, so this relies on the trigger saved above being the first
        // with scene id 5.
        assertEquals(5, db.getShortcutTriggerDao().selectBySceneId(5)[0].sceneId)
        assertEquals(listOf(1, 2), db.getTaskSpecDao().selectById(20001)!!.mutexTaskIds)
        assertEquals(listOf(5), db.getTriggerSpecDao().selectById(10001)!!.sceneIds)
        assertEquals("v", db.getKeyValueDao().getAll()[0].value)
        assertEquals(1234L, db.getShortcutRecordDao().findByShortcutId(id)!!.timerTimeInMillis)
        assertEquals("rn", db.getShortcutRuleDao().selectByIds(listOf(id))[0].ruleName)
        // use closes the cursor; the check is at least one because rows other than this test's may
        // already be present.
        db.getShortcutDao().selectAllWithCursor().use { assertTrue(it.count >= 1) }
        val s2 = db.getShortcutDao().selectById(id)!!.apply { customName = "d" }
        // Each of these calls returns the number of rows it changed, so 1 means exactly the row
        // made above.
        assertEquals(1, db.getShortcutDao().updateShortcut(s2))
        assertEquals(1, db.getShortcutTaskDao().deleteByShortcutId(id))
        assertEquals(1, db.getShortcutTriggerDao().deleteByShortcutIds(listOf(id)))
        assertEquals(1, db.getShortcutDao().deleteById(id))
        assertNull(db.getShortcutDao().selectById(id))
        // The single record, saved with time 1234, is expected to be the one row this call removes
        // with the arguments 2000 and 10.
        assertEquals(1, db.getShortcutRecordDao().deleteDataOlderThanOneYear(2000L, 10L))
        db.close()
    }
}
