package com.coloros.shortcuts.ui.webview

import com.coloros.shortcuts.ui.component.texts
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.RuntimeEnvironment
import android.content.Intent
import android.os.SystemClock
import android.view.WindowManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The in-app web page and the shortcut bridge its JavaScript calls. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebDetailActivityTest {

    private fun startWithFreeStorage() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
        // Robolectric starts each test's clock at the same time, while the app's double-tap filters
        // (process state) keep an earlier test's tap: a clock that only grows, faster than tests move it
        SystemClock.setCurrentTimeMillis(System.nanoTime() / 1000)
        // the database outlives each test's application in this JVM: drop earlier tests' shortcuts
        ShortcutRepo.getInstance().run {
            deleteByIds((getShortcutsByType(1) + getShortcutsByType(2)).filter { it.customName != null }.map { it.id }, 0)
        }
    }

    private lateinit var activity: WebDetailActivity
    private lateinit var bridge: ShortcutWebViewInterface

    private fun find(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }

    @Before
    fun open() {
        startWithFreeStorage()
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(
            WebDetailActivity::class.java,
            Intent(app, WebDetailActivity::class.java).putExtra("url", "http://127.0.0.1:1/topic.html")
                .putExtra("title", "Mornings").putExtra("from_type", "banner")
        ).setup().get()
        bridge = shadowOf(find(activity.window.decorView)!!).getJavascriptInterface("OppoWebPage") as ShortcutWebViewInterface
    }

    /** The page's script calls the bridge on the WebView's own thread, not the main one. */
    private fun clickFromPage(json: String) {
        Thread { bridge.shortcutClick(json) }.apply { start(); join() }
        val end = System.currentTimeMillis() + 3_000
        while (names().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The names given to my one-key shortcuts (the preset ones carry none). */
    private fun names() = ShortcutRepo.getInstance().getShortcutsByType(1).mapNotNull { it.customName }

    /** The texts of the windows the app added itself (its toasts are such windows). */
    private fun windowTexts(): List<String> {
        val wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java)
        return Shadow.extract<ShadowWindowManagerImpl>(wm).views.flatMap { texts(it) }
    }

    private fun page(type: Int, resId: Int) = """{"type":$type,"data":{"name":"Good morning","type":1,"id":101,
        "contains":[{"list":[{"resId":$resId,"name":"Quiet","type":2}]}]}}"""

    @Test
    fun pageAddsAShortcutThroughTheBridge() {
        assertFalse(bridge.getNightMode())
        assertEquals("Mornings", activity.getPageTitle())

        // 20003 (do not disturb) needs no other app; 22001 (drive mode) would need the drive app
        clickFromPage(page(1, 20003))

        assertEquals(listOf("Good morning"), names())
    }

    @Test
    fun bridgeRefusesUnknownTasksAndIgnoresOtherCalls() {
        // a task the phone does not have: a toast, nothing saved
        clickFromPage(page(1, 99999))
        assertTrue(windowTexts().toString(), activity.getString(R.string.unsupport_task_tip_2) in windowTexts())
        // empty, malformed and unknown-type calls do nothing
        clickFromPage("")
        clickFromPage("{not json")
        clickFromPage(page(9, 20003))
        assertTrue(names().isEmpty())
        assertFalse(activity.isFinishing)
    }

    /** A second link opened on the page's screen loads its own page, not the first one again. */
    @Test
    fun newLinkLoadsItsOwnPage() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(WebDetailActivity::class.java,
            Intent(app, WebDetailActivity::class.java).putExtra("url", "http://127.0.0.1:1/topic.html")).setup()

        controller.newIntent(Intent(app, WebDetailActivity::class.java).putExtra("url", "http://127.0.0.1:1/other.html"))

        assertEquals("http://127.0.0.1:1/other.html", shadowOf(find(controller.get().window.decorView)!!).lastLoadedUrl)
    }
}
