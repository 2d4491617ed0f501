package com.oplus.shortcuts.news.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.oplus.shortcuts.player.common.PlayState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment
import server.StandInServer
import java.util.concurrent.TimeUnit

/** A player client binds NewsPlayerService with its action in the app's package and talks to it by Messenger. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // a played brief first: the app's audio cache is built by the first player
class NewsPlayerServiceTest {

    private val server = StandInServer(StandInServer.defaultDataDir())
    private lateinit var service: Messenger
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) { service = Messenger(binder) }
        override fun onServiceDisconnected(name: ComponentName) {}
    }

    @Before
    fun setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // Android creates the service the intent resolves to; its own news-board client binds it too
        System.setProperty("robolectric.bindRealServices", "true")
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app.bindService(Intent("oplus.shortcuts.service.PLAY_TTS").setPackage(app.packageName), connection, Context.BIND_AUTO_CREATE))
        waitFor({ ::service.isInitialized }) { it }
    }

    @After
    fun tearDown() {
        RuntimeEnvironment.getApplication().unbindService(connection)
        System.clearProperty("robolectric.bindRealServices")
        server.stop()
    }

    /** Polls [get] until [done] holds or ~30 s pass (the full suite runs 4 JVMs at once), idling the main looper. */
    private fun <T> waitFor(get: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 30_000
        var value = get()
        while (!done(value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            value = get()
        }
        return value
    }

    /** Sends [what] from client 1 (a positive arg2 is the current protocol) and waits for the answer. */
    private fun send(what: Int, playId: Int, data: Bundle = Bundle()): Message? {
        var reply: Message? = null
        val client = Messenger(Handler(Looper.getMainLooper()) { if (it.what == what) reply = Message.obtain(it); true })
        service.send(Message.obtain(null, what, playId, 1).apply { replyTo = client; this.data = data })
        return waitFor({ reply }) { it != null }
    }

    /** Sends the brief at [audio] as a play source, plays it and waits until it has a state; returns its play id and that state. */
    private fun playBrief(audio: String): Pair<Int, Message?> {
        val list = """{"playBeans":[{"title":"Brief","playUrl":"$audio","extra":{"topicId":"t1"}}]}"""
        // source of type 17 (the brief of the news board); the service answers with the list's play id
        val playId = send(30, 17, Bundle().apply { putString("data", list) })!!.arg1
        service.send(Message.obtain(null, 1, playId, 1).apply { data.putInt("index", 0) })
        return playId to waitFor({ send(20, playId) }) { it != null && it.arg2 != PlayState.PLAY_STATE_UNKNOWN.value }
    }

    @Test
    fun aBriefSentAsPlaySourceIsPlayedFromTheServer() {
        val (_, status) = playBrief("http://127.0.0.1:${server.start(0)}/audio/brief.wav")

        assertNotNull("no status reply", status)
        assertEquals("index (state ${status!!.arg2})", 0, status.arg1)
        assertNotEquals(PlayState.PLAY_STATE_UNKNOWN.value, status.arg2)
        assertEquals("t1", status.data.getString("topicId"))
    }

    @Test
    fun aBriefWhoseServerIsDownReportsAnError() {
        val port = server.start(0).also { server.stop() }
        val list = """{"playBeans":[{"title":"Brief","playUrl":"http://127.0.0.1:$port/audio/brief.wav","extra":{"topicId":"t2"}}]}"""
        val playId = send(30, 17, Bundle().apply { putString("data", list) })!!.arg1
        // a client registered for the list is told each state the player goes through
        val states = mutableListOf<Int>()
        val client = Messenger(Handler(Looper.getMainLooper()) { if (it.what == 1001) states += it.arg2; true })
        service.send(Message.obtain(null, 1000, playId, 1).apply { replyTo = client })

        service.send(Message.obtain(null, 1, playId, 1).apply { data.putInt("index", 0) })
        // the player retries a failed load after 1 s and 2 s: the clock moves on while waiting
        waitFor({ ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); states.toList() }) {
            PlayState.PLAY_STATE_ERROR.value in it
        }

        assertTrue("states: $states", PlayState.PLAY_STATE_ERROR.value in states)
        assertEquals(-1, send(20, playId)!!.arg1)
    }

    @Test
    fun aListThatIsNotPlayingHasNoState() {
        val status = send(20, 13)
        assertEquals(-1, status!!.arg1)
        assertEquals(PlayState.PLAY_STATE_UNKNOWN.value, status.arg2)
        assertEquals("", status.data.getString("topicId"))
    }

    @Test
    fun aLoadOverForAnotherListLeavesThePlayingListAsItIs() {
        val audio = "http://127.0.0.1:${server.start(0)}/audio/brief.wav"
        val playId = playBrief(audio).first
        // another list (type 13) is stored, then a further page of it arrives while the brief plays
        val other = send(30, 13, Bundle().apply { putString("data", """{"playBeans":[{"title":"Other 1","playUrl":"$audio"}]}""") })!!.arg1
        service.send(Message.obtain(null, 3002, other, 1).apply {
            data.putString("data", """{"playBeans":[{"title":"Other 2","playUrl":"$audio"}]}""")
            data.putBoolean("hasMore", false)
        })

        val stored = send(21, playId)!!.data.getString("data")
        assertEquals(stored, 1, org.json.JSONObject(stored!!).getJSONArray("playBeans").length())
    }
}
