package com.coloros.shortcuts.ui.setting

import android.content.Intent
import android.os.Environment
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.ui.setting.about.SettingCommonActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingActivityTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private fun find(fm: FragmentManager): Fragment? =
        fm.fragments.firstOrNull { it is SettingFragment } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }

    /** Opens Settings with every function agreed, as from the My tab's menu; returns its preference page. */
    private fun openSettings(): PreferenceFragmentCompat {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        return find(activity.supportFragmentManager) as PreferenceFragmentCompat
    }

    /** U30: notification management opens the system page for this app, About opens About, help and feedback the feedback page. */
    @Test
    fun settingsOpenNotificationManagementAndAbout() {
        val app = RuntimeEnvironment.getApplication()
        val fragment = openSettings()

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

        // with every function agreed, help and feedback opens the feedback page without asking
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.findPreference<Preference>("HELP_AND_FEEDBACK")!!.performClick()
        assertEquals(ShortcutFeedbackActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /** U30: the version row shows the app's version. */
    @Test
    fun versionRowShowsTheAppVersion() {
        val app = RuntimeEnvironment.getApplication()
        val fragment = openSettings()

        val version = fragment.findPreference<Preference>("VERSION_NAME")!!.summary.toString()
        assertTrue(version.isNotEmpty())
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, version)
    }
}
