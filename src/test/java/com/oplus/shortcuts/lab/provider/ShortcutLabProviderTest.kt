/*
 * Drives ShortcutLabProvider's call methods through the app's ContentResolver and checks the
 * Bundles they return. setUp creates the provider under its authority so resolver calls reach it.
 * The call helper passes a method name and optional extras, and fails at once if the provider
 * answers null. The tests cover the agreement flags, the use and set timestamps kept through
 * SpUtils in the "ai_news" store, version and argument checks, and a method name the provider
 * doesn't know.
 */
package com.oplus.shortcuts.lab.provider

import android.net.Uri
import android.os.Bundle
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment

/** The lab data provider's call methods, reached through ContentResolver.call on its authority. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutLabProviderTest {

    /**
     * Has to match the authority given to create below, or the resolver finds no provider.
     */
    private val uri = Uri.parse("content://com.coloros.shortcuts.lab.provider")

    @Before
    fun setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        Robolectric.buildContentProvider(ShortcutLabProvider::class.java).create("com.coloros.shortcuts.lab.provider")
    }

    /**
     * The !! makes every method under test, unknown ones included, return a non-null Bundle; an
     * unknown method gets an empty one.
     */
    private fun call(method: String, extras: Bundle? = null): Bundle =
        RuntimeEnvironment.getApplication().contentResolver.call(uri, method, null, extras)!!

    @Test
    fun agreementFollowsThePersonalisedRecommendationSwitch() {
        assertFalse(call("getAgreementState").getBoolean("statement"))
        // Both flags start false and both turn true after one switch, so they follow the same
        // setting.
        assertFalse(call("getPersonalizedRec").getBoolean("statement"))
        PreloadUtils.setPersonalRecommend(true)
        assertTrue(call("getAgreementState").getBoolean("statement"))
        assertTrue(call("getPersonalizedRec").getBoolean("statement"))
    }

    @Test
    fun lastUseIsTheLatestOfTheFourTimestamps() {
        // With no timestamp stored, the answer is 0.
        assertEquals(0L, call("getHadUse").getLong("useTimestamp"))
        SpUtils.putValue("ai_news", "ai_news_set_timestamp", 100L)
        SpUtils.putValue("ai_news", "ai_news_play_timestamp", 250L)
        SpUtils.putValue("ai_news", "ai_news_start_detail", 180L)

        // Worked example: set 100, play 250, detail 180 and the fourth left unset give a latest of
        // 250, while getHadSet returns only the set time, 100.
        assertEquals(250L, call("getHadUse").getLong("useTimestamp"))
        assertEquals(100L, call("getHadSet").getLong("setTimestamp"))
    }

    @Test
    fun oldClientsAndBadRequestsAreRefused() {
        // no version: an old client
        assertFalse(call("method_query_broadcast_more_topic").getBoolean("result"))
        // A call without "version" counts as an old client and is refused even when it carries a
        // topicId.
        assertFalse(call("changeToNewsTopicState", Bundle().apply { putString("topicId", "t1") }).getBoolean("result"))
        // new client, but no topic id
        assertFalse(call("changeToNewsTopicState", Bundle().apply { putInt("version", 1) }).getBoolean("result"))
        // This method succeeds with no extras at all.
        assertTrue(call("changeToNewSubscriber").getBoolean("result"))
        assertTrue(call("no-such-method").isEmpty)
        // The card data comes back as a JSON string under "param"; in this fresh state its
        // cardState is -100.
        assertEquals(-100, JSONObject(call("getRecommendCardData").getString("param")!!).getInt("cardState"))
    }
}
