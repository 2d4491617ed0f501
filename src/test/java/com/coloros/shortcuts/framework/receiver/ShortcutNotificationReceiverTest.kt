/*
 * Sends the notification action broadcast with lists of shortcut ids and checks three effects:
 * which posted notifications are removed, whether an ask timestamp is saved in shared preferences,
 * and how much work is queued under the ShortcutWorkManager tag. Before each test, storage stats
 * are registered, the application is started, and the sync manager is awaited, so the shortcuts
 * each test saves come after start-up. Each send pumps the main looper for a fixed three seconds,
 * and the tests then compare work counts taken before and after. One test only builds two actions
 * for the same id and reads back the first one's extra.
 */
package com.coloros.shortcuts.framework.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.work.WorkManager
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.utils.NotificationUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** The notification's "run anyway" / "recover" action. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutNotificationReceiverTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        // The three counts are the total, free and available blocks of the data partition, so the
        // app's start-up space check sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // Under lazy loading this call creates the app, so it must come after the stats; in the
        // other order the app would start with zero free bytes.
        RuntimeEnvironment.getApplication()
        // No test saves a shortcut until the sync manager reports ready; 60 is the wait bound
        // passed to it.
        ShortcutSyncManager.getInstance().waitForReady(60)
        // Agreement settings go back to their defaults, so a test does not depend on what earlier
        // tests in the same process changed.
        PreloadUtils.resetAgreementDefaults()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val nm by lazy { app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    /**
     * The broadcast is sent to this package with this exact action, so the string must match the
     * receiver's intent filter.
     */
    private val action = "com.coloros.shortcuts.framework.receiver.ShortcutNotificationReceiver.action_execute"

    /** An automation that has run once (so it can be recovered) and posts no result notification. */
    private fun auto() = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = 2; customName = "asked"; unused = false; autoOpenState = true; hadRun = true
        triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
        tasks = mutableListOf(ShortcutTask().apply { specId = 21004 })
    })

    private fun post(id: Int) {
        // Notifications need a channel on recent API levels; creating the same channel id again
        // does not add a second channel.
        nm.createNotificationChannel(NotificationChannel("t", "t", NotificationManager.IMPORTANCE_HIGH))
        nm.notify(id, Notification.Builder(app, "t").setSmallIcon(android.R.drawable.ic_dialog_info).build())
    }

    private fun send(ids: ArrayList<Int>?, recover: Boolean) {
        // When ids is null the shortcutIds extra is left out entirely, which is the missing-ids
        // case below.
        app.sendBroadcast(Intent(action).setPackage(app.packageName).putExtra("supportRecover", recover)
            .apply { ids?.let { putIntegerArrayListExtra("shortcutIds", it) } })
        // The loop has no exit condition, so every send takes the full three seconds whether or
        // not the receiver finished early.
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    /**
     * get() blocks on the query result, and it counts tagged work in every state, so only
     * differences between counts are meaningful.
     */
    private fun works() = WorkManager.getInstance(app).getWorkInfosByTag("ShortcutWorkManager").get().size

    /**
     * The default 0 stands for no ask recorded, so the assertions only need a value above zero.
     */
    private fun asked(id: Int) = SpUtils.getLong("shortcut", "auto_shortcut_need_ask_key$id", 0L)

    @Test
    fun runAnywayAndRecoverRecordEnqueueAndCancel() {
        val run = auto(); val recover = auto()
        // If run is 5 and recover is 6, notifications 5, -6 and 6 are posted; after both sends
        // only 6 should remain, because run-anyway clears 5 and recover clears -6.
        post(run); post(-recover); post(recover)
        val before = works()
        send(arrayListOf(run), false)
        send(arrayListOf(recover), true)
        assertEquals(listOf(recover), shadowOf(nm).activeNotifications.map { it.id })
        assertTrue(asked(run) > 0 && asked(recover) > 0)
        // Each of the two sends should enqueue exactly one work item.
        assertEquals(before + 2, works())
    }

    @Test
    fun recoverActionKeepsItsFlagWhenARunAnywayActionIsBuiltForTheSameShortcut() {
        // The second call builds an action for the same id 31 with the other flag; reading the
        // first action's saved intent shows whether the second call overwrote its extras.
        val recover = NotificationUtil.createNotificationAction(31, true)
        NotificationUtil.createNotificationAction(31, false)
        assertTrue(shadowOf(recover.actionIntent).savedIntent.getBooleanExtra("supportRecover", false))
    }

    @Test
    fun missingOrEmptyIdsDoNothing() {
        post(14)
        val before = works()
        send(null, false)
        // An empty list is sent with the extra present, unlike the null case just before it.
        send(arrayListOf(), true)
        assertEquals(listOf(14), shadowOf(nm).activeNotifications.map { it.id })
        assertEquals(before, works())
    }
}
