/*
 * Robolectric tests drive the Settings screen: each test resets the agreements, builds
 * SettingActivity, runs the main looper, then finds the settings fragment and clicks its
 * preferences by key. Started activities are read back from the shadow application's queue of
 * intents. One test puts a fake content provider in place before the screen opens, so the version
 * row sees a newer version offered. It then checks the update sheet's layout and the row's text
 * after the button is tapped. Another test pauses and resumes the activity after About to check
 * that the version row's status is refreshed.
 */
package com.coloros.shortcuts.ui.setting

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import com.coloros.shortcuts.R
import com.coloros.shortcuts.saveWindowPng
import com.coloros.shortcuts.ui.component.windowRect
import com.coloros.shortcuts.utils.OplusBottomSheetDialog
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingActivityTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        // Registers 100,000 total, free and available blocks for the data directory, so the
        // start-up free-space check finds room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // With lazy application loading, this first access creates the app, so the storage stats
        // must be registered before it.
        RuntimeEnvironment.getApplication()
    }

    /**
     * Looks at this manager's own fragments first, then recurses into each fragment's child
     * manager and returns the first match; it returns null when no level holds a SettingFragment.
     */
    private fun find(fm: FragmentManager): Fragment? =
        fm.fragments.firstOrNull { it is SettingFragment } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }

    /** Opens Settings with every function agreed, as from the My tab's menu; returns its preference page. */
    private fun openSettings(): PreferenceFragmentCompat {
        // Resets the agreement flags first, since the tests otherwise start from whatever state
        // earlier tests left.
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        // Runs posted work so the fragments are attached before the search; without it the cast
        // below can meet null and throw.
        ShadowLooper.idleMainLooper()
        return find(activity.supportFragmentManager) as PreferenceFragmentCompat
    }

    /** Notification management opens the system page for this app, About opens About, help and feedback the feedback page. */
    @Test
    fun settingsOpenNotificationManagementAndAbout() {
        val app = RuntimeEnvironment.getApplication()
        val fragment = openSettings()

        // Moves the simulated clock a second forward, so each click below comes a second after the
        // one before it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.findPreference<Preference>("NOTIFY_MANAGE")!!.performClick()
        // Takes the oldest queued started intent, so each read sees the intent from the click just
        // before it.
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
        // This takes a third intent off the queue; the two before it were already consumed above.
        assertEquals(ShortcutFeedbackActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /** The version row shows the app's version. */
    @Test
    fun versionRowShowsTheAppVersion() {
        val app = RuntimeEnvironment.getApplication()
        val fragment = openSettings()

        val version = fragment.findPreference<Preference>("VERSION_NAME")!!.summary.toString()
        assertTrue(version.isNotEmpty())
        // The expected value is read from the package manager for the running package, not
        // hard-coded.
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, version)
    }

    /** The system update service's offer of a newer version of this app, as the self-update SDK reads it. */
    class UpdateOffer : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection and selection and returns one row whose pkg is the first
         * selection argument; the size 5242880 is 5 × 1024 × 1024 bytes.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("pkg", "version_name", "description", "size")).apply { addRow(arrayOf(args!![0], "9.9.9", "Faster shortcuts", 5242880L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, args: Array<String>?) = 0
    }

    /**
     * With a newer version offered, tapping the version row opens the update sheet, whose icon, summary,
     * notes and "update now" button stand one under another; tapping the button starts the update.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun versionRowOpensTheUpdateSheet() {
        // The provider must be in place before the screen opens, since the activity reads the
        // offer while it starts.
        ShadowContentResolver.registerProviderInternal("com.oplus.sau.provider", UpdateOffer())
        val fragment = openSettings()
        val version = fragment.findPreference<Preference>("VERSION_NAME")!!
        // Clicks the bound row view rather than the preference, so the click goes through the
        // list's item view; the view holder must be laid out or the !! fails.
        val position = (fragment.listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(version)
        fragment.listView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        val sheet = ShadowDialog.getLatestDialog() as OplusBottomSheetDialog
        assertTrue(sheet.isShowing)
        // The ids are listed from top to bottom, and the overlap check below depends on this
        // order.
        val views = listOf(R.id.img_icon, R.id.update_summary, R.id.txt_update_content, R.id.progress_large).map { sheet.contentView.findViewById<View>(it) }
        assertTrue((views[1] as TextView).text.contains("9.9.9"))
        assertEquals("Faster shortcuts", (views[2] as TextView).text.toString())
        saveWindowPng(sheet.window!!.decorView, "settings_update_sheet")
        // zipWithNext checks icon→summary, summary→notes and notes→button; each upper view needs a
        // positive height and must end at or above the next one's top in window coordinates.
        views.zipWithNext { upper, lower -> assertTrue("${upper.id} overlaps ${lower.id}", upper.height > 0 && windowRect(upper).bottom <= windowRect(lower).top) }

        views[3].performClick()
        ShadowLooper.idleMainLooper()
        // After the button is tapped and the looper has run, the version row's assignment text
        // must read the "updating" string.
        assertEquals(fragment.getString(R.string.updating), (fragment.listView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.assignment)).text.toString())
    }

    /** Back from About, the version row shows the result of a new check instead of "checking" for good. */
    @Test
    fun versionRowIsCheckedAgainOnReturnFromAbout() {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        // Keeps the controller rather than the activity so the lifecycle can be driven later.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        ShadowLooper.idleMainLooper()
        val fragment = find(settings.get().supportFragmentManager) as PreferenceFragmentCompat

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.findPreference<Preference>("ABOUT")!!.performClick()
        ShadowLooper.idleMainLooper()
        // Pause then resume stands in for coming back from About; the version row's status must be
        // refreshed on resume.
        settings.pause().resume()
        ShadowLooper.idleMainLooper()

        val version = fragment.findPreference<Preference>("VERSION_NAME")!!
        val position = (fragment.listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(version)
        val row = fragment.listView.findViewHolderForAdapterPosition(position)!!.itemView
        // Expects the "newest" result rather than the checking state.
        assertEquals(fragment.getString(R.string.had_newest), row.findViewById<TextView>(R.id.assignment).text.toString())
    }
}
