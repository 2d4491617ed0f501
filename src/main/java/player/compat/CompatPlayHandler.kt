/*
 * Passes player messages from a looper to a ListPlayHandler, first rewriting through
 * MessageAdapter any message judged to be in the first message format.
 */
package player.compat

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.oplus.shortcuts.player.impl.ListPlayHandler
import logging.Logger

class CompatPlayHandler(private val impl: ListPlayHandler, looper: Looper) :
    Handler(looper) {


    /**
     * A positive arg2 or an arg1 above 10 means version 2. So arg1=3, arg2=0 gives 1, and arg1=11,
     * arg2=0 gives 2.
     */
    private fun resolveVersion(msg: Message): Int {
        return if (msg.arg2 > 0) {
            2
        } else if (msg.arg1 > 10) {
            2
        } else {
            1
        }
    }

    override fun handleMessage(msg: Message) {
        val version = resolveVersion(msg)
        Logger.logDebug("CompatPlayHandler", "handleMessage(${msg.what}), version=$version, arg1=${msg.arg1}, arg2=${msg.arg2}")
        val message = when (version) {
            1 -> with(MessageAdapter) { msg.convertMessage() }
            else -> msg
        }
        impl.handleMessage(message)
    }

    companion object
}
