package com.oplus.shortcuts.lab.player.ui

import android.os.Looper
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment

/** L5: the playlist page is a bottom sheet; closing the sheet closes the page. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PlaylistActivityTest {

    @Before
    fun storage() {
        // the app exits at start when storage looks full
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
    }

    @Ignore("androidx.databinding.DataBinderMapperImpl is not in the build yet (build-excludes.txt, with MainActivity)")
    @Test
    fun closingTheSheetClosesThePage() {
        val activity = Robolectric.buildActivity(PlaylistActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("playlist") as DialogFragment
        assertFalse(activity.isFinishing)

        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }
}
