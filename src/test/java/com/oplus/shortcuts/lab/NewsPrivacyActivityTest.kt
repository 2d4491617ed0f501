/*
 * Opens NewsPrivacyActivity by its component with chosen consent flags in PreloadUtils, then
 * checks whether the page closes and whether the update statement becomes agreed. The helper open
 * first resets the agreement defaults, clears the update statement and sets the recommendation
 * flag. It then takes the activity through setup and idles the main looper, so posted work has run
 * before any assert.
 */
package com.oplus.shortcuts.lab

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.base.utils.PreloadUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import androidx.appcompat.app.AlertDialog

/**
 * The news privacy page (no in-app opener; reached by its component) closes once the statements are agreed and
 * completes the update statement when personalised recommendations were already agreed; otherwise it asks for it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NewsPrivacyActivityTest {

    @Before
    fun setUp() {
        // Gives the data directory 1,000,000 blocks of free space, so the app does not exit at
        // start.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // This is a JVM-wide system property, so it stays set for later tests in the same process.
        System.setProperty("robolectric.bindRealServices", "true")
    }

    private fun open(personalRecommend: Boolean): NewsPrivacyActivity {
        val app = RuntimeEnvironment.getApplication()
        // The defaults are reset first, so the two setters below are the only flags that differ
        // between the tests.
        PreloadUtils.resetAgreementDefaults()
        PreloadUtils.setAgreeUpdateStatement(false)
        PreloadUtils.setPersonalRecommend(personalRecommend)
        val intent = Intent().setComponent(ComponentName(app, NewsPrivacyActivity::class.java))
        val activity = Robolectric.buildActivity(NewsPrivacyActivity::class.java, intent).setup().get()
        // Runs what setup posted to the main looper, so a finish or a dialog shown from posted
        // work is visible to the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun agreedStatementsCloseThePageAndCompleteTheUpdateStatement() {
        assertTrue(open(personalRecommend = true).isFinishing)
        assertTrue(PreloadUtils.getAgreeUpdateStatement())
    }

    /** Without the personalised-recommendation consent the page stays and asks; agreeing sets the update statement. */
    @Test
    fun withoutRecommendationConsentThePageAsksAndAgreeingSetsTheUpdateStatement() {
        val activity = open(personalRecommend = false)
        // The latest dialog Robolectric saw is cast to the AppCompat AlertDialog; any other dialog
        // type here fails the cast.
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(consent.isShowing)
        assertFalse(activity.isFinishing)
        assertFalse(PreloadUtils.getAgreeUpdateStatement())

        // The click is followed by an idle, so the work it posts has set the statement and
        // finished the page before the asserts.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PreloadUtils.getAgreeUpdateStatement())
        assertTrue(activity.isFinishing)
    }
}
