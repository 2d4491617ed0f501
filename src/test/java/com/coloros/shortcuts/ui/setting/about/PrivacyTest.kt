package com.coloros.shortcuts.ui.setting.about

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowEnvironment
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.saveWindowPng
import com.coloros.shortcuts.ui.setting.about.personalinfo.CollectPersonalInfoActivity
import com.coloros.shortcuts.ui.setting.about.opensource.OpenSourceFragment
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyFragment
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import settings.share.ThirdInfoShareNewFragment

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PrivacyTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // one external storage for the class: the FileProvider keeps the roots it first read
        ShadowEnvironment.setExternalStorageDirectory(externalStorage.toPath())
        RuntimeEnvironment.getApplication()
    }

    companion object {
        private val externalStorage: File by lazy { Files.createTempDirectory("external-storage").toFile() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun find(fm: FragmentManager, type: Class<*>): Fragment? =
        fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, type) }

    /** The privacy page withdraws consent: after confirming, every agreement is cleared and the app closes. */
    @Test
    fun withdrawingConsentClearsTheAgreementsAndClosesTheApp() {
        PreloadUtils.resetAgreementDefaults()
        val intent = Intent(app, SettingCommonActivity::class.java).putExtra("fragment_type", "fragment_privacy")
        val activity = Robolectric.buildActivity(SettingCommonActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = find(activity.supportFragmentManager, PrivacyFragment::class.java) as PrivacyFragment

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.findPreference<Preference>("ABOUT_REVERSE_PRIVACY_AGREE")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        repeat(50) { if (!activity.isFinishing) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }

        assertTrue(activity.isFinishing)
        assertFalse(PreloadUtils.isStatementAgreed())
        assertFalse(PreloadUtils.getAgreeBasicFunction())
    }

    /** The policy pages open by their action with target_page: the open-source licences, the third-party list, the earlier policy. */
    @Test
    fun policyPagesOpenByTargetPage() {
        PreloadUtils.resetAgreementDefaults()
        for ((page, type) in listOf("open_source" to OpenSourceFragment::class.java,
                "about_third_part_list_new" to ThirdInfoShareNewFragment::class.java,
                "about_privacy_policy" to PrivacyPolicyFragment::class.java)) {
            val activity = openPage(page)
            assertNotNull(page, find(activity.supportFragmentManager, type))
        }
    }

    /**
     * The policy page's download link saves the policy text: to Downloads, or, where that folder is
     * not the FileProvider's (as under Robolectric), to a file the user picks as "<title>v3.txt".
     */
    @Test
    fun downloadSavesThePolicyToAPickedFile() {
        PreloadUtils.resetAgreementDefaults()
        val activity = openPage()

        activity.findViewById<TextView>(R.id.download).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals(app.getString(R.string.settings_privacy_statement_076_shortcut) + "v3.txt",
            picker.getStringExtra(Intent.EXTRA_TITLE))
        val chosen = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fpolicy.txt")
        val written = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(chosen, written)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(chosen))
        ShadowLooper.idleMainLooper()

        // the saved text ends with the policy link line (the brand's sections are left out on an unknown brand)
        assertTrue(written.toString("UTF-8").endsWith(app.getString(R.string.shortcut_privacy_new_des_109) + "\r\n"))
    }

    /** The download link saves the policy to Downloads: the paragraphs the page shows, in their order. */
    @Test
    fun downloadSavesThePolicyShownOnThePageToDownloads() {
        // as on a device, the public Downloads folder lies in the external storage the FileProvider serves
        ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage.toPath())
        PreloadUtils.resetAgreementDefaults()
        val activity = openPage()
        val name = app.getString(R.string.settings_privacy_statement_076_shortcut) + "v3.txt"
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        val written = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(
            FileProvider.getUriForFile(app, "com.coloros.shortcuts.fileprovider", file), written)

        activity.findViewById<TextView>(R.id.download).performClick()
        ShadowLooper.idleMainLooper()

        fun texts(view: View): List<TextView> = when (view) {
            is TextView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // every paragraph shown below the download link, from the first one to the policy link
        val download = activity.findViewById<TextView>(R.id.download)
        val shown = texts(download.parent as View).filter { it.isShown && it !== download }
        assertTrue(shown.size > 50 && shown.all { it.text.isNotBlank() })
        assertEquals(app.getString(R.string.shortcut_privacy_new_des_update_0020), shown.first().text.toString())
        assertEquals(shown.joinToString("") { "${it.text}\r\n" }, written.toString("UTF-8"))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    /**
     * The policy page's link to the earlier policy opens it, and that page's download link saves its text to
     * Downloads: every paragraph the page shows, in the page's order (the permission and SDK tables between them).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun earlierPolicyOpensFromThePolicyPageAndSavesTheParagraphsItShows() {
        ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage.toPath())
        PreloadUtils.resetAgreementDefaults()
        val policy = openPage()
        tapWords(policy.findViewById(R.id.privacy_text_064), app.getString(R.string.shortcut_privacy_new_des_109_001))
        val earlier = shadowOf(app).nextStartedActivity
        assertEquals("about_privacy_policy", earlier.getStringExtra("target_page"))
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, earlier).setup().get()
        ShadowLooper.idleMainLooper()
        saveWindowPng(activity.window.decorView, "privacy_policy_earlier")
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            app.getString(R.string.settings_privacy_statement_076_shortcut) + ".txt")
        val written = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(
            FileProvider.getUriForFile(app, "com.coloros.shortcuts.fileprovider", file), written)

        val download = activity.findViewById<TextView>(R.id.download)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        (download.text as Spanned).getSpans(0, download.text.length, ClickableSpan::class.java).single().onClick(download)
        ShadowLooper.idleMainLooper()

        // the paragraphs shown below the download link, each a line of the saved text, in their order
        val page = download.parent as ViewGroup
        val shown = (0 until page.childCount).map { page.getChildAt(it) }
            .filterIsInstance<TextView>().filter { it.isShown && it !== download }
        val saved = written.toString("UTF-8")
        assertTrue(shown.size > 20 && shown.all { it.text.isNotBlank() })
        var from = 0
        for (text in shown.map { it.text.toString() }) {
            val at = saved.indexOf(text, from)
            assertTrue("'$text' saved after offset $from", at >= 0)
            from = at + text.length
        }
        assertTrue(saved.endsWith(shown.last().text.toString()))
    }

    /**
     * The new policy page makes a link of the words its paragraph names (the full text must hold the link's
     * text): tapping "personal information collection list" opens the collected-info page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tappingTheCollectedInfoLinkOpensThePersonalInfoList() {
        PreloadUtils.resetAgreementDefaults()
        val activity = openPage()
        saveWindowPng(activity.window.decorView, "privacy_policy")

        val paragraph = activity.findViewById<TextView>(R.id.privacy_text_011)
        val link = app.getString(R.string.shortcut_privacy_new_des_008_001)
        tapWords(paragraph, link)

        assertEquals(CollectPersonalInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** Opens a policy page as Settings does, by the activity's action and the page's name. */
    private fun openPage(page: String = "about_privacy_policy_new"): PrivacyPolicyActivity {
        val intent = Intent("com.colors.shortcuts.action.PrivacyPolicyActivity").setPackage(app.packageName)
            .putExtra("target_page", page)
        return Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    /** Taps [paragraph] in the middle of its [words] with real touch events, as a user taps a link; fails if they hold no link. */
    private fun tapWords(paragraph: TextView, words: String) {
        val start = paragraph.text.indexOf(words)
        val text = paragraph.text as Spanned
        assertTrue("no link on '$words' in '$text'", start >= 0 && text.getSpans(start, start + words.length, ClickableSpan::class.java).isNotEmpty())
        val offset = start + words.length / 2
        val layout = paragraph.layout
        val line = layout.getLineForOffset(offset)
        val x = paragraph.totalPaddingLeft + layout.getPrimaryHorizontal(offset)
        val y = paragraph.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val now = SystemClock.uptimeMillis()
        paragraph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        paragraph.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }
}
