/*
 * Checks that a TimeMatcher built from "08:35" accepts the minute count 515 (8 × 60 + 35) and
 * rejects 516.
 */
package com.coloros.shortcuts.ui.component.type.time

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeMatcherTest {
    @Test
    fun matchesMinuteCountAgainstHourMinuteText() {
        val matcher = TimeMatcher("08:35")
        assertTrue(matcher("515"))
        assertFalse(matcher("516"))
    }
}
