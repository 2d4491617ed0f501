/*
 * Runs PelbeTixDetailActivity against a local StandInServer: setUp starts it and publishes its
 * address in the ServerConfig.KEY_AI_BASE_URL property, and tearDown stops it. Each test builds
 * the detail intent for task-1 and wire-t1 with PelbeTixNavigator, sets the activity up, and polls
 * the main looper for up to 10 seconds until the expected state shows. With the server stopped,
 * noContent must show the network error title and the loading view must be gone. With the server
 * up, the list must fill and the article title must sit below a short toolbar.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resource.StringResources
import app.resource.ViewIds
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.PreloadUtils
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

/** A topic of the AI brief, opened by the player's detail intent, shows its article from the AI-news server (or the network error). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // server down first: the app's clients keep what they answered
class PelbeTixDetailActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server object, started
     * in setUp.
     */
    private val server = StandInServer(StandInServer.defaultDataDir())

    @Before
    fun setUp() {
        // Gives the data directory 1,000,000 free blocks, so the app does not exit at start.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // Lets Robolectric bind the app's real services; the property is cleared again in
        // tearDown.
        System.setProperty("robolectric.bindRealServices", "true")
        // the app's AI clients keep the base URL they were built with: reuse the port an earlier test gave them
        val port = System.getProperty(ServerConfig.KEY_AI_BASE_URL)?.let { java.net.URI(it).port } ?: 0
        System.setProperty(ServerConfig.KEY_AI_BASE_URL, "http://127.0.0.1:${server.start(port)}/")
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.bindRealServices")
        // Stopping again is done even in the test that already stopped the server itself.
        server.stop()
    }

    @Test
    fun aServerThatIsDownShowsTheNetworkError() {
        // Stopped before the activity is built, so its first request cannot reach the server.
        server.stop()
        // Called only so that, under lazy loading, the application is created before the agreement
        // defaults are reset.
        RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        val intent = PelbeTixNavigator.newDetailIntent("card", "task-1", "wire-t1")

        val activity = Robolectric.buildActivity(PelbeTixDetailActivity::class.java, intent).setup().get()
        val error = activity.findViewById<View>(ViewIds.noContent)
        val deadline = System.currentTimeMillis() + 10_000
        // Sleeps 50 ms and idles the main looper on each pass, so results posted there are
        // applied. It stops once the view is visible or after 10 seconds.
        while (error.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }

        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(StringResources.ai_news_network_error_title),
            activity.findViewById<TextView>(ViewIds.no_content_title).text.toString())
        // After the failure the loading view must be hidden, not left showing under the error.
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.loadingView).visibility)
    }

    @Test
    fun detailIntentOpensTheTopicAndShowsItsArticle() {
        val app = RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        val intent = PelbeTixNavigator.newDetailIntent("card", "task-1", "wire-t1")
        // Proves the manifest routes the navigator's intent to this activity, not only that the
        // class can be built directly.
        assertEquals(PelbeTixDetailActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(PelbeTixDetailActivity::class.java, intent).setup().get()
        // Walks the view tree breadth-first, one level at a time, and takes the shallowest
        // RecyclerView.
        val list = generateSequence(listOf<View>(activity.window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        val loading = activity.findViewById<View>(ViewIds.loadingView)
        val deadline = System.currentTimeMillis() + 10_000
        // Keeps polling while the adapter is empty or the loading view is still not GONE; both
        // must hold before the loop ends early.
        while (((list.adapter?.itemCount ?: 0) == 0 || loading.visibility != View.GONE) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }

        assertTrue("no article shown", list.adapter!!.itemCount > 0)
        assertEquals(View.GONE, loading.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.noContent).visibility)
        // the article's title (news.json, wire-t1) shows below the top bar, which keeps to the top
        val title = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Topic 1", View.FIND_VIEWS_WITH_TEXT) }
            .single { (it as TextView).text.toString() == "Topic 1" }
        val bar = activity.findViewById<View>(ViewIds.toolbar)
        // Only the y part of the window location is kept.
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        assertTrue(title.isShown)
        // The toolbar must take less than a quarter of the decor view's height; in a 1920 px
        // window, for example, it must be under 480 px.
        assertTrue(bar.height < activity.window.decorView.height / 4)
        // The title's top must be at or below the toolbar's bottom edge, which is its top plus its
        // height.
        assertTrue(top(title) >= top(bar) + bar.height)
    }
}
