package com.coloros.shortcuts.helper

import com.coloros.shortcuts.base.utils.StatisticsUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E11: the app's start switches the statistics service on; the events the app reports then reach it. */
@RunWith(RobolectricTestRunner::class)
class StatisticsUpdateHelperTest {
    @Test
    fun eventsReachTheStatisticsServiceOnceTheAppHasStarted() {
        assertTrue(runBlocking { StatisticsUtils.reportAndCheck("event_test", mapOf("k" to "v")) })
        assertTrue(runBlocking { StatisticsUtils.reportAndCheck("event_test", null) })
    }
}
