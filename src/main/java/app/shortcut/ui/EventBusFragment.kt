/*
 * View model that registers itself on the default EventBus when initialised and unregisters when
 * cleared, checking registration each time so repeated calls do not double up. Both subscribers
 * run on the main thread and set dataLoaded; highlight changes pass through for one package only,
 * and subclasses can override onHighlightAvailable.
 */
package app.shortcut.ui

import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.engine.drasaria.HighlightAvailabilityChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class EventBusFragment : BaseViewModel() {

    protected var dataLoaded = false

    override fun onInit() {
        super.onInit()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHighlightAvailabilityChanged(event: HighlightAvailabilityChangedEvent) {
        if (event.packageName != "com.oplus.matrix") {
            return
        }
        onHighlightAvailable(event.installed)
    }

    protected open fun onHighlightAvailable(available: Boolean) {
        dataLoaded = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: Placeholder?) {
        dataLoaded = true
    }

    /**
     * Empty event class whose delivery triggers refreshData.
     */
    class Placeholder

}
