package com.coloros.shortcuts.framework.db.repo

import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.json.JSONArray
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * With the scene service back end (the one chosen where Metis is absent): the trigger list the
 * scene service reads from content://com.coloros.shortcuts.provider/ShortcutTrigger follows the
 * database, and the app tells it when the list changed.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutTriggerRepoTest {
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val uri = Uri.parse("content://com.coloros.shortcuts.provider/ShortcutTrigger")

    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // Started once the app's start-up sync has ended, so that pass cannot overwrite what the test saves.
        val synced = CountDownLatch(1)
        val listener = object : ShortcutSyncManager.SyncListener { override fun onSyncChanged() = synced.countDown() }
        ShortcutSyncManager.getInstance().addCallback(listener)
        RuntimeEnvironment.getApplication()
        synced.await(60, TimeUnit.SECONDS)
        ShortcutSyncManager.getInstance().removeCallback(listener)
        // The scene service announces the triggers it detects once it has started.
        app.sendBroadcast(Intent("coloros.intent.action.SCENE_SERVICE_INIT_SUCCESS").setPackage(app.packageName)
            .putIntegerArrayListExtra("support_resource_list", ArrayList((10100..10116) + listOf(10207, 10208))))
        waitFor { TriggerSpecRepository.getInstance().findById(10003)!!.isAvailable }
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(50) }
        assertTrue(cond())
    }

    private fun published(id: Int): Boolean = app.contentResolver.query(uri, null, null, null, null)!!.use { c ->
        c.moveToFirst()
        val json = c.getString(0)
        !json.isNullOrEmpty() && JSONArray(json).let { a -> (0 until a.length()).any { a.getJSONObject(it).getInt("id") == id } }
    }

    @Test
    fun theSceneServiceSeesTheRegisteredTriggersOfTheDatabase() {
        var changes = 0
        app.contentResolver.registerContentObserver(uri, false, object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) { changes++ }
        })
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 2; customName = "wifi"; unused = false; autoOpenState = true
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10003; register = true })
            tasks = mutableListOf(ShortcutTask().apply { specId = 20015 })
        })
        waitFor { changes > 0 && published(id) }
        val unregistered = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 2; customName = "off"; unused = false
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10003; register = false })
            tasks = mutableListOf(ShortcutTask().apply { specId = 20015 })
        })
        ShortcutRepo.getInstance().deleteById(id, 0)
        waitFor { !published(id) }
        assertTrue(!published(unregistered))
    }
}
