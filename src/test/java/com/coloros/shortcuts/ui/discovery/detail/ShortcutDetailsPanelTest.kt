package com.coloros.shortcuts.ui.discovery.detail

import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.RuntimeEnvironment
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.net.repository.DiscoveryRepository
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.texts
import com.coloros.shortcuts.ui.component.windows
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.coloros.shortcuts.saveWindowPng
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A recommended shortcut's detail panel, opened over the main screen, and its add button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutDetailsPanelTest {

    @Before
    fun startWithFreeStorage() {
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

    private fun model(type: Int): ShortcutModel {
        val json = """{"name":"Good morning","desc":"Weather and calendar","type":$type,"id":101,
            "contains":[{"list":[{"resId":22001,"name":"Read the weather","type":2}]}]}"""
        var model: ShortcutModel? = null
        // the parser fills each task's name from the local spec tables, read off the main thread only
        Thread {
            ShortcutSyncManager.getInstance().waitForReady(60)
            model = DiscoveryRepository.parseShortcut(JSONObject(json), "", null)
        }.apply { start(); join() }
        return model!!
    }

    private fun openPanel(model: ShortcutModel): Pair<MainActivity, View> {
        PreloadUtils.resetAgreementDefaults()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        ).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.showShortcutDetailPanel(model)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val sheet = activity.supportFragmentManager.findFragmentByTag("onekey shortcut details") as DialogFragment
        return activity to sheet.requireDialog().window!!.decorView
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** The names given to my one-key shortcuts (the preset ones carry none). */
    private fun names() = ShortcutRepo.getInstance().getShortcutsByType(1).mapNotNull { it.customName }

    @Test
    fun panelShowsTheShortcutAndItsAddButtonSavesIt() {
        val (activity, panel) = openPanel(model(1))
        assertNotNull(find(panel, "Good morning"))
        // the task row reads its name from the phone's own spec (22001), not from the server's text
        assertNotNull(find(panel, activity.getString(R.string.task_name_drive_mode)))

        find(panel, activity.getString(R.string.add_onekey_shortcut))!!.performClick()
        val end = System.currentTimeMillis() + 10_000
        while (names().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(listOf("Good morning"), names())
        // the panel closes once the saving thread has reported back to the main thread
        while (activity.supportFragmentManager.findFragmentByTag("onekey shortcut details") != null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Thread.sleep(20)
        }
        assertNull(activity.supportFragmentManager.findFragmentByTag("onekey shortcut details"))
    }

    @Test
    fun anAutoShortcutOffersOnlyTheAutoAddButton() {
        val (activity, panel) = openPanel(model(2))
        assertNotNull(find(panel, activity.getString(R.string.add_auto_shortcut)))
        assertNull(find(panel, activity.getString(R.string.add_onekey_shortcut)))
        assertFalse(activity.isFinishing)
    }

    /**
     * Where the launcher takes pinned shortcuts, a one-key shortcut's panel offers two buttons side by side, each
     * with its words: add to my shortcuts, and add to the desktop, which tells when it can't add.
     */
    @Test
    fun aOneKeyShortcutOffersAddToMineAndAddToTheDesktop() {
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setRequestPinAppWidgetSupported(true)
        val (activity, panel) = openPanel(model(1))
        saveWindowPng(panel, "shortcut_details_two_buttons")
        val mine = find(panel, activity.getString(R.string.add_onekey_shortcut))
        val desktop = find(panel, activity.getString(R.string.menu_add_to_desktop))
        assertNotNull(mine)
        assertNotNull(desktop)
        val a = frame(mine!!)
        val b = frame(desktop!!)
        assertTrue("$a $b", a.width() > 0 && b.width() > 0 && !Rect.intersects(a, b))
        assertTrue("$a $b", a.right <= b.left && a.top == b.top)

        // with no assistant screen to count the launcher's cards, adding to the desktop says that it failed
        desktop.performClick()
        val failed = activity.getString(R.string.one_key_shortcut_fail_add_to_launcher)
        saveWindowPng(await("failure toast") { windows().firstOrNull { failed in texts(it) } }, "shortcut_details_desktop_failed")
    }

    private fun frame(v: View): Rect {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
    }
}
