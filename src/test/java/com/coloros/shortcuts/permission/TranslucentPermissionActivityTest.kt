package com.coloros.shortcuts.permission

import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TranslucentPermissionActivityTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    /**
     * A one-key shortcut started from outside (ExecuteOneKeyShortcutByTagUseCase) comes here by
     * action with its id; once the enter animation ends the shortcut is loaded, its permissions
     * are granted, the shortcut runs and the page closes itself.
     */
    @Test
    fun loadsTheShortcutRunsItAndCloses() {
        val id = Executors.newSingleThreadExecutor().submit<Int> {
            ShortcutSyncManager.getInstance().waitForReady(60)
            ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
                type = Shortcut.Type.TYPE_ONE_KEY; customName = "from outside"
                tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
            })
        }.get()
        assertTrue(id > 0)
        val intent = Intent("oplus.shortcut.action.TranslucentPermissionActivity")
            .setPackage(RuntimeEnvironment.getApplication().packageName)
            .putExtra("shortcut_id", id)
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
        assertEquals(TranslucentPermissionActivity::class.java.name, resolved?.activityInfo?.name)

        val activity = Robolectric.buildActivity(TranslucentPermissionActivity::class.java, intent).setup().get()
        activity.onEnterAnimationComplete()
        repeat(50) {
            if (!activity.isFinishing) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }

        assertTrue(activity.isFinishing)
    }
}
