/*
 * Observes LiveData of one-shot events and runs the callback only the first time an event's
 * content is taken, skipping handled or null content.
 */
package com.coloros.shortcuts.framework.result

import androidx.lifecycle.Observer
import v3.Event

/**
 *
 * 此类用于仅在[Event]中的
 * 数据未被[Event.getContentIfNotHandled]消耗的情况下触发回调。
 *
 */
class EventObserver<T>(private val callback: (t: T) -> Unit) : Observer<Event<out T>> {

    override fun onChanged(event: Event<out T>) {
        event.getContentIfNotHandled()?.let { callback.invoke(it) }
    }

}
