package com.coloros.shortcuts.framework.service

import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** E2: the Metis/scene stand-in calls back with shortcut ids; WorkManager's AutoShortcutWorker runs them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AutoShortcutWorkerTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val audio by lazy { app.getSystemService(AudioManager::class.java) }

    private fun auto(on: Boolean, percent: Int) = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = 2; customName = "auto$percent"; unused = false; autoOpenState = on
        triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
        tasks = mutableListOf(ShortcutTask().apply { specId = 21001; configSettingValues = ConfigSettingValue.SeekBarValue().apply { progress = percent } })
    })

    private fun fire(vararg ids: Int) {
        app.contentResolver.call(Uri.parse("content://com.coloros.shortcuts.provider"), "shortcut_execute", null,
            Bundle().apply { putIntegerArrayList("shortcutIds", ArrayList(ids.toList())) })
    }

    private fun waitFor(cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return cond()
    }

    private fun works() = WorkManager.getInstance(app).getWorkInfosByTag("ShortcutWorkManager").get()
    private fun music() = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
    private fun volumeOf(p: Int) = Math.round((audio.getStreamMaxVolume(3) - audio.getStreamMinVolume(3)) * p / 100f) + audio.getStreamMinVolume(3)

    @Test
    fun firedAutomationRunsThroughTheWorker() {
        ShortcutSyncManager.getInstance().waitReady()
        PreloadUtils.resetAgreementDefaults()
        val earlier = works().map { it.id }.toSet()
        fire(auto(true, 100))
        assertTrue(waitFor { works().any { it.id !in earlier && it.state == WorkInfo.State.SUCCEEDED } })
        assertTrue(waitFor { music() == volumeOf(100) })
    }

    @Test
    fun switchedOffOrUnknownShortcutsDoNotRun() {
        ShortcutSyncManager.getInstance().waitReady()
        PreloadUtils.resetAgreementDefaults()
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        fire(auto(false, 100), 424242)
        ShortcutWorkManager.enqueue(listOf(auto(false, 100)))
        waitFor { works().all { it.state.isFinished } }
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, music())
    }
}
