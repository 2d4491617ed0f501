package com.coloros.shortcuts.helper

import com.coloros.shortcuts.base.utils.StatisticsUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Environment
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** The app's start switches the statistics service on; the events the app reports then reach it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StatisticsUpdateHelperTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun eventsReachTheStatisticsServiceOnceTheAppHasStarted() {
        assertTrue(runBlocking { StatisticsUtils.reportAndCheck("event_test", mapOf("k" to "v")) })
        assertTrue(runBlocking { StatisticsUtils.reportAndCheck("event_test", null) })
    }
}
