package com.coloros.shortcuts.framework.management

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.roundToInt
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** E1 through ShortcutManager, as the My tab runs a one-key shortcut: order, record, error path. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutManagerTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val audio by lazy { app.getSystemService(AudioManager::class.java) }

    private fun run(vararg configs: ConfigSettingValue?): Pair<Int, List<String>> {
        ShortcutSyncManager.getInstance().waitReady()
        PreloadUtils.resetAgreementDefaults()
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 1; customName = "run"; unused = false
            tasks = configs.map { c -> ShortcutTask().apply { specId = 21001; configSettingValues = c } }.toMutableList()
        })
        val events = mutableListOf<String>()
        val manager = ShortcutManager.getInstance(app)
        manager.addExecuteListener(object : ShortcutManager.ExecuteListener {
            override fun onStarted(shortcutId: Int) { if (shortcutId == id) events += "start" }
            override fun onProgress(shortcutId: Int, progress: Int) {}
            override fun onFinished(shortcutId: Int) { if (shortcutId == id) events += "end" }
        })
        assertTrue(manager.executeOneKeyShortcut(ShortcutRepo.getInstance().findById(id), "test"))
        val end = System.currentTimeMillis() + 15_000
        while ("end" !in events && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        shadowOf(Looper.getMainLooper()).idle()
        return id to events
    }

    private fun volume(p: Int) = ConfigSettingValue.SeekBarValue().apply { progress = p }

    @Test
    fun tasksRunInOrderAndTheRunIsRecorded() {
        val (id, events) = run(volume(20), volume(80))
        assertEquals(listOf("start", "end"), events)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val min = audio.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        assertEquals(((max - min) * 0.8f).roundToInt() + min, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(ShortcutRecordRepo.getInstance().getAllRecordItems().any { it.shortcut.id == id })
        assertTrue(!ShortcutManager.getInstance(app).hasOneKeyRunning(id))
    }

    @Test
    fun aFailingTaskEndsTheRunWithANotification() {
        // A task whose config is of the wrong kind throws inside the task.
        val (id, events) = run(ConfigSettingValue.SeekBarValue().apply { progress = 10 }, ConfigSettingValue.MultipleChoiceValue())
        assertTrue("end" in events)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(nm).allNotifications.isNotEmpty())
        assertTrue(ShortcutRecordRepo.getInstance().getAllRecordItems().any { it.shortcut.id == id })
        assertTrue(!ShortcutManager.getInstance(app).executeOneKeyShortcut(null, "test"))
    }
}
