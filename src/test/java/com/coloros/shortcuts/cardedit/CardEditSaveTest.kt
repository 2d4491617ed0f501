package com.coloros.shortcuts.cardedit

import android.app.Activity
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.cardedit.binding.EditQuickFunctionBinding
import app.cardedit.binding.RecyclerTabBinding
import app.dorroria.DorroRiaPickFragment
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import com.coloros.shortcuts.cardedit.adapter.FunctionEditAdapter
import com.coloros.shortcuts.cardedit.functioncard.aggregationcard.AggregationFunctionPickFragment
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.clickRow
import com.coloros.shortcuts.ui.component.find
import com.garberex.appcompat.button.COUILoadingButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * A catalogue card opened in its editor from My cards, given another text colour (or, on a function card,
 * other functions picked in its function panel) and saved, becomes one of My cards with that colour (or those
 * functions).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardEditSaveTest {

    /** The app exits at start on a full data partition; Robolectric reports 0 free bytes unless told. */
    @Before
    fun roomOnTheDataPartition() =
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)

    private fun saveButton(view: View): COUILoadingButton? = when (view) {
        is COUILoadingButton -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { saveButton(view.getChildAt(it)) }
        else -> null
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aClockCardEditedAndSavedLandsInMyCards() {
        val app = RuntimeEnvironment.getApplication()
        val source = SourceCard().apply {
            scid = 3001
            cardOption = CardOption.BasicCard().also { it.templateType = 30002 }
        }
        SourceCardRepo.getInstance().insertAll(listOf(source))
        val intent = BaseCardEditActivity.createIntent(app, source, isFromMy = true)!!
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(30) } // the card loads on an IO thread

        // the user picks the third text colour, then saves (a second apart: the page drops taps within 500 ms of uptime)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val textColors = activity.findViewById<View>(ViewIds.csv_text_color).findViewById<RecyclerView>(ViewIds.rv_color)
        textColors.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(ViewIds.single_color_circle_view).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        saveButton(activity.window.decorView)!!.performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val saved = CardRepo.getInstance().getAllCards().filter { it.scid == 3001 }
        assertEquals(listOf(30002 to "#FFF08C3A"), saved.map { it.cardOption?.templateType to it.cardOption?.textColor })
    }

    /** Opens [option]'s editor from My cards, with the function list (Scan, Flashlight, Calculator, Ride code, Alarm) loaded. */
    @Suppress("UNCHECKED_CAST")
    private fun openFunctionCard(scid: Int, option: CardOption): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        storeFunctionList()
        val source = SourceCard().apply { this.scid = scid; cardOption = option }
        SourceCardRepo.getInstance().insertAll(listOf(source))
        val intent = BaseCardEditActivity.createIntent(app, source, isFromMy = true)!!
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(30) } // the card loads on an IO thread
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity as FragmentActivity
    }

    /** Saves the function panel with its save icon, once enabled, then the card with its save button. */
    private fun savePanelThenCard(activity: FragmentActivity) {
        val panel = find(activity.supportFragmentManager, BasePanelFragment::class.java) as BasePanelFragment
        val save = await("function picked") { panel.saveIcon?.takeIf { it.isEnabled } }
        assertTrue(panel.toolbar.menu.performIdentifierAction(save.itemId, 0))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        saveButton(activity.window.decorView)!!.performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /** A quick-function card showing Scan gets Flashlight picked in its function panel and is saved with it. */
    @Test
    fun aQuickFunctionCardGivenAnotherFunctionLandsInMyCards() {
        val activity = openFunctionCard(1001, CardOption.FunctionCard().also { it.templateType = 10001; it.functionId = 201 })
        activity.findViewById<View>(ViewIds.edit_quick_function).performClick()
        val pick = await("function panel") { find(activity.supportFragmentManager, DorroRiaPickFragment::class.java) as? DorroRiaPickFragment }
        val functions = await("function list") { pick.adapter.functions.takeIf { it.isNotEmpty() } }
        clickRow(DataBindingUtil.getBinding<EditQuickFunctionBinding>(pick.requireView())!!.recyclerView, functions.indexOfFirst { it.title == "Flashlight" })
        savePanelThenCard(activity)

        val saved = CardRepo.getInstance().getAllCards().filter { it.scid == 1001 }
        assertEquals(listOf(202), saved.map { (it.cardOption as CardOption.FunctionCard).functionId })
    }

    /** An aggregation card of Scan, Flashlight, Calculator and Ride code has Scan removed and Alarm added in its place, and is saved so. */
    @Test
    fun anAggregationCardWithAFunctionSwappedLandsInMyCards() {
        val activity = openFunctionCard(2001, CardOption.FunctionListCard().also { it.templateType = 20001; it.functionIds.addAll(listOf(201, 202, 203, 204)) })
        activity.findViewById<View>(ViewIds.edit_aggregation_function).performClick()
        val pick = await("function panel") { find(activity.supportFragmentManager, AggregationFunctionPickFragment::class.java) as? AggregationFunctionPickFragment }
        val functions = await("function list") { pick.adapter.functions.takeIf { it.isNotEmpty() } }
        val binding = DataBindingUtil.getBinding<RecyclerTabBinding>(pick.requireView())!!
        val scan = await("the card's functions") { binding.cardContainer.findViewHolderForAdapterPosition(0) as? FunctionEditAdapter.AggregationSmallCardEditHolder }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        scan.rootBinding.functionDeleteIv.performClick()
        ShadowLooper.idleMainLooper()
        clickRow(binding.recyclerView, functions.indexOfFirst { it.title == "Alarm" })
        savePanelThenCard(activity)

        val saved = CardRepo.getInstance().getAllCards().filter { it.scid == 2001 }
        assertEquals(listOf(listOf(205, 202, 203, 204)), saved.map { (it.cardOption as CardOption.FunctionListCard).functionIds })
    }
}
