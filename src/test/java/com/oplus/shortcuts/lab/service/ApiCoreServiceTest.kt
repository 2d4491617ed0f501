/*
 * Binds ApiCoreService the way a widget client does, wrapping the binder from onBind with
 * IApiService.Stub.asInterface. Every call names a business key and a method. One test checks the
 * version answer for the news widget and the lite card's empty reply. The other checks that an
 * unknown business key gets null from call, and that post and setCallback don't throw.
 */
package com.oplus.shortcuts.lab.service

import android.content.Intent
import android.os.Bundle
import com.oplus.shortcuts.api.service.IApiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment

/** A widget client binds ApiCoreService and calls its IApiService. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ApiCoreServiceTest {

    private lateinit var api: IApiService

    @Before
    fun setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // create() runs onCreate; onBind is then called directly with an empty Intent.
        val controller = Robolectric.buildService(ApiCoreService::class.java).create()
        api = IApiService.Stub.asInterface(controller.get().onBind(Intent()))
    }

    @Test
    fun newsWidgetNegotiatesItsVersion() {
        val reply = api.call("ai-news-widget", "VersionNegotiation", null, Bundle().apply { putString("version", "3") })
        // A client offering version "3" is answered "1".
        assertEquals("1", reply!!.getString("version"))
        // the lite card has a server of its own; topics come only by post
        assertTrue(api.call("lite-card-ai-news", "getTopicList", null, null)!!.isEmpty)
    }

    @Test
    fun unknownBizHasNoServer() {
        // call returns null for this key; post and setCallback have no assertions, so the test
        // only needs them to return without throwing.
        assertNull(api.call("no-such-biz", "VersionNegotiation", null, null))
        api.post("no-such-biz", "getTopicList", null, null)
        api.setCallback("no-such-biz", null)
    }
}
