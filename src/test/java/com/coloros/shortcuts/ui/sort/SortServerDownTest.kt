/*
 * Checks that with every server client unreachable, the Sort tab's one-key and auto catalogues
 * show the no-network page, and the card catalogue and one card-type page show the load-fail page.
 * The class setup obtains a port with no listener and points the command, skill and AI base URLs
 * at it. Each test opens MainActivity on a Sort sub-tab, and assertShows then polls the fragment
 * tree through page and all until a visible PageStateExceptionView appears, lays the page out and
 * compares its texts. Between polls, await runs the main looper, so the app's queued work can post
 * its error state before each check.
 */
package com.coloros.shortcuts.ui.sort

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.sort.allshortcuts.AllAutoShortcutsFragment
import com.coloros.shortcuts.ui.sort.allshortcuts.AllOneShortcutsFragment
import com.coloros.shortcuts.ui.sort.quickcard.SortQuickCardFragment
import com.coloros.shortcuts.ui.sort.second.SecondSortCardActivity
import com.coloros.shortcuts.ui.sort.second.SecondSortCardFragment
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.google.android.material.navigation.NavigationBarView
import net.api.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import server.StandInServer

/**
 * The Sort tab's catalogues and the card catalogue with the command server down
 * (the app's clients point at a closed port): each page shows its error page instead of a list.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SortServerDownTest {

    /**
     * Runs once for the class, before any test's application exists, so the app's clients read
     * these properties when they are first built.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun pointAtAClosedPort() {
            // The server is started and stopped at once only to learn a port number that was just
            // bound and now has no listener.
            val server = StandInServer(StandInServer.defaultDataDir())
            val port = server.start(0)
            server.stop()
            // All three base URLs get the same dead address, so no client can reach a live server.
            for (key in listOf(ServerConfig.KEY_CMD_BASE_URL, ServerConfig.KEY_SKILL_BASE_URL, ServerConfig.KEY_AI_BASE_URL)) {
                System.setProperty(key, "http://127.0.0.1:$port/")
            }
        }
    }

    @Before
    fun agree() {
        // The data directory must report free blocks before the lazily loaded application is
        // created on the next line.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // With LazyApplication ON, this first call creates the application, after the storage
        // stats and before the prefs below.
        RuntimeEnvironment.getApplication()
        // Without this switch the Sort tab has no quick-card sub-tab, and index 2 in the card test
        // would not exist.
        SpUtils.putValue("shortcut", "quick_card_switch", true)
        PreloadUtils.resetAgreementDefaults()
        // Setup fails here if the sync manager does not report ready within the wait it is given.
        assertTrue(ShortcutSyncManager.getInstance().waitForReady(60))
    }

    @Test
    fun oneKeyAndAutoCataloguesShowTheNoNetworkPage() {
        val main = openSortTab(0)
        // Sub-tab 0 holds the one-key catalogue; its failed load must show the no_network title.
        assertShows("one-key", R.string.no_network) { page<AllOneShortcutsFragment>(main)?.view }

        // Switches the same activity to sub-tab 1, so the auto catalogue loads only after the
        // first check.
        sortFragment(main).tabLayout.getTabAt(1)!!.select()
        assertShows("auto", R.string.no_network) { page<AllAutoShortcutsFragment>(main)?.view }
    }

    @Test
    fun cardCatalogueAndAllCardsOfATypeShowTheLoadFailPage() {
        // Sub-tab 2 is the quick-card catalogue, present because of the switch set in agree.
        val main = openSortTab(2)
        assertShows("card categories", R.string.loading_fail) { page<SortQuickCardFragment>(main)?.view }

        // The second-level page is opened directly with cardType 1, as a tap on a category would
        // request.
        val intent = Intent(main, SecondSortCardActivity::class.java).putExtra("cardType", 1)
        val second = Robolectric.buildActivity(SecondSortCardActivity::class.java, intent).setup().get()
        assertShows("cards of type 1", R.string.loading_fail) {
            second.supportFragmentManager.fragments.filterIsInstance<SecondSortCardFragment>().firstOrNull()?.view
        }
    }

    /** The page's error view is shown, laid out, with [title] over "tap to refresh", and no list. */
    private fun assertShows(what: String, title: Int, root: () -> View?) {
        // Polls until the page holds a PageStateExceptionView that is VISIBLE; a hidden one leaves
        // the poll running.
        val state = await("$what error page") {
            root()?.let { first(it, PageStateExceptionView::class.java) }?.takeIf { it.visibility == View.VISIBLE }
        }
        // The root is fetched again here, after the error view appeared, so the layout below runs
        // on the page now attached.
        val page = root()!!
        val context = page.context
        await("$what error text") {
            // Each poll measures and lays out at an exact 1080 by 2000 and ends only when the
            // title equals the expected string.
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            page.layout(0, 0, 1080, 2000)
            state.findViewById<TextView>(R.id.no_content_title).text.toString().takeIf { it == context.getString(title) }
        }
        assertEquals(context.getString(R.string.refresh_click), state.findViewById<TextView>(R.id.no_content_desc).text.toString())
        // The error state must also hide the list itself, not just draw over it.
        assertEquals(View.GONE, page.findViewById<View>(R.id.recycler_view).visibility)
    }

    /**
     * The bottom bar switches to Sort first; the sub-tab is selected only once sortFragment has
     * found the added SortFragment.
     */
    private fun openSortTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_tab).selectedItemId = R.id.tab_sort
        sortFragment(activity).tabLayout.getTabAt(tab)!!.select()
        return activity
    }

    private fun sortFragment(activity: MainActivity) = await("Sort tab") { page<SortFragment>(activity) }

    /**
     * Depth-first search in child order that checks the root itself first; it returns null when no
     * view of the type exists.
     */
    private fun <V : View> first(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * Only added fragments count, so a removed fragment still held by a manager is never returned.
     */
    private inline fun <reified F : Fragment> page(activity: MainActivity): F? =
        all(activity.supportFragmentManager).filterIsInstance<F>().firstOrNull { it.isAdded }

    /**
     * Every fragment is listed, but the search goes into child managers of added fragments only.
     */
    private fun all(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    /**
     * Wall-clock deadline of 10 seconds; the looper is idled before every check and the loop
     * sleeps 20 ms between checks, and the first non-null value wins.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        // fail always throws, but Kotlin sees it as returning Unit, so the throw after it gives
        // the function its T return type.
        fail("timed out: $what")
        throw AssertionError()
    }
}
