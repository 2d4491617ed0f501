package com.coloros.shortcuts.ui.discovery

import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.RuntimeEnvironment
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.net.repository.DiscoveryRepository
import com.coloros.shortcuts.ui.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Adding a recommended shortcut to My shortcuts, as the discovery page's add button does. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AddShortcutHelperTest {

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

    private val json = """{"name":"Good morning","desc":"Weather and calendar","type":1,"id":101,
        "contains":[{"list":[{"resId":22001,"name":"Read the weather","type":2}]}]}"""

    private class Result : ActionCallback {
        var added: Int? = null
        var failedConnected: Boolean? = null
        override fun onProgress(progress: Int) { added = progress }
        override fun onResult(success: Boolean) { failedConnected = success }
        override fun onCancel() {}
    }

    private fun discoveryPage(): DiscoveryFragment {
        PreloadUtils.resetAgreementDefaults()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        ).setup().get()
        return activity.getFragmentAt(0) as DiscoveryFragment
    }

    private fun add(page: DiscoveryFragment): Result {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the double-tap filter
        val result = Result()
        var model: ShortcutModel? = null
        // the parser reads the spec tables, which the app allows off the main thread only
        Thread { model = DiscoveryRepository.parseShortcut(JSONObject(json), "", null) }.apply { start(); join() }
        page.onShortcutAction(model!!, result)
        val end = System.currentTimeMillis() + 10_000
        while (result.added == null && result.failedConnected == null && ShadowDialog.getLatestDialog()?.isShowing != true
            && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return result
    }

    /** The names given to my one-key shortcuts (the preset ones carry none). */
    private fun names() = ShortcutRepo.getInstance().getShortcutsByType(1).mapNotNull { it.customName }

    @Test
    fun addsTheShortcutAndOffersANewNameForADuplicate() {
        val page = discoveryPage()
        assertTrue(add(page).added != null)
        assertEquals(listOf("Good morning"), names())

        // the same name again: the re-add dialog, whose "add" saves it under a new name
        add(page)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        fun find(v: View, text: String): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
            else -> null
        }
        assertTrue(find(dialog.window!!.decorView, page.getString(R.string.add_onekey_shortcut_again_title)) != null)
        find(dialog.window!!.decorView, page.getString(R.string.center_add))!!.performClick()
        val end = System.currentTimeMillis() + 10_000
        while (names().size < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(listOf("Good morning", "Good morning 1"), names().sortedBy { it })
    }

    @Test
    fun offlineAddReportsNoConnectionAndSavesNothing() {
        val page = discoveryPage()
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)

        val result = add(page)

        assertEquals(false, result.failedConnected)
        assertTrue(names().isEmpty())
    }
}
