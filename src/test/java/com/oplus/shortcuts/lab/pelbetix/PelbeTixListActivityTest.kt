package com.oplus.shortcuts.lab.pelbetix

import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resource.StringResources
import app.resource.ViewIds
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import net.api.ServerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import pelbetix.nav.PelbeTixNavigator
import server.StandInServer

/** The AI brief's topic list, opened by the deep link the player builds, loads its topics from the AI-news server (or shows the network error). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // server down first: the app keeps the brief it loaded
class PelbeTixListActivityTest {

    private val server = StandInServer(StandInServer.defaultDataDir())

    @Before
    fun setUp() {
        // the app exits at start when storage looks full; the screen's player client binds the app's own player service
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
    fun aServerThatIsDownShowsTheNetworkError() {
        server.stop()
        RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()

        val activity = Robolectric.buildActivity(PelbeTixListActivity::class.java, PelbeTixNavigator.newListIntent("card", "task-1")).setup().get()
        val error = activity.findViewById<View>(ViewIds.noContent)
        val deadline = System.currentTimeMillis() + 10_000
        while (error.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }

        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(StringResources.ai_news_network_error_title),
            activity.findViewById<TextView>(ViewIds.no_content_title).text.toString())
    }

    @Test
    fun deepLinkOpensTheListAndShowsTheBriefTopics() {
        val app = RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        // a first opening: no categories saved yet, the app asks for its own default ones
        val intent = PelbeTixNavigator.newListIntent("card", "task-1")
        assertEquals(PelbeTixListActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(PelbeTixListActivity::class.java, intent).setup().get()
        val list = generateSequence(listOf<View>(activity.window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        val deadline = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }

        assertTrue(SpUtils.getLong("ai_news", "ai_news_start_list", 0L) > 0)
        assertTrue("no topics shown", list.adapter!!.itemCount > 0)
    }
}
