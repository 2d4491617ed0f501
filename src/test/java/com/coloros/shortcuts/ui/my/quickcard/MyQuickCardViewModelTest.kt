package com.coloros.shortcuts.ui.my.quickcard

import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/**
 * The rules My quick cards rest on: the saved cards are listed; deleting some leaves the
 * others listed.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyQuickCardViewModelTest {

    @Before
    fun startWithFreeStorage() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun savedCardsAreListedAndDeletedOnesLeaveTheList() {
        val ids = runBlocking { (1..3).map { n -> CardRepo.getInstance().insert(Card().apply { scid = n; jsonPath = "card$n" }) } }
        val model = MyQuickCardViewModel()

        model.refreshData()
        await("three cards") { model.getVisibleCards().value?.map { it.cid }?.sorted() == ids.sorted() }

        model.deleteCards(ids.take(2))
        await("one card left") { model.getVisibleCards().value?.map { it.cid } == listOf(ids[2]) }
    }

    private fun await(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out: $what")
    }
}
