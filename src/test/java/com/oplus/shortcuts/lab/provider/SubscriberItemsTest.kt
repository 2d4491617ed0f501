/*
 * Checks that after a cold start the provider's initGetSubscriberItems, called with version 1,
 * reaches cardState 30 with a non-empty subscriberTopicNewsItemList served by StandInServer. The
 * order matters: the server starts and the AI base URL is set before the Application is created,
 * the agreement defaults are reset, and only then is the provider created. The load happens off
 * the test thread, so the test polls the provider every 100 ms for up to 30 s.
 */
package com.oplus.shortcuts.lab.provider

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import com.coloros.shortcuts.base.utils.PreloadUtils
import net.api.ServerConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import server.StandInServer

/** On the device's OS (16), with the update statement agreed, the lab's cold start loads the subscriber items from the AI-news server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SubscriberItemsTest {

    /**
     * One server for each test instance; tearDown stops it even if the assertions fail.
     */
    private val server = StandInServer(StandInServer.defaultDataDir())

    @After
    fun tearDown() = server.stop()

    @Test
    fun coldStartLoadsTheSubscriberItemsFromTheServer() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // start(0) lets the system pick a free port and returns it; the URL is set before the
        // Application exists so the app's clients are built with it.
        System.setProperty(ServerConfig.KEY_AI_BASE_URL, "http://127.0.0.1:${server.start(0)}/")
        val app = RuntimeEnvironment.getApplication() // the start, before the lab's provider first reads the statement
        PreloadUtils.resetAgreementDefaults()
        Robolectric.buildContentProvider(ShortcutLabProvider::class.java).create("com.coloros.shortcuts.lab.provider")
        val uri = Uri.parse("content://com.coloros.shortcuts.lab.provider")
        // Each call asks the provider again and parses the "nesSubscriberSum" JSON; a null Bundle
        // or a missing string fails the test at once and isn't retried.
        fun sum() = JSONObject(app.contentResolver.call(uri, "initGetSubscriberItems", null, Bundle().apply { putInt("version", 1) })!!.getString("nesSubscriberSum")!!)

        var sum = sum()
        val deadline = System.currentTimeMillis() + 30_000
        // Stops as soon as cardState reads 30, or when the deadline passes, and then falls through
        // to the assertion.
        while (sum.getInt("cardState") != 30 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            sum = sum()
        }
        // The last reply is used as the message, so a timeout shows what the provider was
        // reporting.
        assertEquals(sum.toString(), 30, sum.getInt("cardState"))
        assertTrue(sum.getJSONArray("subscriberTopicNewsItemList").length() > 0)
    }
}
