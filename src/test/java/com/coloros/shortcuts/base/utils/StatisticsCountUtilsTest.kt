/*
 * Checks that starting SettingActivity is counted in the shortcut_stat preferences, and that
 * reportCounts reports and clears these counts only when 12 hours have passed since the report
 * time saved there. The test first runs a report so a window opens and the time is saved. It then
 * records two page starts and sees a second report refused with the counts kept. Last, it moves
 * the saved time 13 hours back and sees the counts cleared.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.content.Intent
import android.os.Environment
import com.coloros.shortcuts.ui.setting.SettingActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/** Page starts are counted in the app's preferences and kept until the next 12-hour report window, which reports and clears them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StatisticsCountUtilsTest {

    /**
     * Registers free space on the data partition before the lazily created application starts,
     * since the app exits at start when the partition reads full.
     */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    /**
     * Counts and the report time are written asynchronously, so the condition is polled every 20
     * ms while the main looper is idled, and the test fails with the named step after 10 seconds.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun pageStartsAreKeptUntilTheNextReportWindow() {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val stat = app.getSharedPreferences("shortcut_stat", Context.MODE_PRIVATE)
        // Counts are stored as JSON text in one string, so they are checked by substring.
        val pageStarts = { stat.getString("event_page_start_cnt", "")!! }
        // a report pass opens a 12-hour window in which nothing is reported
        assertTrue(runBlocking { StatisticsCountUtils.reportCounts() })
        // Reporting saves the time of this pass, and that time opens the window checked below.
        waitUntil("report time saved") { stat.getLong("sp_key_statistics_count_last_report_time", 0) > 0 }
        repeat(2) { n ->
            Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().destroy()
            // After start n + 1 the entry for SettingActivity must show cnt 1, then 2.
            waitUntil("page start ${n + 1}") { pageStarts().contains("\"page\":\"SettingActivity\"") && pageStarts().contains("\"cnt\":${n + 1}") }
        }
        // Still inside the window, so nothing is reported and both starts stay counted.
        assertFalse(runBlocking { StatisticsCountUtils.reportCounts() })
        assertTrue(pageStarts().contains("\"cnt\":2"))

        // 13 hours later
        stat.edit().putLong("sp_key_statistics_count_last_report_time", System.currentTimeMillis() - 13 * 3600_000L).commit()
        // 13 hours is past the 12-hour window, so this pass reports and then clears the counts.
        assertTrue(runBlocking { StatisticsCountUtils.reportCounts() })
        waitUntil("counts cleared") { !pageStarts().contains("SettingActivity") }
    }
}
