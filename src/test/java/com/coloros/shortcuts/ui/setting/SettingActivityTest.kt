package com.coloros.shortcuts.ui.setting

import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.ui.setting.about.SettingCommonActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private fun find(fm: FragmentManager): Fragment? =
        fm.fragments.firstOrNull { it is SettingFragment } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }

    /** U30: Settings lists its items; notification management opens the system page for this app, About opens About. */
    @Test
    fun settingsOpenNotificationManagementAndAbout() {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = find(activity.supportFragmentManager) as PreferenceFragmentCompat

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.findPreference<Preference>("NOTIFY_MANAGE")!!.performClick()
        val notify = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.action)
        assertEquals(app.packageName, notify.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.findPreference<Preference>("ABOUT")!!.performClick()
        val about = shadowOf(app).nextStartedActivity
        assertEquals(SettingCommonActivity::class.java.name, about.component?.className)
        assertEquals("fragment_about", about.getStringExtra("fragment_type"))
    }
}
