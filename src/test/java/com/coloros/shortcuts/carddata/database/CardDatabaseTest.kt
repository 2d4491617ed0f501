/*
 * Writes a row through each DAO of CardDatabase, closes the database and reopens it under the same
 * file name, then reads every row back. The fields and their conversions, such as string sets,
 * lists and card options, are checked after a round trip through the file rather than from memory.
 * It then updates a card and deletes it along with a shortcut cell, checking the counts returned.
 * Main-thread queries are allowed because the test calls the DAOs directly.
 */
package com.coloros.shortcuts.carddata.database

import androidx.room.Room
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.CardProgress
import com.coloros.shortcuts.carddata.entities.CityCardData
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.FunctionCategory
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.GridCellInfo
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardDatabaseTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // The application is created lazily, so it starts only after the free space is registered.
        RuntimeEnvironment.getApplication()
    }

    /**
     * Each call builds a new Room instance on card.db, and the file stays between opens, which is
     * what the second read relies on.
     */
    private fun open(): CardDatabase = Room.databaseBuilder(RuntimeEnvironment.getApplication(), CardDatabase::class.java, "card.db").allowMainThreadQueries().build()

    @Test
    fun everyDao() {
        var db = open()
        // insert returns the row id as a Long, and toInt gives the cid that the later loads and
        // deletes use.
        val cid = db.getCardDao().insert(Card().apply { scid = 3; jsonPath = "j"; widgetCodeSet = mutableSetOf("w1"); cardOption = CardOption(4) }).toInt()
        db.getFunctionSpecDao().insertAll(listOf(FunctionSpec().apply { id = 7; title = "t"; url = listOf("u") }))
        db.getFunctionCategoryDao().insertAll(listOf(FunctionCategory().apply { id = 2; title = "c" }))
        db.getSourceCardDao().insertAll(listOf(SourceCard().apply { scid = 3; previewBgSrc = "p" }))
        db.getContentDao().insertAll(listOf(Content().apply { contentId = 5; title = "ct"; cardIdList = listOf(3) }))
        db.getCityDao().insertAll(listOf(CityCardData().apply { position = 9; cardKey = "Shenzhen"; extra = "icon" }))
        // CardProgress rows go through getCityCodeDao and are found by their label through
        // selectByCityName.
        db.getCityCodeDao().insertAll(listOf(CardProgress().apply { total = 4; label = "Shenzhen"; current = 440300 }))
        db.getShortcutCardDao().insert(GridCellInfo().apply { labels = mutableSetOf("w2"); columnIndex = 11; spanCount = 1 })
        // Closing and reopening makes every read below come from the file.
        db.close()
        db = open()
        val card = db.getCardDao().loadDataById(cid)!!
        assertEquals(setOf("w1"), card.widgetCodeSet)
        assertEquals(4, card.cardOption!!.cardType)
        // The newly inserted card must be among those selectAllFavorite returns.
        assertTrue(db.getCardDao().selectAllFavorite().any { it.cid == cid })
        assertEquals(listOf("u"), db.getFunctionSpecDao().selectById(7)!!.url)
        assertEquals("c", db.getFunctionCategoryDao().selectById(2).title)
        assertEquals("p", db.getSourceCardDao().findById(3)!!.previewBgSrc)
        assertEquals(listOf(3), db.getContentDao().selectContentById(5)!!.cardIdList)
        assertEquals("icon", db.getCityDao().selectByCityName("Shenzhen")[0].extra)
        assertEquals(440300, db.getCityCodeDao().selectByCityName("Shenzhen")[0].current)
        assertEquals(setOf("w2"), db.getShortcutCardDao().selectByShortcutId(11)!!.labels)
        // update writes the changed snapshotPath, which is read back through the lookup by a list
        // of ids.
        card.snapshotPath = "s"; db.getCardDao().update(card)
        assertEquals("s", db.getCardDao().loadDataByIds(listOf(cid))[0].snapshotPath)
        // Each delete reports one row removed: shortcut cell 11, then the card.
        assertEquals(1, db.getShortcutCardDao().deleteByShortcutIds(listOf(11)))
        assertEquals(1, db.getCardDao().deleteByIds(listOf(cid)))
        db.close()
    }
}
