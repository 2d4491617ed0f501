package com.coloros.shortcuts.cardedit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Rect
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import com.coloros.shortcuts.cardedit.functioncard.BaseFunctionPickFragment
import com.coloros.shortcuts.saveWindowPng
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.texts
import com.coloros.shortcuts.ui.component.windows
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.util.concurrent.TimeUnit

/**
 * A card opened in its editor from My cards shows, under its title bar (itself under the status bar), the
 * card's preview and below it the controls, above the save button; each part on screen and none over another.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardEditorScreensTest {

    /** The app exits at start on a full data partition; Robolectric reports 0 free bytes unless told. */
    @Before
    fun roomOnTheDataPartition() =
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)

    @Suppress("UNCHECKED_CAST")
    private fun open(scid: Int, option: CardOption): Activity {
        val app = RuntimeEnvironment.getApplication()
        val source = SourceCard().apply {
            this.scid = scid
            cardOption = option
        }
        SourceCardRepo.getInstance().insertAll(listOf(source))
        val intent = BaseCardEditActivity.createIntent(app, source, isFromMy = true)!!
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(30) } // the card loads on an IO thread
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    private fun frame(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /** The title bar, the preview, the [controls] and the save button, each shown, in this order from the top. */
    private fun assertLaidOut(activity: Activity, preview: Int, controls: List<Int>, name: String) {
        saveWindowPng(activity.window.decorView, name)
        val toolbar = activity.findViewById<View>(ViewIds.toolbar)
        val save = activity.findViewById<TextView>(ViewIds.save_card)
        val parts = listOf(toolbar, activity.findViewById(preview)) + controls.map { activity.findViewById<View>(it) } + save
        for (part in parts) {
            assertTrue("$name: ${part.javaClass.simpleName} not shown", part.isShown && part.width > 0 && part.height > 0)
        }
        val statusBar = activity.resources.getDimensionPixelSize(activity.resources.getIdentifier("status_bar_height", "dimen", "android"))
        assertTrue("$name: title bar under the status bar", frame(toolbar).top >= statusBar)
        parts.zipWithNext { upper, lower ->
            assertTrue("$name: ${lower.javaClass.simpleName} over ${upper.javaClass.simpleName}", frame(lower).top >= frame(upper).bottom)
        }
        assertTrue("$name: the save button has no text", save.text.isNotEmpty())
        assertTrue("$name: save button off the window", frame(save).bottom <= activity.window.decorView.height)
    }

    @Test
    fun theTextAndClockEditorsShowTheirPreviewAndControls() {
        val text = open(5001, CardOption.TimedPhotoCard().also { it.templateType = 50002; it.text = "Hello" })
        assertLaidOut(text, ViewIds.ccv_container, listOf(ViewIds.lti_text_show, ViewIds.csv_text_color, ViewIds.csv_bg_color), "card_edit_text")
        text.finish()

        val clock = open(3001, CardOption.BasicCard().also { it.templateType = 30002 })
        assertLaidOut(clock, ViewIds.ccv_container, listOf(ViewIds.csv_bg_color, ViewIds.csv_text_color), "card_edit_clock")
    }

    /** An editor closes when the smart engine package, which draws the cards, is removed. */
    @Test
    fun anEditorClosesWhenTheSmartEngineIsRemoved() {
        val clock = open(3002, CardOption.BasicCard().also { it.templateType = 30001 })
        clock.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.oplus.smartengine")))
        ShadowLooper.idleMainLooper()
        assertTrue(clock.isFinishing)
    }

    /** The photo editor shows the row that picks the photo, and the card's text, between the preview and the colours. */
    @Test
    fun thePhotoEditorShowsItsPhotoRowAndControls() {
        val activity = open(4001, CardOption.PhotoCard().also { it.templateType = 40002; it.text = "Beach" })
        assertLaidOut(activity, ViewIds.photo_card_image_cv,
            listOf(ViewIds.photo_card_select_layout, ViewIds.lti_text_show, ViewIds.csv_text_color, ViewIds.csv_bg_color), "card_edit_photo")
    }

    /** Taps [row], the editor's function row, and saves the function panel it opens as [name]; returns the texts the panel shows. */
    private fun openFunctionPanel(activity: Activity, row: Int, name: String): List<String> {
        activity.findViewById<View>(row).performClick()
        val pick = await("function panel") { find((activity as FragmentActivity).supportFragmentManager, BaseFunctionPickFragment::class.java) as? BaseFunctionPickFragment<*, *> }
        await("function list") { pick.adapter.functions.takeIf { it.isNotEmpty() } }
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(30) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val panel = windows().last()
        saveWindowPng(panel, name)
        return texts(panel)
    }

    /**
     * The function editors show the row that edits the card's functions, with its words, between the preview and the
     * colours; the row opens the panel that lists the functions by category, under the card's function slots.
     */
    @Test
    fun theAggregationAndQuickFunctionEditorsShowTheirFunctionRowAndControls() {
        storeFunctionList()
        val aggregation = open(2001, CardOption.FunctionListCard().also {
            it.templateType = 20001; it.templateName = "Tools 2x2"; it.functionIds.addAll(listOf(201, 202, 203, 204))
        })
        assertLaidOut(aggregation, ViewIds.aggregation_card_image_cv,
            listOf(ViewIds.edit_aggregation_function, ViewIds.csv_text_color, ViewIds.csv_bg_color), "card_edit_aggregation")
        assertTrue(aggregation.findViewById<TextView>(ViewIds.tv_edit_function).text.isNotEmpty())
        val aggregationPanel = openFunctionPanel(aggregation, ViewIds.edit_aggregation_function, "card_edit_aggregation_functions")
        assertTrue("$aggregationPanel", aggregationPanel.containsAll(listOf("Tools", "Scan", "Alarm")))
        aggregation.finish()

        val quickFunction = open(1001, CardOption.FunctionCard().also { it.templateType = 10001; it.functionId = 201 })
        assertLaidOut(quickFunction, ViewIds.ccv_container,
            listOf(ViewIds.edit_quick_function, ViewIds.csv_text_color, ViewIds.csv_bg_color), "card_edit_quick_function")
        assertTrue(quickFunction.findViewById<TextView>(ViewIds.tv_edit_function).text.isNotEmpty())
        val quickFunctionPanel = openFunctionPanel(quickFunction, ViewIds.edit_quick_function, "card_edit_quick_function_functions")
        assertTrue("$quickFunctionPanel", quickFunctionPanel.containsAll(listOf("Tools", "Scan", "Alarm")))
    }
}
