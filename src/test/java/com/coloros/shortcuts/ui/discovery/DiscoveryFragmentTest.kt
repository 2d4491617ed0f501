/*
 * Drives MainActivity's first tab under Robolectric against a StandInServer on a loopback port. It
 * checks that discovery rows arrive from the server, are cached to DiscoveryRepository.json and
 * are read again while offline. It also checks that the no-network and load-failed state pages
 * appear and that their retry area reloads the rows. The companion starts the server once per
 * class and points ServerConfig's base URL at its port. Before each test the server is restarted
 * on that port, the agreement defaults are reset and the cache file is deleted. Requests run on
 * real threads, so assertions poll through waitFor, which idles the main looper between short
 * sleeps.
 */
package com.coloros.shortcuts.ui.discovery

import com.coloros.shortcuts.ui.component.texts
import com.coloros.shortcuts.ui.component.windowRect
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.RuntimeEnvironment
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import app.AppContext
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.widget.PageStateExceptionView
import net.api.ServerConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.coloros.shortcuts.saveWindowPng
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.ui.discovery.highlight.HighlightDetailActivity
import com.coloros.shortcuts.ui.discovery.shortcutset.ShortcutSetDetailActivity
import com.coloros.shortcuts.widget.ShortcutAddView
import com.garberex.appcompat.cardview.COUICardView
import com.google.android.material.appbar.COUICollapsableAppBarLayout
import java.io.File
import java.util.concurrent.TimeUnit

