package com.oplus.shortcuts.lab.player.ui

import android.app.Application
import android.os.Looper
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** L5: the playlist page is a bottom sheet; closing the sheet closes the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaylistActivityTest {

    @Test
    fun closingTheSheetClosesThePage() {
        app.AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(PlaylistActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("playlist") as DialogFragment
        assertFalse(activity.isFinishing)

        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }
}
