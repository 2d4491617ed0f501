package com.coloros.shortcuts.framework.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.coloros.shortcuts.base.utils.DeviceKeyStore
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.ui.component.startAfterSync
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * An automation whose task can be undone (the media volume it sets) is offered recovery by the
 * editor, the engine asks with a "Recover" notification when its trigger ends, and the action sets the volume
 * back to the one before the run. One app per test class: the engine keeps the first application's context.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AutoRecoverTest {

    private fun <T> waitFor(value: () -> T?): T? {
        val end = System.currentTimeMillis() + 15_000
        var v = value()
        while ((v == null || v == false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); v = value()
        }
        return v
    }

    @Test
    fun recoverRestoresTheVolumeBeforeTheRun() {
        val app = startAfterSync { DeviceKeyStore.install() }
        // The scene service announces the triggers it detects: the headset trigger (resource 10102) is available.
        app.sendBroadcast(Intent("coloros.intent.action.SCENE_SERVICE_INIT_SUCCESS").setPackage(app.packageName)
            .putIntegerArrayListExtra("support_resource_list", ArrayList((10100..10116) + listOf(10207, 10208))))
        assertTrue(waitFor { TriggerSpecRepository.getInstance().findById(10008)!!.isAvailable } == true)
        val audio = app.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        // "When a headset is plugged in: media volume 100%", switched on, recovering after asking.
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 2; customName = "headset"; unused = false; revocation = true; recoveredType = 1
            triggers = mutableListOf(ShortcutTrigger().apply {
                specId = 10008; configSettingValue = ConfigSettingValue.ListOptionsValue().apply { index = 0; value = "enable" } })
            tasks = mutableListOf(ShortcutTask().apply { specId = 21004; configSettingValues = ConfigSettingValue.SeekBarValue().apply { progress = 100 } })
            autoOpenState = true // switched on: registers the trigger set above
        })

        // The editor offers its auto-recover setting.
        val editor = Robolectric.buildActivity(EditAutoShortcutActivity::class.java,
            Intent(app, EditAutoShortcutActivity::class.java).putExtra("key_shortcut_id", id)).setup().get()
        assertTrue(waitFor { editor.getEditViewModel().getRecoverable().value } == true)
        editor.finish()

        val provider = Uri.parse("content://com.coloros.shortcuts.provider")
        app.contentResolver.call(provider, "shortcut_execute", null, Bundle().apply { putIntegerArrayList("shortcutIds", arrayListOf(id)) })
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        assertTrue(waitFor { audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max } == true)
        assertTrue(waitFor { ShortcutRepo.getInstance().findById(id)!!.hadRun } == true)

        // The headset is unplugged: the engine asks before recovering.
        app.contentResolver.call(provider, "shortcut_execute", null,
            Bundle().apply { putString("recoveredShortcutIds", """{"map":{"$id":[10102]}}""") })
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val asked = waitFor { shadowOf(nm).activeNotifications.firstOrNull { it.id == -id } }!!
        val recover = asked.notification.actions.single()
        assertEquals("Recover", recover.title.toString())
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        recover.actionIntent.send()
        assertTrue(waitFor { audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 2 } == true)
        assertTrue(shadowOf(nm).activeNotifications.none { it.id == -id })
    }
}
