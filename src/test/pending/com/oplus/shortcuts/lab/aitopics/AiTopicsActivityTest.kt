package com.oplus.shortcuts.lab.aitopics

import ai.NewsTopicNavigator
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.PreloadUtils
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemProperties
import server.StandInServer

// Pending: passes alone, but FeatureUtils keeps the OS version (gate: OS 16 = oplus 37) from the first test of the
// JVM, so in a suite run the topic request is refused below OS16. Needs a per-run OS version (e.g. a surefire property).
/** L5: a tracked topic, opened by the deep link the player builds, shows its updates from the AI-news server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AiTopicsActivityTest {

    private val server = StandInServer(StandInServer.defaultDataDir())

    @Before
    fun setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        System.setProperty("robolectric.bindRealServices", "true")
        // tracked topics are served from OS 16 (oplus OS version 37) on
        ShadowSystemProperties.override("ro.build.version.oplus.osversion", "37")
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
    fun deepLinkOpensTheTopicAndShowsItsUpdates() {
        val app = RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        val intent = NewsTopicNavigator.newTopicDetailIntent(app, "card", "track1")
        assertEquals(AiTopicsActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(AiTopicsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = generateSequence(listOf<View>(activity.window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        val deadline = System.currentTimeMillis() + 5_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue("no topic updates shown", list.adapter!!.itemCount > 0)
    }
}
