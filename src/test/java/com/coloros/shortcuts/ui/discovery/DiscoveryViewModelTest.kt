package com.coloros.shortcuts.ui.discovery

import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import android.os.Environment
import app.AppContext
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.helper.ShortcutHelper
import com.coloros.shortcuts.framework.db.entity.Shortcut
import net.api.ServerConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import server.StandInServer
import java.io.File

/**
 * The discovery page's data (cache first, then the stand-in server, errors when
 * neither answers) and the duplicate-name rule of adding a recommended shortcut.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DiscoveryViewModelTest {

    companion object {
        private val server = StandInServer(StandInServer.defaultDataDir())
        private var port = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            port = server.start(0)
            // read by CmdServiceCreator when it builds its first client
            System.setProperty(ServerConfig.KEY_CMD_BASE_URL, "http://127.0.0.1:$port/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    @Before
    fun startApp() {
        // the start loads the catalogues and rechecks each spec in the background; the page's rows
        // are filtered by that check, so wait for its end
        val synced = CountDownLatch(1)
        ShortcutSyncManager.getInstance().addCallback(object : ShortcutSyncManager.SyncListener {
            override fun onSyncChanged() = synced.countDown()
        })
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        synced.await(60, TimeUnit.SECONDS)
        server.start(port)
    }

    /** Refreshes a new view model (as a new discovery page does) and waits for its page data. */
    private fun load(readLocal: Boolean = true): DiscoveryEntity {
        val model = DiscoveryViewModel()
        model.refreshData(readLocal)
        val end = System.currentTimeMillis() + 15_000
        while (model.entityLiveData.value?.shortcutData == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return model.entityLiveData.value ?: throw AssertionError("no discovery data")
    }

    /** Where the repository keeps the last page (the app's context is set once per process). */
    private val cache get() = File(AppContext.context.filesDir, "DiscoveryRepository.json")

    @Test
    fun serverPageIsCachedAndServedFromTheCacheWhileTheServerIsDown() {
        cache.delete()
        val fromServer = load().shortcutData!!
        assertEquals(200, fromServer.code)
        assertTrue(fromServer.data!!.isNotEmpty())
        assertTrue(cache.isFile)

        server.stop()
        val fromCache = load().shortcutData!!
        assertEquals(fromServer.data!!.map { it.adapterViewType }, fromCache.data!!.map { it.adapterViewType })
    }

    @Test
    fun withoutCacheAndServerThePageGetsAnErrorAndNoRows() {
        cache.delete()
        server.stop()
        val page = load().shortcutData!!
        assertTrue(page.data.isNullOrEmpty())
        assertTrue(page.code != 200)
        assertTrue(!cache.exists())
        // the card part is always given, so the fragment shows its error state rather than waiting
        assertTrue(load().cardData != null)
    }

    @Test
    fun duplicateNameRule() {
        fun named(vararg names: String) = names.map { Shortcut().apply { customName = it } }
        // no clash: no new name
        assertEquals("", ShortcutHelper.getDiscoveryShortcutRename(named("Sleep mode", "Good morning!"), "Good morning"))
        assertEquals("", ShortcutHelper.getDiscoveryShortcutRename(emptyList(), "Good morning"))
        // the bare name counts as number 0, the next free number is taken
        assertEquals("Good morning 1", ShortcutHelper.getDiscoveryShortcutRename(named("Good morning"), "Good morning"))
        assertEquals("Good morning 2", ShortcutHelper.getDiscoveryShortcutRename(named("Good morning", "Good morning 1", "Good morning 3"), "Good morning"))
        // a numbered copy alone also counts as a clash; the bare name, free, is offered
        assertEquals("Good morning", ShortcutHelper.getDiscoveryShortcutRename(named("Good morning 1"), "Good morning"))
    }
}
