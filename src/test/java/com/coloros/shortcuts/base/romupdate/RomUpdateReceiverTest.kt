package com.coloros.shortcuts.base.romupdate

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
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

/** The RomUpdate service announces new configs; the app reads them from its provider and keeps a copy. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RomUpdateReceiverTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    class RusProvider : ContentProvider() {
        companion object { var version = 7L; var queries = 0 }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("xml", "version")).apply {
            queries++
            if (a?.firstOrNull() == "app_shortcut_config_list") addRow(arrayOf<Any>("<config><version>$version</version></config>", version))
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }

    private fun send(action: String, name: String) =
        app.sendBroadcast(Intent(action).putStringArrayListExtra("ROM_UPDATE_CONFIG_LIST", arrayListOf(name)))

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(cond())
    }

    @Test
    fun newConfigIsLoadedKeptAndOnlyNamedConfigsAreRead() {
        // The start loads the config once from its default; the RomUpdate provider is installed after that.
        waitFor { RomUpdateManager.getShortcutConfigList() != null }
        val rus = RusProvider
        listOf("com.oplus.romupdate.provider.db", "com.nearme.romupdate.provider.db").forEach {
            Robolectric.buildContentProvider(RusProvider::class.java).create(ProviderInfo().apply { authority = it })
        }
        // Registered the way MainActivity registers it.
        app.registerReceiver(RomUpdateReceiver(), IntentFilter().apply {
            addAction("oppo.intent.action.ROM_UPDATE_CONFIG_SUCCESS"); addAction("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS")
        })
        send("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS", "app_shortcut_config_list")
        // The config is taken first, then its copy is kept.
        val kept = File(app.filesDir, "rus_configs/app_shortcut_config_list.xml")
        waitFor { RomUpdateManager.getShortcutConfigList()!!.getCurrentVersion() == 7L && kept.exists() }
        assertTrue(kept.readText().contains("<version>7</version>"))
        // A config the app does not use is not read; the same version again is not taken from the
        // provider, and the kept copy is loaded in its place.
        val before = rus.queries
        val held = RomUpdateManager.getShortcutConfigList()
        send("oppo.intent.action.ROM_UPDATE_CONFIG_SUCCESS", "some_other_list")
        send("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS", "app_shortcut_config_list")
        waitFor { RomUpdateManager.getShortcutConfigList() !== held }
        assertEquals(before + 1, rus.queries)
        assertEquals(7L, RomUpdateManager.getShortcutConfigList()!!.getCurrentVersion())
        rus.version = 9
        send("oppo.intent.action.ROM_UPDATE_CONFIG_SUCCESS", "app_shortcut_config_list")
        waitFor { RomUpdateManager.getShortcutConfigList()!!.getCurrentVersion() == 9L }
    }

    /** A config that names a single phone-mode app is read like any other, as the manager reads a config it is given. */
    @Test
    fun phoneModeConfigWithOneAppIsRead() {
        val xml = "<config><version>11</version><phone_mode_package><package name=\"com.example.dialer\" sort=\"1\"/></phone_mode_package></config>"
        val config = AppListConfig().apply { parseStream(xml.byteInputStream()) }
        assertEquals(11L, config.getCurrentVersion())
        assertEquals("com.example.dialer", config.getPhoneModeFirstPackage())
    }
}
