package com.coloros.shortcuts.framework.db

import android.os.Looper
import android.provider.Settings
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Environment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** What the app publishes to system settings (the car-link Bluetooth map, the take-away automations) follows the saved automations. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutChangeNotifyManagerTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // Started once the app's start-up sync has ended: it rewrites the availability of saved shortcuts.
        val synced = CountDownLatch(1)
        val listener = object : ShortcutSyncManager.SyncListener { override fun onSyncChanged() = synced.countDown() }
        ShortcutSyncManager.getInstance().addCallback(listener)
        RuntimeEnvironment.getApplication()
        synced.await(60, TimeUnit.SECONDS)
        ShortcutSyncManager.getInstance().removeCallback(listener)
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }

    private fun saved(on: Boolean, hotspot: Boolean) = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = 2; customName = "car"; unused = false
        triggers = mutableListOf(ShortcutTrigger().apply {
            specId = 10006; configSettingValue = ConfigSettingValue.BlueToothSettingValue().apply { values = listOf("AA:BB") } })
        tasks = mutableListOf(ShortcutTask().apply { specId = if (hotspot) 20006 else 20015 })
        autoOpenState = on // registers the triggers set above
    })

    private fun waitPublished(value: String) {
        val end = System.currentTimeMillis() + 10_000
        while (Settings.Secure.getString(app.contentResolver, "shortcut_bluetooth_map") != value && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertEquals(value, Settings.Secure.getString(app.contentResolver, "shortcut_bluetooth_map"))
    }

    @Test
    fun bluetoothMapIsPublishedOnTriggerChanges() {
        // Only a switched-on automation that turns on the hotspot when a device connects is published.
        val id = saved(on = true, hotspot = true)
        saved(on = false, hotspot = true)
        saved(on = true, hotspot = false)
        waitPublished("{\"$id\":[\"AA:BB\"]}")
        ShortcutRepo.getInstance().deleteById(id, 0)
        waitPublished("")
    }

    /** An automation at 8:00 holding the catalogue's tasks with this tag (the task the user picks by its name). */
    private fun holding(tag: String) = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = 2; customName = tag; unused = false
        triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
        tasks = TaskSpecRepo.getInstance().allTasks.filter { it.tag == tag && it.supportAutoShortcut }
            .map { spec -> ShortcutTask().apply { specId = spec.id } }.toMutableList()
    })

    @Test
    fun automationsHoldingTakeAwayArePublished() {
        val takeAway = holding("takeaway_mode")
        holding("play_local_music")
        val end = System.currentTimeMillis() + 10_000
        fun published() = Settings.Global.getString(app.contentResolver, "shortcut_take_away_auto_shortcut_ids")
        while (published() != "[$takeAway]" && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals("[$takeAway]", published())
    }
}
