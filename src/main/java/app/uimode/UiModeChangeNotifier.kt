/*
 * Holds UI mode change callbacks and calls each of them on whatever thread calls
 * notifyUiModeChanged.
 */
package app.uimode

import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * <p>UIModeChange提供者。</p>
 *
 */

object UiModeChangeNotifier {
    /**
     * Iteration walks a snapshot, so a callback may register or unregister during a notification
     * without error; the change applies from the next notification. Duplicates are kept, so a
     * callback registered twice is called twice, and one unregister removes one copy.
     */
    private val callbacks: CopyOnWriteArrayList<UiModeChangeCallback> = CopyOnWriteArrayList()

    fun notifyUiModeChanged() {
        LogUtils2.logDebug(tag = "UIModeChange", msg = "onUIModeChange")
        if (callbacks.isNotEmpty()) {
            val iterator = callbacks.iterator()
            while (iterator.hasNext()) {
                iterator.next().onChange()
            }
        }
    }

    fun register(uiModeChangeCallback: UiModeChangeCallback) {
        callbacks.add(uiModeChangeCallback)
    }

    fun unregister(uiModeChangeCallback: UiModeChangeCallback) {
        callbacks.remove(uiModeChangeCallback)
    }
}
