package event

import android.content.Context
import com.oplus.shortcuts.player.broadcast.ShortcutAppReceiver
import java.util.concurrent.ConcurrentHashMap

/**
 * Tells a registered handler when the shortcuts app is added, removed, replaced or has its data
 * cleared (ShortcutAppReceiver).
 */
object EventRegistry {

    private val receivers = ConcurrentHashMap<ActionHandler, ShortcutAppReceiver>()

    fun <T> register(handler: T) where T : Context, T : ActionHandler {
        if (receivers.containsKey(handler)) {
            return
        }
        receivers[handler] = ShortcutAppReceiver.register(handler) { action ->
            handler.onAction(action)
        }
    }

    fun <T> unregister(handler: T) where T : Context, T : ActionHandler {
        val receiver = receivers.remove(handler) ?: return
        runCatching { handler.unregisterReceiver(receiver) }
    }
}
