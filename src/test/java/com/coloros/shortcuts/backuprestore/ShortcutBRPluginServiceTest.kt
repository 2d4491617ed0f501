package com.coloros.shortcuts.backuprestore

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** E6: the Backup & Restore app (its stand-in protocol) binds ShortcutBRPluginService, backs up, then restores. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutBRPluginServiceTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }

    private fun host(plugin: String, config: Bundle, vararg methods: String) {
        val service = Messenger(Robolectric.buildService(ShortcutBRPluginService::class.java).create().get().onBind(null))
        (listOf("onCreate") + methods).forEach { m ->
            service.send(Message.obtain().apply { data = Bundle().apply {
                putString("plugin_class", plugin); putString("method", m); putBundle("config", config); putBundle("args", Bundle()) } })
            shadowOf(Looper.getMainLooper()).idle()
        }
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
    }

    @Test
    fun shortcutsAreBackedUpAndRestored() {
        // Shortcut data is restored only on a scene service with intermediate triggers (level 3+).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.coloros.sceneservice"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.coloros.sceneservice"; metaData = Bundle().apply { putInt("com.oplus.sceneservice.support_shortcut_trigger", 4) } }
        })
        ShortcutSyncManager.getInstance().waitReady()
        val root = File(app.cacheDir, "br").apply { mkdirs() }.absolutePath
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 1; customName = "kept in backup"; unused = false; tasks = mutableListOf(ShortcutTask().apply { specId = 20015 })
        })
        host(ShortcutBackupPlugin::class.java.name, Bundle().apply { putString("backup_root_path", root) }, "onPrepare", "onPreview", "onBackup", "onDestroy")
        val folder = File(root, "Layout/Shortcuts")
        assertTrue(File(folder, "shortcuts.json").readText().contains("kept in backup"))
        ShortcutRepo.getInstance().deleteById(id, 0)
        host(ShortcutRestorePlugin::class.java.name, Bundle().apply { putString("restore_root_path", root) }, "onPrepare", "onPreview", "onRestore", "onDestroy")
        assertEquals(1, ShortcutRepo.getInstance().findAll().count { it.customName == "kept in backup" })
    }
}
