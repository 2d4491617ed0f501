package com.oplus.card.request

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.oplus.cardservice.repository.request.data.CardShowInfo
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import prefs.CardWidgetPrefs

/**
 * Card subscriptions asked of the assistant screen: CardReqFacade binds the assistant screen's
 * card-request service, which answers each Messenger request by its sequence number.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardReqFacadeTest {

    private val context by lazy { RuntimeEnvironment.getApplication() }
    private val asked = mutableListOf<Int>()

    @Before
    fun assistantScreen() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val service = Messenger(Handler(Looper.getMainLooper()) { msg ->
            asked += msg.data.getInt("type")
            val cards = arrayListOf(CardShowInfo("201143", "shortcut", "1", 0, null))
            val reply = Message.obtain(null, msg.what)
            reply.data = bundleOf("code" to 0, "result" to if (msg.arg2 == BackgroundManager.getFavoriteCards - 1) cards else 1)
            msg.replyTo.send(reply)
            true
        })
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent("coloros.intent.action.assistantscreen.server.cardreq").setPackage("com.coloros.assistantscreen"),
            ComponentName("com.coloros.assistantscreen", "CardReqService"), service.binder)
        // the app's own start calls CardReqFacade.init in the background: let it end first, so that no
        // late call points the facade at this or an earlier test's application
        waitFor { ShortcutsScope.coroutineContext[Job]!!.children.none { it.isActive } }
        CardReqFacade.init(context)
    }

    private class Answer<T> : ReqCallBack<T> {
        var data: T? = null
        var error: Int? = null
        override fun onSuccess(data: T) { this.data = data }
        override fun onFail(errorCode: Int, errorMsg: String?) { error = errorCode }
    }

    /** Runs the main looper until [done] or 20 s have passed. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private fun <T> await(answer: Answer<T>): Answer<T> = answer.also { waitFor { it.data != null || it.error != null } }

    private fun supportSubscribing(support: Boolean) =
        CardWidgetPrefs.prefs(context).edit().putInt("oplus.cardwidget.support", if (support) 2 else 0).commit()

    @Test
    fun subscribedCardsOfATypeComeFromTheAssistantScreen() {
        supportSubscribing(true)
        val answer = await(Answer<MutableList<CardShowInfo>>().also { CardReqFacade.reqSubscribedCards(201143, it) })

        assertEquals(listOf(201143), asked)
        assertEquals(listOf("1"), answer.data!!.map { it.hostId })
    }

    @Test
    fun anOldAssistantScreenIsNotAsked() {
        supportSubscribing(false)
        val refused = await(Answer<Int>().also { CardReqFacade.reqIfSupportSubscribe(201143, it) })
        assertEquals(ErrorCode.NOT_SUPPORT.code, refused.error)
        assertEquals(emptyList<Int>(), asked)

    }
}