/** The discovery page, from the (stand-in) server and then its cache, and its states with retry. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class DiscoveryFragmentTest {

    /**
     * Registers free space on the data directory before the application object is first asked for;
     * with lazy application loading, getApplication afterwards creates the app, and its start sees
     * the registered stats.
     */
    private fun startWithFreeStorage() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    companion object {
        /**
         * One server and one port are shared by every test of the class; port stays 0 until
         * start(0) returns the port actually bound, which later restarts reuse so the base URL in
         * the system property stays valid.
         */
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
    fun agree() {
        startWithFreeStorage()
        // Restarts the server on the port fixed in startServer, because a test that stops it would
        // otherwise leave the following tests with nothing answering at the configured URL.
        server.start(port)
        PreloadUtils.resetAgreementDefaults()
        // Deletes the cached page, so each test loads from the server first, or finds no cache at
        // all when it starts offline.
        File(AppContext.context.filesDir, "DiscoveryRepository.json").delete()
    }

    /**
     * setup() takes a new MainActivity through create, start, resume and visible; each call gives
     * a separate activity, as a fresh app start would.
     */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
            .setup().get()

    /**
     * Holds the network info saved when going offline so that going online again can restore it;
     * it stays null until setOnline(false) has run.
     */
    private var network: NetworkInfo? = null

    private fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Only the offline call saves the current active network, so a later online call puts that
        // same NetworkInfo back as the active one.
        if (!online) network = cm.activeNetworkInfo
        shadowOf(cm).setDefaultNetworkActive(online)
        shadowOf(cm).setActiveNetworkInfo(if (online) network else null)
    }

    /**
     * The discovery page is the fragment at index 0 of MainActivity; requireView throws if that
     * fragment has no view yet.
     */
    private fun page(activity: MainActivity) = activity.getFragmentAt(0)!!.requireView()

    /** Runs the main looper until the condition holds; the requests run on real threads. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Deadline of 15 seconds by wall clock: each pass idles the main looper so that results
        // posted by request threads are delivered, checks the condition, then sleeps 50 ms to let
        // those threads progress.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * A list with no adapter yet counts as 0 rows, so waits on items(...) > 0 also cover the
     * adapter being set late.
     */
    private fun items(activity: MainActivity) =
        page(activity).findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0

    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        // Depth-first search for the first view of the type; a RelativeLayout matches only if it
        // has a click listener, which is how the state page's retry area is picked rather than any
        // plain layout.
        type.isInstance(v) && (type != RelativeLayout::class.java || v.hasOnClickListeners()) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    /**
     * The !! makes every caller fail if the page holds no PageStateExceptionView, so each test
     * expects one on the discovery page.
     */
    private fun stateView(activity: MainActivity) = find(page(activity), PageStateExceptionView::class.java)!!

    /** The state page's title, as the user reads it. */
    private fun stateTitle(activity: MainActivity) =
        stateView(activity).findViewById<TextView>(R.id.no_content_title).text.toString()

    /**
     * Resolves a string resource by name at run time, e.g. string("no_network") gives that
     * resource's text in the app's package, for comparison with the state title.
     */
    private fun string(id: String) = RuntimeEnvironment.getApplication().run {
        getString(resources.getIdentifier(id, "string", packageName))
    }

    @Test
    fun showsTheServerPageThenTheCacheWhileOffline() {
        val first = launch()
        // Rows from the server must hide the state view, and this first load must have written the
        // cache file.
        waitFor("discovery rows from the server") { items(first) > 0 }
        assertEquals(View.GONE, stateView(first).visibility)
        val rows = items(first)
        assertTrue(File(AppContext.context.filesDir, "DiscoveryRepository.json").isFile)

        // Offline with the cache from the first launch, the second activity must show the same row
        // count from DiscoveryRepository.json alone.
        setOnline(false)
        val second = launch()
        waitFor("discovery rows from the cache") { items(second) > 0 }
        assertEquals(rows, items(second))
    }

    /** The row at position, laid out on screen as the user scrolls to it. */
    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling alone doesn't bind the row; the holder appears only after layout passes, which
        // come as each poll advances the looper's clock by 100 ms.
        list.scrollToPosition(position)
        var holder: RecyclerView.ViewHolder? = null
        waitFor("row $position on screen") {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            holder = list.findViewHolderForAdapterPosition(position)
            holder != null
        }
        // Non-null here, since waitFor returns only once the holder was found and throws
        // otherwise.
        return holder!!.itemView
    }

    @Test
    fun showsEachRowTypeWithItsTitleAndAHighlightOpensItsDetail() {
        val activity = launch()
        waitFor("discovery rows from the server") { items(activity) > 0 }
        saveWindowPng(activity.window.decorView, "discovery")
        val list = page(activity).findViewById<RecyclerView>(R.id.recycler_view)
        // the page's rows here: a highlight row (27) in the banners' place, a set of two (3), a single shortcut (7)
        val titles = mapOf(27 to "Sleep mode", 3 to "Daily routines", 7 to "Commute")
        // Pairs each position's view type with the texts of its row, scrolling to every row in
        // turn so that rows off screen are bound and read too.
        val rows = (0 until items(activity)).map { list.adapter!!.getItemViewType(it) to texts(row(list, it)) }
        // The set of view types must equal exactly the three keys of titles; on failure the
        // message prints every row.
        assertEquals(rows.toString(), titles.keys, rows.map { it.first }.toSet())
        // on the device every highlight the phone can run is listed, in rows of two
        titles.forEach { (type, title) -> assertTrue("$type: $rows", rows.any { it.first == type && title in it.second }) }
        // the rows start below the page's bar
        assertTrue(windowRect(list).top >= windowRect(find(page(activity), COUICollapsableAppBarLayout::class.java)!!).bottom)
        // a set's header, with the set's title in it, opens the set's page
        val set = row(list, rows.indexOfFirst { it.first == 3 })
        val header = set.findViewById<View>(R.id.more)
        // The header's more view must enclose the title's rectangle, so a tap on the title lands
        // on the view that opens the set.
        assertTrue(windowRect(header).contains(windowRect(set.findViewById<View>(R.id.title))))
        // each card's add button sits apart from its task icon and name
        assertTrue(set.findViewById<ViewGroup>(R.id.add_layout).children.all { card ->
            val add = windowRect(find(card, ShortcutAddView::class.java)!!)
            // A card passes only if its add view has a nonzero area and its rectangle touches
            // neither the icon's nor the name's.
            !add.isEmpty && listOf(R.id.icon, R.id.shortcut_name).none { Rect.intersects(add, windowRect(card.findViewById(it))) }
        })
        header.performClick()
        // nextStartedActivity removes and returns the oldest intent Robolectric recorded as
        // started, so each read consumes one.
        assertEquals(ShortcutSetDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // a single shortcut's card opens its detail panel
        find(row(list, rows.indexOfFirst { it.first == 7 }), COUICardView::class.java)!!.performClick()
        // Advances the main looper by a second so the panel's fragment transaction is committed
        // before the lookup by tag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("onekey shortcut details"))

        // Several rows can have type 27, so the row is picked by also holding the Sleep mode text.
        val highlight = row(list, rows.indexOfFirst { it.first == 27 && "Sleep mode" in it.second })
        val name = ArrayList<View>().also { highlight.findViewsWithText(it, "Sleep mode", View.FIND_VIEWS_WITH_TEXT) }.first()
        // Walks up the parents from the name text to the nearest card view; first throws if no
        // card encloses the name.
        val card = generateSequence(name) { it.parent as? View }.first { it is COUICardView }
        // the card shows the shortcut's name over its description, clear of its icon and picture
        val desc = ArrayList<View>().also { card.findViewsWithText(it, "Silence the phone and dim the screen", View.FIND_VIEWS_WITH_TEXT) }.first()
        // Name above description: the name's bottom edge must not pass the description's top edge.
        assertTrue(windowRect(name).bottom <= windowRect(desc).top)
        assertTrue(listOf(name, desc).none { text ->
            listOf(R.id.highlightIconIV, R.id.highlightIV).any { Rect.intersects(windowRect(text), windowRect(card.findViewById(it))) }
        })
        card.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(HighlightDetailActivity::class.java.name, opened.component?.className)
        // The started intent carries the ShortcutModel as a serializable extra under
        // shortcutModel, and its name must be the tapped card's.
        assertEquals("Sleep mode", (opened.getSerializableExtra("shortcutModel") as ShortcutModel).name)
        // Robolectric records a started activity without running it, so the detail activity is
        // built by hand from the recorded intent.
        val detail = Robolectric.buildActivity(HighlightDetailActivity::class.java, opened).setup().get()
        // the detail from the server (/cmd/detail): its name as title, its use suggestions listed
        waitFor("the highlight detail") {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            "Say \"Sleep mode\" to the assistant" in texts(detail.window.decorView)
        }
        assertEquals("Sleep mode", detail.title.toString())
        // an automation: its one add button, with its words, at the foot of the page below the list
        saveWindowPng(detail.window.decorView, "highlight_detail")
        val add = detail.findViewById<TextView>(R.id.btn_add)
        assertTrue(add.isShown && add.width > 0)
        assertEquals(detail.getString(R.string.add_auto_shortcut), add.text.toString())
        val steps = detail.findViewById<View>(R.id.highlightRV)
        // Compares window y positions: the add button's top must be at or below the list's bottom
        // edge, that is, the list's top plus its height.
        assertTrue(IntArray(2).also { add.getLocationInWindow(it) }[1] >= IntArray(2).also { steps.getLocationInWindow(it) }[1] + steps.height)
        // the user adds it: it is saved among my automations under its name
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the double-tap filter
        add.performClick()
        // an automation asks to use the scene service first; the user agrees
        val agree = detail.getString(R.string.short_cut_privacy_dialog_positive)
        var button: View? = null
        waitFor("the scene-service dialog") {
            // Searches the window of every showing dialog for a view with the agree text and keeps
            // the first match to click.
            button = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { dialog ->
                ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, agree, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
            }
            button != null
        }
        button!!.performClick()
        waitFor("the automation saved") {
            // Polled because saving finishes off the main thread; the automation is looked up by
            // its custom name among shortcuts of type 2.
            ShortcutRepo.getInstance().getShortcutsByType(2).any { it.customName == "Sleep mode" }
        }
    }

    @Test
    fun offlineWithoutCacheShowsTheNoNetworkPageAndRetryLoads() {
        // Offline before launch, with the cache already deleted before the test, so no page can be
        // shown.
        setOnline(false)
        val activity = launch()
        waitFor("the no-network page") {
            stateView(activity).visibility == View.VISIBLE && stateTitle(activity) == string("no_network")
        }
        assertEquals(0, items(activity))

        setOnline(true)
        // The clickable RelativeLayout inside the state view is its retry area; clicking it once
        // online must load rows and hide the state page.
        find(stateView(activity), RelativeLayout::class.java)!!.performClick()
        waitFor("discovery rows after retry") { items(activity) > 0 }
        assertEquals(View.GONE, stateView(activity).visibility)
    }

    @Test
    fun serverDownShowsTheLoadFailedPageAndRetryLoadsOnceItIsBack() {
        // The server is stopped while the network stays online, which must give the load-failed
        // title rather than the no-network one.
        server.stop()
        val activity = launch()
        waitFor("the load-failed page") {
            stateView(activity).visibility == View.VISIBLE && stateTitle(activity) == string("loading_fail")
        }
        assertEquals(0, items(activity))

        // Restarts on the same port, so the base URL configured at class start reaches the server
        // again.
        server.start(port)
        find(stateView(activity), RelativeLayout::class.java)!!.performClick()
        waitFor("discovery rows after retry") { items(activity) > 0 }
        assertEquals(View.GONE, stateView(activity).visibility)
    }

    @Test
    fun withoutConsentToAllFunctionsNoRequestIsMadeAndTheErrorPageShows() {
        // the statement agreed, all functions not: PreloadUtils grants no internet
        SpUtils.putValue("local_config", "agree_all_function", false)
        val activity = launch()
        ShadowLooper.idleMainLooper()
        // Gives any background request time to start and report, then idles again so that a result
        // posted meanwhile would be shown.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, stateView(activity).visibility)
        assertEquals(0, items(activity))
        // No cache file means no page was fetched and stored.
        assertTrue(!File(AppContext.context.filesDir, "DiscoveryRepository.json").exists())
    }
}
