package com.oplus.shortcuts.player

import android.app.Application
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** L4: the one-tap start hands off to the player and never stays on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransparentActivityTest {

    @Test
    fun finishesAtOnceAndOpensNothingWhileNothingPlays() {
        app.AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(TransparentActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
