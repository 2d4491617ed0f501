package com.coloros.shortcuts.shortcutcard

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import cardmodel.CardInfo
import com.coloros.shortcuts.base.utils.FeatureUtils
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
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.shadows.ShadowSystemProperties
import device.HostDevice
import org.robolectric.util.ReflectionHelpers
import android.content.pm.PackageInfo
import provider.ShortcutAvailabilityProvider

/**
 * The shortcut cards as the launcher's card host drives them: C4 the one-shortcut card (shown, then
 * tapped through FunctionSpecProvider), C5 the lite shortcut card (created by the quick-app host, and its
 * data provider).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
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

    init {
        // an older device: no scene service and no OEM OS version, where the app puts shortcuts on the home
        // screen as one-shortcut cards, not lite cards (both read once, at the start)
        ReflectionHelpers.getStaticField<MutableMap<String, PackageInfo>>(ShadowPackageManager::class.java, "packageInfos").remove("com.coloros.sceneservice")
        ShadowSystemProperties.override(HostDevice.OS_VERSION_PROPERTY, "0")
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

    /** Puts a shortcut on the home screen as the app does, then the host subscribes the new widget. */
    private fun addToLauncher(shortcutId: Int, title: String, widgetCode: String) {
        Robolectric.setupContentProvider(LauncherHost::class.java, "com.oplus.assistantscreen.provider")
        val shortcut = GridCellInfo().apply {
            columnIndex = shortcutId
            mode = CardInfo().apply { cardTitle = title; tag = "tag$shortcutId" }
        }
        runBlocking { CardRepo.getInstance().confirmAddToLauncher(shortcut, null) }
        // the app adds it through the lite card's provider where the lite card is supported
        call(if (FeatureUtils.isSupportTriggerBasic()) LITE_DATA else ONE, "subscribed", bundleOf("widgetCode" to widgetCode))
    }

    private fun shownViews(widgetCode: String): JSONObject {
        call(ONE, "onResume", bundleOf("widgetCode" to widgetCode))
        val data = call(ONE, "getCardData", bundleOf("widgetCode" to widgetCode))!!.getByteArray("data")!!
        return JSONObject(String(data)).getJSONObject("views")
    }

    @After
    fun everyShortcutRunsAgain() = ShortcutAvailabilityProvider.setProvider { true }

    @Test
    fun c4_oneShortcutCardShowsItsShortcutAndRunsItWhenTapped() {
        addToLauncher(31, "Go home", "6&931&1")

        val views = shownViews("6&931&1")
        assertEquals("Go home", views.getJSONObject("card_title").getString("text"))
        val tap = views.getJSONObject("constraint_parent").getJSONObject("onClick")
        assertEquals("execute_one_shortcut", tap.getString("method"))
        assertEquals("tag31", tap.getJSONObject("params").getString("tag"))

        call(Uri.parse(tap.getString("uri")).authority!!, tap.getString("method"), bundleOf(
            "tag" to "tag31", "widgetCode" to "6&931&1"))
        val after = JSONObject(String(call(ONE, "getCardData", bundleOf("widgetCode" to "6&931&1"))!!.getByteArray("data")!!))
        assertFalse(after.getJSONObject("views").getJSONObject("card_lottie").getBoolean("lottieAutoPlay"))
    }

    @Test
    fun anUnavailableShortcutIsShownDimmedWithoutATapAndHostZeroBindsNothing() {
        addToLauncher(32, "Office", "6&932&1")
        ShortcutAvailabilityProvider.setProvider { it != 32 }

        assertNull(shownViews("6&932&1").optJSONObject("constraint_parent")?.optJSONObject("onClick"))

        addToLauncher(33, "Gym", "6&933&0")
        assertFalse("6&933&0" in CardRepo.getInstance().findShortcutById(33)!!.labels)
    }

    @Test
    fun c5_liteCardShowsTheShortcutBoundToItsWidget() {
        addToLauncher(34, "Sleep", "7&934&1")

        // the quick-app host creates the 2x2 lite card of that widget
        val created = call(LITE, "onCardCreate", bundleOf("instanceId" to "7&934&1&com.android.launcher",
            "shortId" to "7&934&1", "package" to "com.oplus.shortcuts.light_short_cut_card",
            "path" to "/liteWidgets/card2x2", "size" to "2x2", "extra" to "{}"))!!
        val data = JSONObject(created.getString("data")!!)
        assertEquals("Sleep", data.getString("title"))
        assertEquals("tag34", data.getString("tag"))
        assertTrue(data.getBoolean("isInit"))

        val byId = call(LITE_DATA, "getShortcutInfoById", bundleOf("shortcutId" to 34))!!
        assertEquals("7&934&1", byId.getString("widgetCode"))
        assertTrue(call(LITE_DATA, "createCard", Bundle())!!.isEmpty)
    }

    private companion object {
        const val ONE = "com.coloros.shortcuts.shortcutcard.OneShortcutCardWidgetProvider"
        const val LITE = "com.coloros.shortcuts.shortcutcard.LightCardWidgetProvider"
        const val LITE_DATA = "com.coloros.shortcuts.shortcutcard.LightCardDataWidgetProvider"
    }
}
