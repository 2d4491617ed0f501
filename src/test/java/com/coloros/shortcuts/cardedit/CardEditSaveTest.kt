package com.coloros.shortcuts.cardedit

import android.app.Activity
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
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
import java.util.concurrent.TimeUnit

/**
 * C3: a catalogue card opened in its editor from My cards, given another text colour and saved, becomes
 * one of My cards with that colour.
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
    fun c3_aClockCardEditedAndSavedLandsInMyCards() {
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
}
