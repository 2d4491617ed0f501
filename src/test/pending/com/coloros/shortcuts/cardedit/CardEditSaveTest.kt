package com.coloros.shortcuts.cardedit

import android.os.StatFs
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import com.garberex.appcompat.button.COUILoadingButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * C3: a catalogue card opened in its editor from My cards and saved becomes one of My cards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CardEditSaveTest.RoomyStatFs::class])
class CardEditSaveTest {

    /** The data partition has room: Robolectric's StatFs reports 0 bytes, on which the app's start exits once the main looper runs. */
    @Implements(StatFs::class)
    class RoomyStatFs {
        @Implementation
        fun getAvailableBytes(): Long = 8L shl 30
    }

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
        val source = SourceCard().apply {
            scid = 3001
            cardOption = CardOption.BasicCard().also { it.templateType = 30002 }
        }
        SourceCardRepo.getInstance().insertAll(listOf(source))
        val intent = BaseCardEditActivity.createIntent(RuntimeEnvironment.getApplication(), source, isFromMy = true)!!
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(30) } // the card loads on an IO thread

        saveButton(activity.window.decorView)!!.performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val saved = CardRepo.getInstance().getAllCards().filter { it.scid == 3001 }
        assertEquals(listOf(30002), saved.map { it.cardOption?.templateType })
    }
}
