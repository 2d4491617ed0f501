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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment
import server.StandInServer

/** L4: a player client binds NewsPlayerService with its action in the app's package and talks to it by Messenger. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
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
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        RuntimeEnvironment.getApplication().unbindService(connection)
        System.clearProperty("robolectric.bindRealServices")
        server.stop()
    }

    /** Sends [what] from client 1 (a positive arg2 is the current protocol) and waits for the answer. */
    private fun send(what: Int, playId: Int, data: Bundle = Bundle()): Message? {
        var reply: Message? = null
        val client = Messenger(Handler(Looper.getMainLooper()) { if (it.what == what) reply = Message.obtain(it); true })
        service.send(Message.obtain(null, what, playId, 1).apply { replyTo = client; this.data = data })
        val deadline = System.currentTimeMillis() + 5_000
        while (reply == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return reply
    }

    @Test
    fun aBriefSentAsPlaySourceIsPlayedFromTheServer() {
        val audio = "http://127.0.0.1:${server.start(0)}/audio/brief.wav"
        val list = """{"playBeans":[{"title":"Brief","playUrl":"$audio","extra":{"topicId":"t1"}}]}"""
        // source of type 17 (the brief of the news board); the service answers with the list's play id
        val playId = send(30, 17, Bundle().apply { putString("data", list) })!!.arg1

        service.send(Message.obtain(null, 1, playId, 1).apply { data.putInt("index", 0) })
        var status = send(20, playId)
        val deadline = System.currentTimeMillis() + 5_000
        while (status?.arg2 == PlayState.PLAY_STATE_UNKNOWN.value && System.currentTimeMillis() < deadline) {
            status = send(20, playId)
        }

        assertNotNull("no status reply", status)
        assertEquals(0, status!!.arg1)
        assertNotEquals(PlayState.PLAY_STATE_UNKNOWN.value, status.arg2)
        assertEquals("t1", status.data.getString("topicId"))
    }

    @Test
    fun aListThatIsNotPlayingHasNoState() {
        val status = send(20, 13)
        assertEquals(-1, status!!.arg1)
        assertEquals(PlayState.PLAY_STATE_UNKNOWN.value, status.arg2)
        assertEquals("", status.data.getString("topicId"))
    }
}
