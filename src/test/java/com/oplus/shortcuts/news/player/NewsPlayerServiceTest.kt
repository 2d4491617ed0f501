package com.oplus.shortcuts.news.player

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** L4: a player client binds NewsPlayerService with its action and talks to it by Messenger. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsPlayerServiceTest {

    @Test
    fun boundClientGetsTheStatusOfAPlaylistThatIsNotPlaying() {
        app.AppContext.init(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildService(NewsPlayerService::class.java, Intent("oplus.shortcuts.service.PLAY_TTS")).create()
        val service = Messenger(controller.get().onBind(Intent("oplus.shortcuts.service.PLAY_TTS")))

        var reply: Message? = null
        val client = Messenger(Handler(Looper.getMainLooper()) { reply = Message.obtain(it); true })
        // GET_STATUS for play id 13 from client 1 (a positive arg2 is the current protocol)
        service.send(Message.obtain(null, 20, 13, 1).apply { replyTo = client })
        val deadline = SystemClock.uptimeMillis() + 5_000
        while (reply == null && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertNotNull("no status reply", reply)
        assertEquals(20, reply!!.what)
        assertEquals(-1, reply!!.arg1)
        assertEquals("", reply!!.data.getString("topicId"))
        controller.destroy()
    }
}
