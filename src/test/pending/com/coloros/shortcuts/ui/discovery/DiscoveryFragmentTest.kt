package com.coloros.shortcuts.ui.discovery

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.widget.PageStateExceptionView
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
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import java.io.File

/** U3: the discovery page, from its cache and the (stand-in) server, and its error state with retry. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryFragmentTest {

    private val server = StandInServer(StandInServer.defaultDataDir())
    private var port = 0

    @Before
    fun setUp() {
        port = server.start(0)
        System.setProperty(ServerConfig.KEY_CMD_BASE_URL, "http://127.0.0.1:$port/")
        PreloadUtils.resetAgreementDefaults()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ServerConfig.KEY_CMD_BASE_URL)
    }

    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
            .setup().get()

    private fun page(activity: MainActivity) = activity.getFragmentAt(0)!!.requireView()

    /** Runs the main looper until the condition holds; the requests run on real threads. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun items(activity: MainActivity) =
        page(activity).findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0

    private fun stateView(activity: MainActivity): View {
        fun find(v: View): View? = when {
            v is PageStateExceptionView -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(page(activity))!!
    }

    @Test
    fun showsTheServerPageAndThenTheCacheWhileTheServerIsDown() {
        val first = launch()
        waitFor("discovery rows from the server") { items(first) > 0 }
        assertEquals(View.GONE, stateView(first).visibility)
        val rows = items(first)
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "DiscoveryRepository.json").isFile)

        server.stop()
        val second = launch()
        waitFor("discovery rows from the cache") { items(second) > 0 }
        assertEquals(rows, items(second))
    }

    @Test
    fun withoutCacheAndServerShowsTheErrorPageAndRetryLoadsThePage() {
        server.stop()
        val activity = launch()
        waitFor("the error page") { stateView(activity).visibility == View.VISIBLE }
        assertEquals(0, items(activity))

        server.start(port)
        fun retry(v: View): View? = when {
            v is RelativeLayout && v.hasOnClickListeners() -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { retry(v.getChildAt(it)) }
            else -> null
        }
        retry(stateView(activity))!!.performClick()
        waitFor("discovery rows after retry") { items(activity) > 0 }
        assertEquals(View.GONE, stateView(activity).visibility)
    }

    @Test
    fun withoutInternetConsentNoRequestIsMadeAndTheErrorPageShows() {
        // the statement agreed, all functions not (the internet rule of PreloadUtils)
        SpUtils.putValue("local_config", "agree_all_function", false)
        val activity = launch()
        ShadowLooper.idleMainLooper()
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, stateView(activity).visibility)
        assertEquals(0, items(activity))
    }
}
