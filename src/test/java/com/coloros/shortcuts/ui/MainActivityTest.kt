/*
 * Drives MainActivity under Robolectric through its first-run user statement and through intents
 * it receives from outside. Each test starts the activity with launch, then finds dialogs through
 * ShadowDialog and clicks them by their visible text. Whether the statement will show again is
 * read straight from the "local_config" preferences. Tests meant to start past the statement call
 * PreloadUtils.resetAgreementDefaults first, and from then on they expect no dialog. The device
 * key store is installed once per class, before the first test's setup runs.
 */
package com.coloros.shortcuts.ui

import android.os.Environment
import com.coloros.shortcuts.base.utils.DeviceKeyStore
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.RuntimeEnvironment
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.ui.discovery.DiscoveryFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The start with its user statement, and MainActivity's intents from outside. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainActivityTest {

    @Before
    fun startWithFreeStorage() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // The application is loaded lazily under LazyApplication, so it is first touched here,
        // after the free-storage stats are registered, and its start sees them.
        RuntimeEnvironment.getApplication()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun installDeviceKeyStore() = DeviceKeyStore.install()
    }

    /**
     * A getter rather than a stored value, so each use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The default intent is a plain explicit start of MainActivity.
     */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Runs the work posted during start, so a dialog shown after resume already exists when
        // the test looks for it.
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun click(dialog: Dialog, text: String) {
        // Depth-first walk that returns the first TextView whose text equals the given text
        // exactly. Unlike shownText, it also matches views that are not shown.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The first search only supplies the failure message. The result is not kept, so the view
        // is looked up again before the click.
        assertNotNull("no '$text' in the dialog", find(dialog.window!!.decorView))
        find(dialog.window!!.decorView)!!.performClick()
        // Lets the click's posted work run, so the dismissal and any next dialog have happened
        // before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Defaults to true when the key is absent, so a fresh install reads as "statement still to
     * show".
     */
    private fun statementShouldShow() = app.getSharedPreferences("local_config", Context.MODE_PRIVATE)
        .getBoolean("privacy_dialog_should_show", true)

    @Test
    fun firstRunAgreeShowsDiscoverySortAndMyTabs() {
        val activity = launch()
        val statement = ShadowDialog.getLatestDialog()
        assertTrue("no user statement on first run", statement.isShowing)

        // Agreeing must dismiss the statement and store false under privacy_dialog_should_show.
        click(statement, app.getString(R.string.short_cut_privacy_dialog_positive))

        assertFalse(statement.isShowing)
        assertFalse(statementShouldShow())
        assertEquals(View.VISIBLE, activity.getCoordinatorLayout().visibility)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.cnv_bottom_menu_tab).menu
        // The bottom bar must hold exactly these three tabs, in this order.
        assertEquals(
            listOf(R.id.tab_discovery, R.id.tab_sort, R.id.tab_my),
            (0 until tabs.size()).map { tabs.getItem(it).itemId }
        )
        assertTrue(activity.getFragmentAt(0) is DiscoveryFragment)
        // a tap on "My" shows the third page
        activity.findViewById<View>(R.id.tab_my).performClick()
        ShadowLooper.idleMainLooper()
        // Index 2 is the third page, which the "My" tab shows.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.viewpager).currentItem)
    }

    @Test
    fun refusingTheStatementClosesTheAppAndAsksAgainNextTime() {
        val activity = launch()
        // Disagreeing does not close the app at once; it brings up a second dialog.
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.statement_disagree))
        // the second sheet (limited statement) offers agree or leave
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second.isShowing)
        // Cancel on the second dialog is the "leave" choice, which finishes the activity without
        // storing the agreement.
        click(second, app.getString(R.string.color_runtime_warning_dialog_cancel))

        assertTrue(activity.isFinishing)
        assertTrue(statementShouldShow())
        // Clears the dialog record, so the check after the relaunch can only pass on a dialog
        // shown by the new launch.
        ShadowDialog.reset()
        launch()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The link in the statement's text opens the base-function sheet. */
    @Test
    fun statementLinkOpensTheBaseFunctionSheet() {
        launch()
        val statement = ShadowDialog.getLatestDialog()

        val sheet = openBaseFunctionSheet(statement)

        assertTrue(sheet.isShowing)
        assertFalse(statement.isShowing)
        assertNotNull(shownText(sheet.window!!.decorView, app.getString(R.string.user_base_function_statement_title)))
    }

    /** Taps the statement's link to the base-function sheet and returns that sheet. */
    private fun openBaseFunctionSheet(statement: Dialog): Dialog {
        // the statement's text after the scene service's name holds the link
        val tail = Html.fromHtml(app.getString(R.string.user_statement_content_3_03, "NAME"), 0).toString().substringAfter("NAME")
        // Formats the string with "NAME" standing for the service name, strips the HTML and keeps
        // the text after "NAME". findViewsWithText matches views whose text contains it, and
        // single() requires exactly one TextView to match.
        val body = ArrayList<View>().also { statement.window!!.decorView.findViewsWithText(it, tail, View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<TextView>().single()
        (body.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single().onClick(body)
        // Runs the work the link's onClick posted, so the latest dialog is the sheet and not the
        // statement.
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Skips views that are not shown, so a hidden copy of the same text does not count as
     * displayed.
     */
    private fun shownText(root: View, text: String): TextView? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shownText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * getLocationInWindow fills the x and y of the view; index 1 is its top edge in window
     * coordinates.
     */
    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    /** The base-function sheet shows its title, text and buttons one under another; agreeing to it opens the app with the basic functions only. */
    @Test
    fun agreeingToBasicFunctionsOpensTheAppWithoutPersonalRecommendation() {
        val activity = launch()
        val sheet = openBaseFunctionSheet(ShadowDialog.getLatestDialog())
        val agree = app.getString(R.string.short_cut_privacy_dialog_positive)
        // The list is in expected top-to-bottom order: title, content, agree, back. A missing view
        // fails with its text in the message.
        val texts = listOf(app.getString(R.string.user_base_function_statement_title),
            app.getString(R.string.user_base_function_statement_content3_03), agree, app.getString(R.string.back))
            .map { text -> shownText(sheet.window!!.decorView, text).also { assertNotNull("'$text' not shown", it) }!! }
        // Checks each neighbouring pair, for example title then content: the bottom of the upper
        // view must not pass the top of the lower one, so the four do not overlap.
        texts.zipWithNext().forEach { (above, below) ->
            assertTrue("'${above.text}' over '${below.text}'", top(above) + above.height <= top(below))
        }

        click(sheet, agree)

        assertFalse(sheet.isShowing)
        assertFalse(statementShouldShow())
        // This path stores only the basic-function agreement; personalized recommendation stays
        // off.
        assertTrue(PreloadUtils.getAgreeBasicFunction())
        assertFalse(PreloadUtils.getAgreePersonalizedRecommend())
        assertEquals(View.VISIBLE, activity.getCoordinatorLayout().visibility)
    }

    /** "Back" on the base-function sheet returns to the user statement. */
    @Test
    fun backOnTheBaseFunctionSheetShowsTheStatementAgain() {
        val activity = launch()
        val statement = ShadowDialog.getLatestDialog()
        val sheet = openBaseFunctionSheet(statement)

        click(sheet, app.getString(R.string.back))

        assertFalse(sheet.isShowing)
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again.isShowing)
        // The agree button is visible again, which shows the statement itself came back, not some
        // other dialog.
        assertNotNull(shownText(again.window!!.decorView, app.getString(R.string.short_cut_privacy_dialog_positive)))
        assertFalse(activity.isFinishing)
        assertTrue(statementShouldShow())
    }

    @Test
    fun agreementIsKeptSoTheNextStartShowsNoStatement() {
        PreloadUtils.resetAgreementDefaults()
        val activity = launch()
        // With the agreement already set, launch shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, activity.getCoordinatorLayout().visibility)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewpager).currentItem)
    }

    @Test
    fun tabExtrasOpenMyAndAreConsumed() {
        PreloadUtils.resetAgreementDefaults()
        val intent = Intent(app, MainActivity::class.java)
        // tableId 2 selects the third tab, "My".
        EncryptionUtil.putEncryptExtra(intent, tableId = 2, shortcutId = 5)

        val activity = launch(intent)

        assertEquals(2, activity.findViewById<ViewPager2>(R.id.viewpager).currentItem)
        // The encrypted extra is removed once it has been handled.
        assertFalse(activity.intent.hasExtra("encrypt_id"))
    }

    @Test
    fun skipToSpecialAutoShortcutRelaunchesWithTheMyTabAndTheShortcut() {
        PreloadUtils.resetAgreementDefaults()
        val activity = launch(
            Intent("oplus.shortcut.autoshortcut.SKIP_TO_SPECIAL_AUTO_SHORTCUT").setPackage(app.packageName)
                .setClass(app, MainActivity::class.java).putExtra("targetShortcutId", 7)
        )

        // The activity does not switch tabs itself; it starts MainActivity again, and that started
        // intent is checked here.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // targetShortcutId 7 comes back as shortcutId 7, paired with tableId 2 for the "My" tab.
        val data = EncryptionUtil.decryptIdExtraData(next)
        assertEquals(2, data.tableId)
        assertEquals(7, data.shortcutId)
    }

    @Test
    fun searchRouterIntentFromAnUnknownCallerIsIgnored() {
        PreloadUtils.resetAgreementDefaults()
        val activity = launch(
            Intent("oplus.shortcut.action.SEARCH_ROUTER_AUTO_SHORT").setClass(app, MainActivity::class.java)
                .putExtra("intent_extra_data_key", "3")
        )
        // not from a launcher package: no jump to My, the activity stays up
        assertFalse(activity.isFinishing)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewpager).currentItem)
        // Even when the intent is ignored, the extra is removed from the activity's intent.
        assertFalse(activity.intent.hasExtra("intent_extra_data_key"))
    }
}
