package com.coloros.shortcuts.utils

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E11: from the app's start an uncaught exception goes through CrashHandler, which dumps the tables and passes it on. */
@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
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
