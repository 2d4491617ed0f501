/*
 * Runs AiTopicsActivity against a local StandInServer whose address reaches the app through the
 * ServerConfig.KEY_AI_BASE_URL system property. setUp starts the server before each test and
 * tearDown stops it. openTopic checks that the deep-link intent resolves to the activity, builds
 * it, and polls the main looper until a condition holds. The port kept in the property is reused
 * by later tests, so clients built in an earlier test still reach a live server.
 */
package com.oplus.shortcuts.lab.aitopics

import ai.NewsTopicNavigator
import android.graphics.Rect
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.resource.StringResources
import app.resource.ViewIds
import com.coloros.shortcuts.base.utils.PreloadUtils
import net.api.ServerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.util.ReflectionHelpers
import server.StandInServer

/** A tracked topic, opened by the deep link the player builds, shows its updates from the AI-news server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // server down first: the app's clients keep what they answered
class AiTopicsActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server object, started
     * in setUp.
     */
    private val server = StandInServer(StandInServer.defaultDataDir())

    @Before
    fun setUp() {
        // Gives the data directory 1,000,000 free blocks, so the app does not exit at start.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        System.setProperty("robolectric.bindRealServices", "true")
        // the app's AI clients keep the base URL they were built with: reuse the port an earlier test gave them
        val port = System.getProperty(ServerConfig.KEY_AI_BASE_URL)?.let { java.net.URI(it).port } ?: 0
        System.setProperty(ServerConfig.KEY_AI_BASE_URL, "http://127.0.0.1:${server.start(port)}/")
    }

    @After
    fun tearDown() {
        // Cleared after every test so the property does not leak into other test classes in the
        // same JVM.
        System.clearProperty("robolectric.bindRealServices")
        server.stop()
    }

    /** Opens topic track1 by its deep link and idles the main looper until [done] holds or ~10 s pass. */
    private fun openTopic(done: (AiTopicsActivity) -> Boolean): AiTopicsActivity {
        val app = RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        // Builds the intent the player uses for topic track1 from source "card". The assert below
        // proves the manifest routes this intent to AiTopicsActivity.
        val intent = NewsTopicNavigator.newTopicDetailIntent(app, "card", "track1")
        assertEquals(AiTopicsActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(AiTopicsActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        // done is checked before each sleep, so a condition that already holds returns at once.
        // After the deadline the activity is returned as it is, and the test's own asserts decide.
        while (!done(activity) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        return activity
    }

    @Test
    fun aServerThatIsDownShowsTheLoadError() {
        // Stopped before opening the page, so the activity's first request cannot reach the
        // server.
        server.stop()
        val activity = openTopic { it.findViewById<View>(ViewIds.load_error_title).isShown }

        val title = activity.findViewById<TextView>(ViewIds.load_error_title)
        assertTrue("load error not shown", title.isShown)
        assertEquals(activity.getString(StringResources.topic_load_fail), title.text.toString())
    }

    @Test
    fun deepLinkOpensTheTopicAndShowsItsUpdates() {
        // Walks the view tree breadth-first, one level per sequence element, and stops when a
        // level has no children. It takes the first RecyclerView found, which is the shallowest
        // one.
        fun list(activity: AiTopicsActivity) = generateSequence(listOf<View>(activity.window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        // Polls until the adapter reports at least one item; a missing adapter counts as 0.
        val activity = openTopic { (list(it).adapter?.itemCount ?: 0) > 0 }

        assertTrue("no topic updates shown", list(activity).adapter!!.itemCount > 0)
        assertFalse("load error shown", activity.findViewById<View>(ViewIds.load_error_title).isShown)
        // the topic's name and its update's title (topics.json, track1) show apart, below the top bar
        fun shown(text: String) = ArrayList<View>().also {
            // Collects every view whose text contains the string. The filter below then keeps the
            // first shown view that matches exactly, so "Latest on Tracked topic 1" is not taken
            // for "Tracked topic 1".
            activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
        }.first { it.isShown && (it as TextView).text.toString() == text }
        // The window location plus the view's size gives a Rect that can be compared with other
        // views in the same window.
        fun rect(view: View) = IntArray(2).also { view.getLocationInWindow(it) }
            .let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
        val name = rect(shown("Tracked topic 1"))
        val update = rect(shown("Latest on Tracked topic 1"))
        val bar = rect(activity.findViewById(ViewIds.toolbar))
        assertFalse(Rect.intersects(name, update))
        // Both tops must be at or below the toolbar's bottom edge.
        assertTrue(name.top >= bar.bottom && update.top >= bar.bottom)
    }

    @Test
    fun replacingThePageLeavesNoListenerOfItOnTheWindow() {
        // The condition is already true, so openTopic returns right after setup without waiting
        // for data.
        val activity = openTopic { true }
        // commitNow runs the replacement synchronously, so the fragment's view is already gone
        // when the listeners are read.
        activity.supportFragmentManager.beginTransaction().replace(ViewIds.fragment_container_view, Fragment()).commitNow()

        // Reads the private mOnWindowFocusListeners list of the decor view's ViewTreeObserver by
        // reflection. The list may be null, hence orEmpty below.
        val focusListeners = ReflectionHelpers.getField<List<Any>?>(activity.window.decorView.viewTreeObserver, "mOnWindowFocusListeners")
        // Matching by name prefix also catches nested or anonymous classes of AiTopicsFragment,
        // whose names start with AiTopicsFragment$.
        assertTrue(focusListeners.orEmpty().none { it.javaClass.name.startsWith(AiTopicsFragment::class.java.name) })
    }
}
