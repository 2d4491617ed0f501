package com.coloros.shortcuts.framework.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import com.coloros.shortcuts.base.utils.SpUtils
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

/** E8: the notification's "run anyway" / "recover" action. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutNotificationReceiverTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val nm by lazy { app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private val action = "com.coloros.shortcuts.framework.receiver.ShortcutNotificationReceiver.action_execute"

    private fun post(id: Int) {
        nm.createNotificationChannel(NotificationChannel("t", "t", NotificationManager.IMPORTANCE_HIGH))
        nm.notify(id, Notification.Builder(app, "t").setSmallIcon(android.R.drawable.ic_dialog_info).build())
    }

    private fun send(ids: ArrayList<Int>?, recover: Boolean) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName).putExtra("supportRecover", recover)
            .apply { ids?.let { putIntegerArrayListExtra("shortcutIds", it) } })
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    private fun works() = WorkManager.getInstance(app).getWorkInfosByTag("ShortcutWorkManager").get().size

    private fun asked(id: Int) = SpUtils.getLong("shortcut", "auto_shortcut_need_ask_key$id", 0L)

    @Test
    fun runAnywayRecordsEnqueuesAndCancels() {
        post(12); post(-13); post(13)
        val before = works()
        send(arrayListOf(12), false)
        send(arrayListOf(13), true)
        val left = shadowOf(nm).activeNotifications.map { it.id }
        assertEquals(listOf(13), left)
        assertTrue(asked(12) > 0 && asked(13) > 0)
        assertEquals(before + 2, works())
    }

    @Test
    fun missingOrEmptyIdsDoNothing() {
        post(14)
        val before = works()
        send(null, false)
        send(arrayListOf(), true)
        assertEquals(listOf(14), shadowOf(nm).activeNotifications.map { it.id })
        assertEquals(before, works())
    }
}
