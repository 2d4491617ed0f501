/*
 * Drives the clock and card-data quick-card providers with ContentResolver.call by authority.
 * Cards are stored through CardRepo. They are shown with callCardShow, whose reply carries the
 * card's JSON as bytes under data. They are bound to widget codes either by the subscribed call
 * after addCardToLauncher or directly with bindWidgetAndCard. LauncherHost takes the launcher's
 * side of addCardToLauncher with a result a test can set. Each test starts from an emptied card
 * database, because bindings and cards would otherwise carry over between tests.
 */
package com.coloros.shortcuts.basecard

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.coloros.shortcuts.R
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The quick-card providers as the launcher's card host drives them: ContentResolver.call on their
 * authorities (show a card; add a saved card to the launcher and bind it on subscribe).
 */
@RunWith(RobolectricTestRunner::class)
class QuickCardProviderTest {

    /** The launcher side of "addCardToLauncher": answers the result it is given. */
    class LauncherHost : ContentProvider() {
        /**
         * 1 accepts the add, and a test sets 0 to have it refused.
         */
        var result = 1
        /**
         * Every method gets the same bundle: the result and a fixed errorMessage, which a refused
         * add hands back to its caller.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle =
            bundleOf("result" to result, "errorMessage" to "launcher full")
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val context = RuntimeEnvironment.getApplication()

    /** The card database outlives a test (one per process, as on a device): each test starts from an empty one. */
    @Before
    fun emptyCardDatabase() = CardRepo.getInstance().run {
        // Shortcuts are deleted by their columnIndex, and cards by their cid.
        deleteShortcuts(getAllShortcuts().map { it.columnIndex })
        deleteCards(getAllCards().map { it.cid })
    }

    private fun call(authority: String, method: String, extras: Bundle?): Bundle? =
        context.contentResolver.call(authority, method, null, extras)

    /**
     * The extras may already hold other keys, such as a text colour, and cardId and the template
     * type are added to them. The reply's bytes are decoded with the default charset before JSON
     * parsing.
     */
    private fun show(cardId: Int, templateType: Int, extra: Bundle = Bundle()): JSONObject {
        extra.putInt("cardId", cardId)
        extra.putInt("card_template_type", templateType)
        return JSONObject(String(call(CLOCK, "callCardShow", extra)!!.getByteArray("data")!!))
    }

    /**
     * insert returns the new cid, which is set on the card so later calls refer to the stored row.
     */
    private fun saveClockCard(templateType: Int): Card = runBlocking {
        Card().apply {
            cardOption = CardOption.BasicCard().also { it.templateType = templateType }
            cid = CardRepo.getInstance().insert(this)
        }
    }

    /**
     * Gives -1 when the reply has no cardId, meaning nothing is bound to that code.
     */
    private fun boundCardId(widgetCode: String): Int =
        call(CARD_DATA, "queryCardIdByWidgetCode", bundleOf("widgetCode" to widgetCode))!!.getInt("cardId", -1)

    @Test
    fun hostShowsAClockCardBuiltFromItsTemplate() {
        // The text colour passed in the extras must reach the personalized_clock view of the
        // returned layout.
        val dsl = show(5, 30002, bundleOf("card_text_color" to "#FF112233"))

        assertTrue(dsl.getString("layout").contains("\"clock_card2\""))
        assertEquals("#FF112233", dsl.getJSONObject("views").getJSONObject("personalized_clock").getString("textColor"))
    }

    @Test
    fun savedCardAddedToTheLauncherIsBoundWhenTheHostSubscribes() {
        // Registered before the add so addCardToLauncher finds a launcher that accepts it.
        Robolectric.setupContentProvider(LauncherHost::class.java, LAUNCHER)
        val card = saveClockCard(30001)

        val message = runBlocking { CardRepo.getInstance().addCardToLauncher(card, null) }
        // The subscribe for this widget code is what binds the card that the accepted add left
        // waiting.
        call(CLOCK, "subscribed", bundleOf("widgetCode" to "3&901&1"))

        assertEquals(context.getString(R.string.had_added), message)
        // The saved card's cid is now bound to the code that subscribed.
        assertEquals(card.cid, boundCardId("3&901&1"))
    }

    @Test
    fun aRefusedAddQueuesNothingAndGivesTheLaunchersMessage() {
        // setupContentProvider returns the provider instance, so its result is set to 0 before the
        // add.
        Robolectric.setupContentProvider(LauncherHost::class.java, LAUNCHER).result = 0
        val card = saveClockCard(30001)

        val message = runBlocking { CardRepo.getInstance().addCardToLauncher(card, null) }
        call(CLOCK, "subscribed", bundleOf("widgetCode" to "3&902&1"))

        assertEquals("launcher full", message)
        // The refused add left nothing waiting, so the subscribe binds no card and the lookup
        // gives -1.
        assertEquals(-1, boundCardId("3&902&1"))
    }

    @Test
    fun layoutFollowsTheBoundCardsTemplateAndFallsBackToTheDemo() {
        val card = saveClockCard(30003)
        // Binds the card to the code directly, without going through the launcher.
        call(CARD_DATA, "bindWidgetAndCard", bundleOf("cardId" to card.cid, "widgetCode" to "3&903&1"))

        fun layout(code: String) = call(CLOCK, "getCardLayoutName", bundleOf("widgetCode" to code))!!.getString("layoutName")
        // A bound code gets the layout file of its card's template, and an unbound code falls back
        // to the demo layout.
        assertEquals("clock_card3.json", layout("3&903&1"))
        assertEquals("clock_card_demo.json", layout("3&904&1"))
    }

    @Test
    fun aCardKeepsItsFirstTemplateUntilTheHostReleasesTheDsl() {
        show(6, 30001)
        // Card 6 was first shown with another template, and asking again with a new one still
        // gives the first layout.
        assertTrue(show(6, 30003).getString("layout").contains("\"clock_card1\""))
        call(CLOCK, "dslRelease", Bundle())
        // After dslRelease the same card id takes the template it is given.
        assertTrue(show(6, 30003).getString("layout").contains("\"clock_card3\""))
    }

    private companion object {
        /**
         * The authorities the tests call, which here are the provider class names.
         */
        const val CLOCK = "com.coloros.shortcuts.clock.ClockProvider"
        const val CARD_DATA = "com.coloros.shortcuts.carddata.CardDataProvider"
        const val LAUNCHER = "com.oplus.assistantscreen.provider"
    }
}
