/*
 * Runs a one-key shortcut whose only task switches Wi-Fi off and waits until WifiManager reports
 * it disabled. The order matters: free storage and the key store are set up before the application
 * starts, the shortcut is saved only once start-up sync is ready, and only then is it executed.
 */
package com.coloros.shortcuts.framework.engine

import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.base.utils.DeviceKeyStore
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** A shortcut with the Wi-Fi task, which needs the device's OEM OS version (stubs/device/HostDevice) to switch Wi-Fi. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WifiTaskTest {

    @Test
    fun aOneKeyShortcutTurnsWifiOff() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        DeviceKeyStore.install() // the run's result notification carries encrypted extras
        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(WifiManager::class.java)
        // Wi-Fi must start enabled, so the final assertion shows a change caused by the run.
        assertTrue(wifi.isWifiEnabled)
        // The test fails here if start-up sync is not ready within 60 seconds.
        assertTrue(ShortcutSyncManager.getInstance().waitForReady(60))
        PreloadUtils.resetAgreementDefaults()
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 1; customName = "wifi off"; unused = false
            // Spec 20001 is the task tagged "wifi"; the list option "disable" selects switching it
            // off.
            tasks = mutableListOf(ShortcutTask().apply { specId = 20001; configSettingValues = ConfigSettingValue.ListOptionsValue().apply { value = "disable" } })
        })

        // The result only says whether the run was accepted; the task finishes later, hence the
        // polling below.
        assertTrue(ShortcutManager.getInstance(app).executeOneKeyShortcut(ShortcutRepo.getInstance().findById(id), "test"))
        val end = System.currentTimeMillis() + 15_000
        // The main looper is drained on each pass so posted work runs, for at most 15 seconds.
        while (wifi.isWifiEnabled && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertFalse(wifi.isWifiEnabled)
    }
}
