package com.oplus.shortcuts.lab.pelbetix

import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.resource.ViewIds
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.PreloadUtils
import net.api.ServerConfig
import org.junit.After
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
import pelbetix.nav.PelbeTixNavigator
import server.StandInServer

/** L5: a topic of the AI brief, opened by the player's detail intent, shows its article from the AI-news server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PelbeTixDetailActivityTest {

    private val server = StandInServer(StandInServer.defaultDataDir())

    @Before
    fun setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        System.setProperty("robolectric.bindRealServices", "true")
        // the app's AI clients keep the base URL they were built with: reuse the port an earlier test gave them
        val port = System.getProperty(ServerConfig.KEY_AI_BASE_URL)?.let { java.net.URI(it).port } ?: 0
        System.setProperty(ServerConfig.KEY_AI_BASE_URL, "http://127.0.0.1:${server.start(port)}/")
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.bindRealServices")
        server.stop()
    }

    @Test
    fun detailIntentOpensTheTopicAndShowsItsArticle() {
        val app = RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        val intent = PelbeTixNavigator.newDetailIntent("card", "task-1", "wire-t1")
        assertEquals(PelbeTixDetailActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(PelbeTixDetailActivity::class.java, intent).setup().get()
        val list = generateSequence(listOf<View>(activity.window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        val deadline = System.currentTimeMillis() + 5_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue("no article shown", list.adapter!!.itemCount > 0)
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.loadingView).visibility)
    }
}
