/*
 * Writes one collect record through CollectRecordManager's DAO, reads it back by info code inside
 * a time window, and deletes it by age, all on a single worker thread. Setup gives Robolectric
 * free storage and starts the app before the test runs.
 */
package com.coloros.shortcuts.framework.db

import com.coloros.shortcuts.framework.db.entity.CollectRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors
import android.os.Environment
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CollectRecordDatabaseTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun roundTrip() {
        val ex = Executors.newSingleThreadExecutor()
        // The DAO work runs on an executor, off the test thread. get() waits for it and rethrows
        // any assertion that failed inside.
        ex.submit {
            val dao = CollectRecordManager.getInstance().getCollectRecordDao()
            val r = CollectRecord().apply { infoCode = 2; categoryCode = 2; timeStamp = 1000L; content = "x" }
            val id = dao.insert(r)
            val found = dao.selectByInfoCodeForSevenDay(2, 0L, 2000L)
            assertEquals(1, found.size)
            assertEquals("x", found[0].content)
            // With cutoff 1001, the record stamped 1000 is older, and the test expects it to be
            // the only row deleted.
            assertEquals(1, dao.deleteOlderThan(1001L))
        }.get()
    }
}
