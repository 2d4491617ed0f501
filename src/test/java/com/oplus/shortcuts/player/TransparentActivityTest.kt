package com.oplus.shortcuts.player

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

/** The one-tap start hands off to the player and never stays on screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TransparentActivityTest {

    @Before
    fun storage() {
        // the app exits at start when storage looks full
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
    }

    @Test
    fun finishesAtOnceAndOpensNothingWhileNothingPlays() {
        val activity = Robolectric.buildActivity(TransparentActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
