/*
 * Checks that a shortcut-set banner on the discovery page starts ShortcutSetDetailActivity, and
 * that the set page shows its title and its shortcut below its header picture. Once per class, the
 * companion copies the default data directory into a temp directory and removes every content
 * entry of type 8 from discovery.json. It then starts a StandInServer on that copy and sets the
 * base-URL system property to its port. The test polls until a BannerView is laid out, taps the
 * carousel's pages one after another to catch the started intent, and builds the set activity from
 * it by hand.
 */
package com.coloros.shortcuts.ui.discovery.shortcutset

import com.coloros.shortcuts.ui.component.texts
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.banner.BannerView
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.saveWindowPng
import com.coloros.shortcuts.ui.MainActivity
import net.api.ServerConfig
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.json.JSONObject
import server.StandInServer
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/** A shortcut-set banner of the discovery page opens the set's own page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutSetDetailActivityTest {

    companion object {
        /**
         * Assigned in startServer, once the edited data directory is ready.
         */
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // the shipped page less its highlight set (content type 8), whose rows take the banners' place
            val dir = Files.createTempDirectory("discovery").toFile()
            StandInServer.defaultDataDir().copyRecursively(dir)
            val page = JSONObject(File(dir, "discovery.json").readText())
            val content = page.getJSONArray("content")
            // Walks from the last index down, so removing an entry doesn't shift the indexes still
            // to visit; e.g. with entries 0..3 and type 8 at 1 and 2, index 2 is removed first and
            // index 1 is still the right entry.
            for (i in content.length() - 1 downTo 0) {
                if (content.getJSONObject(i).getInt("type") == 8) content.remove(i)
            }
            File(dir, "discovery.json").writeText(page.toString())
            server = StandInServer(dir)
            // start(0) picks the port; this class never stops and restarts its server between
            // tests, so the port isn't kept.
            System.setProperty(ServerConfig.KEY_CMD_BASE_URL, "http://127.0.0.1:${server.start(0)}/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    @Before
    fun agree() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
    }

    /**
     * Unlike the discovery page test's search, any view of the type matches here, whether
     * clickable or not.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    /**
     * Matches a TextView by exact text whether shown or not; being shown is asserted by the
     * caller.
     */
    private fun named(v: View, name: String): TextView? = when {
        v is TextView && v.text.toString() == name -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { named(v.getChildAt(it), name) }
        else -> null
    }

    /**
     * Top edge in window coordinates, so that views in different parents can be compared.
     */
    private fun top(v: View): Int = IntArray(2).also { v.getLocationInWindow(it) }[1]

    @Test
    fun setBannerOpensTheSetPage() {
        val main = Robolectric.buildActivity(
            MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        ).setup().get()
        val page = main.getFragmentAt(0)!!.requireView()
        var banner: BannerView<*, *>? = null
        val end = System.currentTimeMillis() + 15_000
        while (banner == null && System.currentTimeMillis() < end) {
            // frames (and with them the list's layout) come as the clock moves
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            banner = find(page.findViewById<RecyclerView>(R.id.recycler_view), BannerView::class.java)
            Thread.sleep(50)
        }
        assertNotNull("no banner row from the server", banner)

        // the user taps the carousel's pages in turn until one opens a shortcut set
        var opened: Intent? = null
        // ViewPager2's first child is its internal RecyclerView, used to reach each page's view
        // holder and click it.
        val pages = banner!!.viewPager2.getChildAt(0) as RecyclerView
        for (position in 0 until pages.adapter!!.itemCount) {
            // Switches pages without animation, then advances the clock so the selected page gets
            // laid out.
            banner.viewPager2.setCurrentItem(position, false)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // A page whose holder isn't bound gives null and gets no click.
            pages.findViewHolderForAdapterPosition(position)?.itemView?.performClick()
            ShadowLooper.idleMainLooper()
            // No intent from this tap moves on to the next page; an intent for some other activity
            // is consumed and the loop also moves on.
            val next = shadowOf(main).nextStartedActivity ?: continue
            if (next.component?.className == ShortcutSetDetailActivity::class.java.name) {
                opened = next
                break
            }
        }
        assertNotNull("no banner opened a shortcut set", opened)

        val set = Robolectric.buildActivity(ShortcutSetDetailActivity::class.java, opened).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(texts(set.window.decorView).toString(), "Morning set" in texts(set.window.decorView))
        assertTrue(find(set.window.decorView, RecyclerView::class.java)!!.adapter!!.itemCount > 0)

        // the set's shortcut is on screen, below the set's picture, not under it
        saveWindowPng(set.window.decorView, "shortcut_set")
        // The picture's bottom edge is its window top plus its height; the row must start at or
        // below it and end within the decor view's height.
        val picture = top(set.findViewById(R.id.head_bg)) + set.findViewById<View>(R.id.head_bg).height
        val row = named(set.window.decorView, "Sleep mode")
        assertTrue("the shortcut is not shown", row != null && row.isShown)
        assertTrue("the shortcut is under the picture or off the window", top(row!!) >= picture && top(row) + row.height <= set.window.decorView.height)
    }
}
