package com.oplus.shortcuts.lab.pelbetix

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import net.api.ServerConfig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment
import server.StandInServer

/** L5: the AI brief's topic list, opened by its deep link, loads its topics from the AI-news server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PelbeTixListActivityTest {

    private val server = StandInServer(StandInServer.defaultDataDir())

    @After
    fun tearDown() = server.stop()

    @Before
    fun storage() {
        // the app exits at start when storage looks full
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
    }

    @Ignore("androidx.databinding.DataBinderMapperImpl is not in the build yet (build-excludes.txt, with MainActivity)")
    @Test
    fun deepLinkOpensTheListAndShowsTheBriefTopics() {
        System.setProperty(ServerConfig.KEY_AI_BASE_URL, "http://127.0.0.1:${server.start(0)}/")
        PreloadUtils.setPersonalRecommend(true)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("shortcuts://pelbetix/detail/news_list?from=card&taskId=1"))

        val activity = Robolectric.buildActivity(PelbeTixListActivity::class.java, intent).setup().get()
        val list = generateSequence(listOf<android.view.View>(activity.window.decorView)) { level ->
            level.filterIsInstance<android.view.ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        val deadline = System.currentTimeMillis() + 5_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(SpUtils.getLong("ai_news", "ai_news_start_list", 0L) > 0)
        assertTrue("no topics shown", list.adapter!!.itemCount > 0)
    }
}
