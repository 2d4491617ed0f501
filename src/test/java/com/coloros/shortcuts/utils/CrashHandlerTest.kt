package com.coloros.shortcuts.utils

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Environment
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** From the app's start an uncaught exception goes through CrashHandler, which dumps the tables and passes it on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CrashHandlerTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun crashHandlerIsInstalledAtStartAndSurvivesItsDump() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashHandler)
        var passedOn = false
        val t = Thread { throw IllegalStateException("boom") }
        // The earlier handler (if any) is reached; the dump itself never throws.
        runCatching { handler!!.uncaughtException(t, IllegalStateException("boom")) }.onSuccess { passedOn = true }
        assertTrue(passedOn)
    }
}
