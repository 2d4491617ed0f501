package com.coloros.shortcuts.shortcutcard

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import cardmodel.CardInfo
import com.coloros.shortcuts.R.string as AppStrings
import com.coloros.shortcuts.carddata.entities.GridCellInfo
import com.coloros.shortcuts.carddata.repo.CardRepo
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.ShortcutAvailabilityProvider

/**
 * The shortcut cards on the device (scene service present, OS 37), as their hosts drive them. The app's
 * "add to home screen" puts a shortcut there as a lite card: CardRepo.confirmAddToLauncher asks the
 * launcher through LightCardDataWidgetProvider, then the quick-app host creates the card and subscribes it.
 * A one-shortcut card (launcher code 201143) is one the user places from the launcher and fills by
 * choosing a shortcut (LauncherOneShortcutsCardEditActivity, CardRepo.addOneShortcutToLauncher); it is shown
 * through OneShortcutCardWidgetProvider and tapped through FunctionSpecProvider.
 */
@RunWith(RobolectricTestRunner::class)
class ShortcutCardProviderTest {

    /** The launcher side of "addCardToLauncher": accepts every card. */
    class LauncherHost : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle = bundleOf("result" to 1)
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
        deleteShortcuts(getAllShortcuts().map { it.columnIndex })
        deleteCards(getAllCards().map { it.cid })
    }

    private fun call(authority: String, method: String, extras: Bundle?): Bundle? =
        context.contentResolver.call(authority, method, null, extras)

    private fun shortcut(shortcutId: Int, title: String) = GridCellInfo().apply {
        columnIndex = shortcutId
        mode = CardInfo().apply { cardTitle = title; tag = "tag$shortcutId" }
    }

    /**
     * "Add to home screen" as the app does it on this device: the launcher takes a lite card; the quick-app
     * host then creates the card of [widgetCode] and subscribes it. Returns the data the card then holds.
     */
    private fun addToLauncher(shortcutId: Int, title: String, widgetCode: String,
                              path: String = "/liteWidgets/card2x2"): JSONObject? {
        Robolectric.setupContentProvider(LauncherHost::class.java, "com.oplus.assistantscreen.provider")
        assertEquals(context.getString(AppStrings.had_added),
            runBlocking { CardRepo.getInstance().confirmAddToLauncher(shortcut(shortcutId, title), null) })
        // the host's instance id: the widget code and the host's package (host 0 is the assistant screen)
        val host = if (widgetCode.endsWith("&0")) "com.coloros.assistantscreen" else "com.android.launcher"
        val instance = bundleOf("instanceId" to "$widgetCode&$host", "shortId" to widgetCode,
            "package" to "com.oplus.shortcuts.light_short_cut_card", "path" to path, "size" to "2x2",
            "extra" to "{}")
        call(LITE, "onCardCreate", instance)
        call(LITE, "onCardSubscribe", instance)
        // what the host reads after the data change: the data the card widget holds
        val held = call(LITE, "onCardUpdate", Bundle(instance).apply { putBoolean("cache_first", true) })!!
        return held.getString("data")?.let(::JSONObject)
    }

    /** A one-shortcut card placed from the launcher, filled with a shortcut chosen for it, as the chooser does. */
    private fun placeOneShortcutCard(shortcutId: Int, title: String, widgetCode: String) {
        call(ONE, "subscribed", bundleOf("widgetCode" to widgetCode))
        assertTrue(runBlocking { CardRepo.getInstance().addOneShortcutToLauncher(shortcut(shortcutId, title), widgetCode) })
    }

    private fun shownViews(widgetCode: String): JSONObject {
        call(ONE, "onResume", bundleOf("widgetCode" to widgetCode))
        val data = call(ONE, "getCardData", bundleOf("widgetCode" to widgetCode))!!.getByteArray("data")!!
        return JSONObject(String(data)).getJSONObject("views")
    }

    @After
    fun everyShortcutRunsAgain() = ShortcutAvailabilityProvider.setProvider { true }

    @Test
    fun oneShortcutCardShowsItsShortcutAndRunsItWhenTapped() {
        placeOneShortcutCard(31, "Go home", "201143&931&1")

        val views = shownViews("201143&931&1")
        assertEquals("Go home", views.getJSONObject("card_title").getString("text"))
        val tap = views.getJSONObject("constraint_parent").getJSONObject("onClick")
        assertEquals("execute_one_shortcut", tap.getString("method"))
        assertEquals("tag31", tap.getJSONObject("params").getString("tag"))

        call(Uri.parse(tap.getString("uri")).authority!!, tap.getString("method"), bundleOf(
            "tag" to "tag31", "widgetCode" to "201143&931&1"))
        val after = JSONObject(String(call(ONE, "getCardData", bundleOf("widgetCode" to "201143&931&1"))!!.getByteArray("data")!!))
        assertFalse(after.getJSONObject("views").getJSONObject("card_lottie").getBoolean("lottieAutoPlay"))
    }

    @Test
    fun anUnavailableShortcutIsShownDimmedWithoutATapAndHostZeroBindsNothing() {
        placeOneShortcutCard(32, "Office", "201143&932&1")
        ShortcutAvailabilityProvider.setProvider { it != 32 }

        assertNull(shownViews("201143&932&1").optJSONObject("constraint_parent")?.optJSONObject("onClick"))

        assertNull(addToLauncher(33, "Gym", "7&933&0"))
        assertFalse("7&933&0" in CardRepo.getInstance().findShortcutById(33)!!.labels)
    }

    @Test
    fun liteCardShowsTheShortcutBoundToItsWidget() {
        val data = addToLauncher(34, "Sleep", "7&934&1")!!

        assertEquals("Sleep", data.getString("title"))
        assertEquals("tag34", data.getString("tag"))
        assertTrue(data.getBoolean("isInit"))

        val byId = call(LITE_DATA, "getShortcutInfoById", bundleOf("shortcutId" to 34))!!
        assertEquals("7&934&1", byId.getString("widgetCode"))
        assertTrue(call(LITE_DATA, "createCard", Bundle())!!.isEmpty)
    }

    @Test
    fun liteCardWhosePathHasNoLeadingSlashIsCreated() {
        val data = addToLauncher(35, "Read", "7&935&1", path = "liteWidgets/card2x2")!!

        assertEquals("Read", data.getString("title"))
    }

    private companion object {
        const val ONE = "com.coloros.shortcuts.shortcutcard.OneShortcutCardWidgetProvider"
        const val LITE = "com.coloros.shortcuts.shortcutcard.LightCardWidgetProvider"
        const val LITE_DATA = "com.coloros.shortcuts.shortcutcard.LightCardDataWidgetProvider"
    }
}
