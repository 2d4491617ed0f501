/*
 * Queries CommonQuickCardProvider through the app's ContentResolver, with the operation as the
 * first projection entry and the card arguments as selection args, and turns the first row into a
 * map from column name to value. Setup registers free storage, then creates ShortcutLabProvider
 * under its authority before the card provider, so the agreement state the card reports comes from
 * the lab provider. Each test sets the calling package on the provider's shadow before querying,
 * because the provider checks the caller, and sets the personal-recommend flag that decides the
 * reported agreement.
 */
package com.coloros.shortcuts.lite_cards

import android.net.Uri
import android.os.CancellationSignal
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.oplus.shortcuts.lab.provider.ShortcutLabProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment

/**
 * The AI-news lite card asks CommonQuickCardProvider (the card host's query contract); the
 * statement state comes from ShortcutLabProvider, as on the device.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CommonQuickCardProviderTest {

    private val uri = Uri.parse("content://com.coloros.shortcuts.lite_cards.common_provider/pelbetix")
    /**
     * Assigned in setUp; the tests use it only to set the calling package through its shadow.
     */
    private lateinit var provider: CommonQuickCardProvider

    @Before
    fun setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        Robolectric.buildContentProvider(ShortcutLabProvider::class.java).create("com.coloros.shortcuts.lab.provider")
        provider = Robolectric.buildContentProvider(CommonQuickCardProvider::class.java)
            .create("com.coloros.shortcuts.lite_cards.common_provider").get()
    }

    private fun query(operation: String, vararg args: String): Map<String, String?> {
        val cursor = RuntimeEnvironment.getApplication().contentResolver
            .query(uri, arrayOf(operation, ""), null, arrayOf(*args), null, CancellationSignal())!!
        cursor.use {
            val hasRow = it.moveToFirst()
            // With no row every column maps to null; with a row each column is read as a string,
            // so a query for an unknown operation yields the single key "result is empty".
            return it.columnNames.associateWith { name -> if (hasRow) it.getString(it.getColumnIndex(name)) else null }
        }
    }

    @Test
    fun launcherReadsTopicsAndPlayStateBeforeAgreement() {
        shadowOf(provider).setCallingPackage("com.android.launcher")
        PreloadUtils.setPersonalRecommend(false)

        val topics = query("topics", "card/1")
        assertEquals("paused", topics["playStatus"])
        // The cell holds the text "null" rather than a database null, since getString on a null
        // cell would give null and fail this comparison.
        assertEquals("null", topics["topics"])
        assertEquals("n", topics["agreeStatement"])
        assertEquals("n", query("playStatus", "card/1")["agreeStatement"])
        // With the recommend flag off, the play operation answers notAgree instead of starting
        // playback.
        assertEquals("notAgree", query("play", "card/1", "0", "0,0,1,1")["play"])
    }

    @Test
    fun agreementIsReadFromTheLabProvider() {
        shadowOf(provider).setCallingPackage("com.coloros.assistantscreen")
        PreloadUtils.setPersonalRecommend(true)

        // Switching the flag on flips agreeStatement from "n" to "y", so the value is read from
        // the lab provider on each query.
        assertEquals("y", query("playStatus", "card/1")["agreeStatement"])
    }

    @Test
    fun refusesOtherCallersAndAnswersEmptyForUnknownOperations() {
        shadowOf(provider).setCallingPackage("com.example.other")
        try {
            query("topics", "card/1")
            // fail throws an AssertionError, which the SecurityException catch below does not
            // swallow, so a query that succeeds fails the test.
            fail("a caller off the allow-list read the card")
        } catch (expected: SecurityException) {
        }

        shadowOf(provider).setCallingPackage("com.coloros.shortcuts")
        assertEquals(listOf("result is empty"), query("unknown", "card/1").keys.toList())
        // The start_alive path, queried without a cancellation signal, returns an empty cursor
        // rather than null.
        assertEquals(0, RuntimeEnvironment.getApplication().contentResolver.query(
            Uri.parse("content://com.coloros.shortcuts.lite_cards.common_provider/start_alive"),
            arrayOf("topics"), null, arrayOf("card/1"), null, null)!!.count)
    }
}
