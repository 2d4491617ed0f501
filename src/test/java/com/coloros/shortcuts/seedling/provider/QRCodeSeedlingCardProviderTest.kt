/*
 * Drives QRCodeSeedlingCardProvider through ContentResolver.call on its authority: a card is
 * subscribed, the host's data arrives through onUpdateData, and getCardData returns a "data"
 * string that is parsed as JSON. Packages are installed on the package manager shadow to control
 * which ride-code apps the provider sees as present. The second test also pushes a station with
 * updateMetroStation from another thread and checks both the secure setting it writes and the
 * station text on a card that was already subscribed.
 */
package com.coloros.shortcuts.seedling.provider

import android.content.pm.PackageInfo
import android.os.Bundle
import android.provider.Settings
import androidx.core.os.bundleOf
import com.coloros.shortcuts.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/**
 * The transit QR-code seedling card as the seedling host drives it: ContentResolver.call on the
 * provider's authority with the card in "card" and the host's data in "data".
 */
@RunWith(RobolectricTestRunner::class)
class QRCodeSeedlingCardProviderTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each test passes its own cardId, so the two tests' subscriptions use different ids.
     */
    private fun card(id: String) = bundleOf("cardId" to id, "serviceId" to "268439614", "size" to 2)

    /**
     * The data bundle may be null; bundleOf still stores the "data" key with a null value.
     */
    private fun host(method: String, card: Bundle, data: Bundle? = null): Bundle? =
        context.contentResolver.call(AUTHORITY, method, null, bundleOf("card" to card, "data" to data))

    /**
     * A null result, or a result with no "data" string, gives null here; the missing-app case
     * relies on that.
     */
    private fun shown(card: Bundle): JSONObject? =
        host("getCardData", card)?.getString("data")?.let { JSONObject(it) }

    private fun install(pkg: String) =
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    @Test
    fun subwayCardShowsTheWeChatRideCodeWithTheNextStation() {
        // The service requested in the update below needs its app installed, or the card shows
        // nothing.
        install("com.tencent.mm")
        val card = card("qr1")
        host("onSubscribed", card)

        host("onUpdateData", card, bundleOf("city" to "Shenzhen", "station" to "Futian", "supportService" to "wechat"))

        val json = shown(card)!!
        assertFalse(json.getBoolean("isShowAliPay"))
        // For this service the generic deepLink field carries the same link as the
        // service-specific one.
        assertEquals(json.getString("wxDeepLink"), json.getString("deepLink"))
        assertEquals(context.getString(R.string.tow_to_four_normal_des, "Futian"), json.getString("stationName"))
    }

    @Test
    fun aServiceWhoseAppIsMissingShowsNothingAndAStationPushRefreshesSubscribedCards() {
        install("com.tencent.mm")
        val card = card("qr2")
        host("onSubscribed", card)
        host("onUpdateData", card, bundleOf("city" to "Shenzhen", "station" to "Futian", "supportService" to "alipay"))
        // The requested service's app was never installed in this test, so the card returns no
        // data at all.
        assertNull(shown(card))

        host("onUpdateData", card, bundleOf("city" to "Shenzhen", "station" to "", "supportService" to "wechat"))
        // An empty station name switches the text to the default description that takes no
        // argument.
        assertEquals(context.getString(R.string.tow_to_four_default_des), shown(card)!!.getString("stationName"))

        val now = System.currentTimeMillis().toString()
        // pushed from another process, so on a binder thread
        thread { context.contentResolver.call(AUTHORITY, "updateMetroStation", null, bundleOf("station" to "Longhua", "timestamp" to now)) }.join()
        // The pushed station is stored in a secure setting, which is how it reaches cards
        // subscribed earlier.
        assertEquals("Longhua", Settings.Secure.getString(context.contentResolver, "metis_shortcut_station_message"))
        assertEquals(context.getString(R.string.tow_to_four_normal_des, "Longhua"), shown(card)!!.getString("stationName"))
    }

    private companion object {
        /**
         * The authority has to match the provider's manifest entry, or every call has nothing to
         * resolve to.
         */
        const val AUTHORITY = "com.coloros.shortcuts.seedling.provider.QRCodeSeedlingCardProvider"
    }
}
