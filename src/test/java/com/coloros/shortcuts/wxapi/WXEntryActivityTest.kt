package com.coloros.shortcuts.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WXEntryActivityTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    /** WeChat answers through <package>.wxapi.WXEntryActivity; the response closes the page. */
    @Test
    fun weChatResponseIsHandledAndClosesThePage() {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle().apply {
            SendAuth.Resp().apply { errCode = 0; code = "auth-code" }.toBundle(this)
            putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
        // The OpenSDK itself builds the intent as WeChat sends it (content, package, checksum).
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            this.bundle = bundle
        })
        val intent = shadowOf(app).nextStartedActivity

        val activity = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
    }

    /** An intent that is not from WeChat gives no response: the page stays open and does not crash. */
    @Test
    fun intentNotFromWeChatKeepsThePageOpen() {
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java.name)

        val controller = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
        controller.newIntent(Intent(intent).putExtra("_mmessage_content", "x"))

        assertFalse(controller.get().isFinishing)
    }
}
