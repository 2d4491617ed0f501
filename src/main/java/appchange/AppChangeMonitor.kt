/*
 * Keeps a receiver only while at least one listener is registered: the first register creates it,
 * and the unregister that empties the set removes it.
 */
package appchange

import android.content.Context
import android.content.pm.PackageManager
import com.oplus.shortcuts.news.GlobalContext
import com.oplus.shortcuts.player.broadcast.ShortcutAppReceiver
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Watches the shortcuts app's package (ShortcutAppReceiver, registered on the first listener) and
 * tells the registered listeners.
 */
object AppChangeMonitor {

    private const val SHORTCUTS_PACKAGE = "com.coloros.shortcuts"

    private val listeners = CopyOnWriteArraySet<AppChangeListener>()
    private var receiver: ShortcutAppReceiver? = null

    @Synchronized
    fun register(listener: AppChangeListener) {
        listeners.add(listener)
        // Both methods are synchronized on the object, so two first registrations cannot both
        // create a receiver.
        if (receiver == null) {
            receiver = ShortcutAppReceiver.register(GlobalContext.appContext) { action ->
                listeners.forEach { it.onAppChange(action) }
            }
        }
    }

    @Synchronized
    fun unregister(listener: AppChangeListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            // Any exception from unregisterReceiver is swallowed, and the field is still cleared.
            receiver?.let { runCatching { GlobalContext.appContext.unregisterReceiver(it) } }
            receiver = null
        }
    }

    fun isInstalled(context: Context): Boolean {
        return try {
            // A missing package throws NameNotFoundException, which maps to false.
            context.packageManager.getPackageInfo(SHORTCUTS_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
