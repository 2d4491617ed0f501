/*
 * Calls CardDataProvider by authority to bind a widget code to a card and to read bindings back:
 * template type, card id, layout arguments, the favourite flag and the codes bound within one
 * widget family. Photo cards and shortcut cells are first stored through CardRepo. Replies are
 * bundles in which a missing key means nothing was found or bound. tryBindFromRestoredWidgetCode
 * only schedules a rebind while RestoreBindSession has a restore marked as started. Each test
 * therefore starts from an emptied database and clears that window afterwards.
 */
package com.coloros.shortcuts.carddata

import android.os.Bundle
import androidx.core.os.bundleOf
import cardmodel.CardInfo
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.GridCellInfo
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * CardDataProvider as the card providers and the launcher call it, and the rebind of a restored
 * shortcut card to the widget code the launcher gives it after a restore.
 */
@RunWith(RobolectricTestRunner::class)
class CardDataProviderTest {

    private val context = RuntimeEnvironment.getApplication()

    /** The card database outlives a test (one per process, as on a device): each test starts from an empty one. */
    @Before
    fun emptyCardDatabase() = CardRepo.getInstance().run {
        deleteShortcuts(getAllShortcuts().map { it.columnIndex })
        deleteCards(getAllCards().map { it.cid })
    }

    /**
     * Every reply must be a bundle; a missing result shows up as an absent key, not as a null
     * reply.
     */
    private fun call(method: String, extras: Bundle?): Bundle =
        context.contentResolver.call(AUTHORITY, method, null, extras)!!

    /**
     * insert returns the new cid, which is set on the card so the bind calls can name it.
     */
    private fun savePhotoCard(templateType: Int): Card = runBlocking {
        Card().apply {
            cardOption = CardOption.PhotoCard().also { it.templateType = templateType }
            cid = CardRepo.getInstance().insert(this)
        }
    }

    /**
     * Clears the restore window after each test, so a mark set in one test cannot let another
     * test's rebind through.
     */
    @After
    fun closeRestoreWindow() = RestoreBindSession.clearRestoreWindow()

    @Test
    fun bindQueryAndDeleteAWidgetOfACard() {
        val card = savePhotoCard(40002)
        val widget = bundleOf("widgetCode" to "4&941&1")

        // bundleResult is true once the widget code is attached to the stored card.
        assertTrue(call("bindWidgetAndCard", bundleOf("cardId" to card.cid, "widgetCode" to "4&941&1")).getBoolean("bundleResult"))
        assertEquals(40002, call("queryTemplateTypeByWidgetCode", widget).getInt("cardBundleKey"))
        assertEquals(card.cid, call("queryCardIdByWidgetCode", widget).getInt("cardId"))
        assertEquals(40002, call("queryCardLayoutArguments", bundleOf("widgetCode" to "4&941&1", "cardType" to 4)).getInt("templateType"))
        assertTrue(call("queryMyFavoriteByWidgetCode", bundleOf("cardType" to 4)).getBoolean("cardBundleKey"))

        // Called directly because its reply is not read.
        context.contentResolver.call(AUTHORITY, "deleteWidgetOfCard", null, widget)
        // After deletion both lookups leave their keys out rather than returning a default.
        assertFalse(call("queryCardIdByWidgetCode", widget).containsKey("cardId"))
        assertFalse(call("queryTemplateTypeByWidgetCode", widget).containsKey("cardBundleKey"))
    }

    @Test
    fun unknownCardsAndMissingArgumentsBindNothing() {
        // A cid with no stored card binds nothing, and the result key is absent rather than false.
        assertFalse(call("bindWidgetAndCard", bundleOf("cardId" to 99_999, "widgetCode" to "4&942&1")).containsKey("bundleResult"))
        val card = savePhotoCard(40001)
        // A bind without a widgetCode also leaves the result out.
        assertFalse(call("bindWidgetAndCard", bundleOf("cardId" to card.cid)).containsKey("bundleResult"))
        // With no arguments at all, the layout query answers with an empty bundle.
        assertTrue(call("queryCardLayoutArguments", Bundle()).isEmpty)
        assertFalse(call("queryCardIdByWidgetCode", bundleOf("widgetCode" to "4&942&1")).containsKey("cardId"))
    }

    @Test
    fun restoredShortcutCardIsReboundToTheLaunchersNewWidgetCodeOnlyInTheRestoreWindow() {
        // Shortcut cell 51 carries its pre-restore code 6&950&1 and is confirmed as added to the
        // launcher.
        val shortcut = GridCellInfo().apply {
            columnIndex = 51
            labels = mutableSetOf("6&950&1")
            mode = CardInfo().apply { cardTitle = "Restored" }
        }
        runBlocking { CardRepo.getInstance().confirmAddToLauncher(shortcut, null) }

        // Outside a restore window the rebind is refused and nothing is scheduled. The default of
        // true makes the assertion catch a missing key as well as a true one.
        val outside = call("tryBindFromRestoredWidgetCode", bundleOf("widgetCode" to "6&951&1"))
        assertFalse(outside.getBoolean("bundleResult", true))
        assertFalse(outside.getBoolean("bindAsyncScheduled"))

        // With the window open, the same call only schedules an asynchronous bind, so the cell's
        // labels are polled for up to 5 seconds.
        RestoreBindSession.markRestoreStarted()
        assertTrue(call("tryBindFromRestoredWidgetCode", bundleOf("widgetCode" to "6&951&1")).getBoolean("bindAsyncScheduled"))
        val deadline = System.currentTimeMillis() + 5_000
        while ("6&951&1" !in CardRepo.getInstance().findShortcutById(51)!!.labels && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        // The launcher's new code has joined the labels of cell 51.
        assertTrue("6&951&1" in CardRepo.getInstance().findShortcutById(51)!!.labels)
    }

    /** The codes bound to a widget are those of its widget family (the part before the first '&'), not of any family whose name holds it. */
    @Test
    fun boundWidgetCodesOfAWidgetAreThoseOfItsOwnFamily() {
        // Family 9 has two cells. Family 19, whose name contains 9, has one, which must not be
        // counted.
        listOf(61 to "9&961&1", 62 to "9&962&1", 63 to "19&963&1").forEach { (id, code) ->
            val shortcut = GridCellInfo().apply {
                columnIndex = id
                labels = mutableSetOf(code)
                mode = CardInfo().apply { cardTitle = "Shortcut $id" }
            }
            runBlocking { CardRepo.getInstance().confirmAddToLauncher(shortcut, null) }
        }
        val query = bundleOf("widgetCode" to "9&961&1")
        // The first query may come back without the list, so it is repeated for up to 5 seconds
        // until the reply carries boundWidgetCodes.
        call("queryBoundWidgetCodes", query)
        val deadline = System.currentTimeMillis() + 5_000
        while (!call("queryBoundWidgetCodes", query).containsKey("boundWidgetCodes") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        // Compared as a set, since the order of the codes is not checked.
        assertEquals(setOf("9&961&1", "9&962&1"), call("queryBoundWidgetCodes", query).getStringArrayList("boundWidgetCodes")!!.toSet())
    }

    private companion object {
        const val AUTHORITY = "com.coloros.shortcuts.carddata.CardDataProvider"
    }
}
