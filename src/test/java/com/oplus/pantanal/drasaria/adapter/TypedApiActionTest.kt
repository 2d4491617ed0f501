/*
 * Drives typed API actions end to end: each case builds the protocol JSON a shortcut carries,
 * hands it to ApiProxy, and checks the Result code plus the side effect Robolectric records, such
 * as a started activity or a bound service. The helper run wraps every call in the same JSON
 * envelope, idles the main looper, then blocks on the answer. One test method holds every case, so
 * order matters: each started activity is taken off the shadow application's queue before the next
 * call, which keeps later asserts from seeing earlier intents.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Intent
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.base.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment
import android.provider.Settings
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import android.content.ComponentName
import com.oplus.matrix.service.IShortcutCallback
import com.oplus.matrix.service.IShortcutService
import com.oplus.matrix.service.ShortcutRequest
import com.oplus.matrix.service.ShortcutResult
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue

/** Typed API actions as shortcuts run them, protocol JSON through ApiProxy into the app's adapters. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TypedApiActionTest {

    /**
     * A getter, not a stored value, so each use reads the application Robolectric holds for the
     * current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * attributes must be a raw JSON object and inputParams a raw JSON array; both are pasted in
     * unescaped. For example, run("REPLY_DIRECTLY", "{}") sends
     * {"inputParams":[],"protocol":{"type":"android","apiType":"REPLY_DIRECTLY","attributes":{}}}.
     */
    private fun run(apiType: String, attributes: String, inputParams: String = "[]"): Result {
        val json = """{"inputParams":$inputParams,"protocol":{"type":"android","apiType":"$apiType","attributes":$attributes}}"""
        val future = ApiProxy.c(app).t("api", app.packageName, emptyList(), json)
        // Runs work already posted to the main looper before the test thread blocks on the answer.
        ShadowLooper.idleMainLooper()
        // Future.get throws a TimeoutException after 10 seconds, so a missing answer fails the
        // test instead of hanging it.
        return future.get(10, TimeUnit.SECONDS)
    }

    /**
     * Registers 1,000,000 blocks each for total, free and available space on the data directory,
     * so the start-up storage check passes.
     */
    @Before
    fun storage() {
        // the app exits at start when storage looks full
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
    }

    @Test
    fun startActivityActionStartsTheNamedActivity() {
        // Robolectric records the started intent even though com.example.Target is not declared,
        // so only what was asked for is checked.
        val result = run("ANDROID_START_ACTIVITY", """{"packageName":"${app.packageName}","className":"com.example.Target","intentData":"shortcuts://x"}""")

        assertEquals(ResultCodeE.OK.value, result.code)
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.example.Target", started.component!!.className)
        assertEquals("shortcuts://x", started.dataString)
        // The flags are compared with equals, not as a mask, so any further flag set on the intent
        // makes this fail.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)

        // ApiProxy is one per process, so the rules are checked in the same test
        assertEquals(ResultCodeE.OK.value, run("REPLY_DIRECTLY", "{}").code)
        // neither class nor action: nothing is started
        assertEquals(ResultCodeE.INVALID_ARGUMENT.value, run("ANDROID_START_ACTIVITY", "{}").code)
        // Null shows that the failed call started nothing, because the nextStartedActivity read
        // above already emptied the queue.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(ResultCodeE.INVALID_API_TYPE.value, run("NO_SUCH_TYPE", "{}").code)

        // a deep link that has a query already: the params join it, each kept whole
        val link = run("ANDROID_DEEPLINK", """{"deepLinkUri":"shortcuts://x?a=1"}""", """[{"key":"b","type":"string","value":"c d"}]""")
        assertEquals(ResultCodeE.OK.value, link.code)
        val opened = shadowOf(app).nextStartedActivity.data!!
        assertEquals("1", opened.getQueryParameter("a"))
        assertEquals("c d", opened.getQueryParameter("b"))

        // a setting read with its type written in capitals is answered
        Settings.System.putString(app.contentResolver, "shortcuts_test", "on")
        // Only the OK code is checked, not that the value "on" written above comes back.
        val setting = run("ANDROID_SETTINGS", """{"settingType":"SYSTEM","method":"GET"}""", """[{"key":"shortcuts_test","type":"STRING"}]""")
        assertEquals(ResultCodeE.OK.value, setting.code)

        // two shortcuts run through the Matrix service: the first reply, arriving after the second call, answers the first
        val posts = LinkedBlockingQueue<IShortcutCallback>()
        // Binding to this component now yields the inline stub. It only queues each callback it is
        // given and answers queryShortcutListAvailable with null.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("com.oplus.matrix", "com.oplus.matrix.service.ShortcutService"), object : IShortcutService.Stub() {
            override fun post(request: ShortcutRequest?, callback: IShortcutCallback?) { posts.add(callback) }
            override fun queryShortcutListAvailable(request: ShortcutRequest?): ShortcutResult? = null
        })
        // Sends a RUN_SHORTCUT request, then idles the main looper until posts holds at least
        // posted callbacks or 10 seconds pass, so the post has reached the stub. The future is
        // returned without being awaited.
        fun runShortcut(id: String, posted: Int): Future<Result> {
            val future = ApiProxy.c(app).t("api", app.packageName, emptyList(), """{"inputParams":[],"protocol":{"type":"android","apiType":"RUN_SHORTCUT","attributes":{"shortcutId":"$id"}}}""")
            val deadline = System.currentTimeMillis() + 10_000
            while (posts.size < posted && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
            return future
        }
        val first = runShortcut("1", 1)
        runShortcut("2", 2)
        // Only the first queued callback is answered; shortcut 2's callback stays pending and its
        // future is never awaited.
        posts.first().onResult(ShortcutResult(ResultCodeE.OK.value, "first done", null, "t"))
        // Waits at most 1 second, and the message must be the one given to the first callback.
        assertEquals("first done", first.get(1, TimeUnit.SECONDS).message)
    }
}
