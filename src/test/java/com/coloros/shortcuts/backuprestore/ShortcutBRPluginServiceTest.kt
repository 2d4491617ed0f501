/*
 * Runs the shortcut backup plugin and then the restore plugin through a Messenger bound to
 * ShortcutBRPluginService, with one saved shortcut and the update-statement agreement as the data.
 * Each plugin call is a Message whose data bundle names the plugin class, the method, a config
 * bundle with the root path and an empty args bundle. host() sends onCreate before the listed
 * methods. The steps must run in order: backup writes under a cache folder, then the shortcut is
 * deleted and the agreement cleared, then restore reads the same folder and the test checks what
 * came back.
 */
package com.coloros.shortcuts.backuprestore

import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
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

/** The Backup & Restore app (its stand-in protocol) binds ShortcutBRPluginService, backs up, then restores. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutBRPluginServiceTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        // In registerStats the numbers are block count, free blocks and available blocks, all
        // 100,000, so the data partition reads as empty rather than full.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // The application is created lazily, so it is started only after the stats are registered
        // and its start-up storage check sees them.
        RuntimeEnvironment.getApplication()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }

    private fun host(plugin: String, config: Bundle, vararg methods: String) {
        // Each host() call builds and creates a new service instance, and onBind(null) gives the
        // binder the Messenger wraps.
        val service = Messenger(Robolectric.buildService(ShortcutBRPluginService::class.java).create().get().onBind(null))
        (listOf("onCreate") + methods).forEach { m ->
            service.send(Message.obtain().apply { data = Bundle().apply {
                putString("plugin_class", plugin); putString("method", m); putBundle("config", config); putBundle("args", Bundle()) } })
            // Runs what the message queued on the main looper before the next method is sent, so
            // onCreate, the listed methods and onDestroy are handled in order.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Work that finishes off the main thread gets a fixed 3 seconds, about 30 rounds of idle
        // and a 100 ms sleep, to post back before the assertions read files or the database.
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
    }

    /** Shortcut data comes back only where the scene service offers intermediate triggers; the agreement always. */
    @Test
    fun shortcutsAndAgreementAreBackedUpAndRestored() {
        // Lets the sync manager finish getting ready before the repository is written to.
        ShortcutSyncManager.getInstance().waitForReady(60)
        // Backup and restore share this folder, and the restore reads what the backup wrote under
        // Layout/Shortcuts.
        val root = File(app.cacheDir, "br").apply { mkdirs() }.absolutePath
        // saveShortcut returns the id that is used later to delete this shortcut before the
        // restore.
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 1; customName = "kept in backup"; unused = false; tasks = mutableListOf(ShortcutTask().apply { specId = 20015 })
        })
        // The agreement is true at backup time and set false before restore, so a true value at
        // the end can only come from the restored data.
        PreloadUtils.setAgreeUpdateStatement(true)
        host(ShortcutBackupPlugin::class.java.name, Bundle().apply { putString("backup_root_path", root) }, "onPrepare", "onPreview", "onBackup", "onDestroy")
        // The backup writes the shortcuts as JSON in this file, and the custom name is found in
        // its text.
        assertTrue(File(root, "Layout/Shortcuts/shortcuts.json").readText().contains("kept in backup"))
        ShortcutRepo.getInstance().deleteById(id, 0)
        PreloadUtils.setAgreeUpdateStatement(false)
        // The restore gets the same folder, passed under restore_root_path instead of
        // backup_root_path.
        host(ShortcutRestorePlugin::class.java.name, Bundle().apply { putString("restore_root_path", root) }, "onPrepare", "onPreview", "onRestore", "onDestroy")
        assertTrue(PreloadUtils.getAgreeUpdateStatement())
        val restored = ShortcutRepo.getInstance().findAll().count { it.customName == "kept in backup" }
        // When FeatureUtils.supportTriggerIntermediate is on, exactly one shortcut with the name
        // must come back; when it is off, none.
        assertEquals(if (FeatureUtils.supportTriggerIntermediate) 1 else 0, restored)
    }
}
