/*
 * Checks that the player's playlist action leads to PlaylistActivity, which shows a dialog
 * fragment tagged "playlist" and finishes once that fragment is dismissed. setUp gives the data
 * directory free space and turns on Robolectric's real-service binding, and tearDown clears that
 * property so later tests in the same JVM don't inherit it. The test starts from a plain Activity,
 * captures the intent that startPlayListPage fires, resolves it through the package manager to
 * confirm its target, and then launches that same intent.
 */
package com.oplus.shortcuts.lab.player.ui

import android.app.Activity
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.oplus.shortcuts.player.impl.PlayStation
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowStatFs

/** The playlist page, opened by the player's "playlist" action, is a bottom sheet; closing the sheet closes the page. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PlaylistActivityTest {

    @Before
    fun setUp() {
        // Registers a million total, free and available blocks for the data directory, so the
        // app's storage check sees plenty of room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        System.setProperty("robolectric.bindRealServices", "true")
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.bindRealServices")
    }

    @Test
    fun closingTheSheetClosesThePage() {
        val app = RuntimeEnvironment.getApplication()
        // Precondition: the page has to be reported available before the test opens it.
        assertTrue(PlayStation.instance.isPlayListPageAvailable(app))
        // the control bar opens it from the screen it sits on
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlayStation.instance.startPlayListPage(screen)
        // Robolectric only records started intents and launches nothing, so the activity is built
        // by hand from this intent below.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(PlaylistActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(PlaylistActivity::class.java, intent).setup().get()
        // Lets the posted work that shows the sheet run; without it findFragmentByTag returns null
        // and the cast fails.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("playlist") as DialogFragment
        assertFalse(activity.isFinishing)

        sheet.dismiss()
        // The dismissal is handled through the main looper, so it has to be idled before
        // isFinishing can turn true.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }
}
