/*
 * Turns raw MotionEvents from a card into long-press, single-tap and touch-phase callbacks for any
 * number of registered listeners. Events passed to handleTouchEvent feed a platform
 * GestureDetector, whose long-press callback fans out through one dispatcher. Events passed to
 * dispatchTouchEvent go straight to the touch dispatcher, which maps them to down, up or cancel.
 * Each dispatcher owns its own listener list and wraps every listener call, so a throwing listener
 * is logged and the remaining listeners still run.
 */
package com.oplus.shortcuts.news.widget.loading

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import logging.Logger

class CardGestureDetector(
    context: Context,
) {

    companion object {
        private const val TAG = "CardGestureDetector"
    }

    /**
     * Generic fan-out helper: dispatchForEach decides how an event reaches one listener, and
     * onError decides how a failure from that listener is reported.
     */
    private inner class ListenerDispatcher<T, E : Any>(
        private val dispatchForEach: (T, E) -> Unit,
        private val onError: (T, Throwable) -> Unit,
    ) {

        private val listeners = ArrayList<T>()

        /**
         * Duplicates are detected with equals and ignored, so registering the same listener twice
         * still gives one callback per event.
         */
        fun addListener(listener: T) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }

        fun clearListeners() {
            listeners.clear()
        }

        fun dispatch(event: E) {
            // Listeners run in registration order; runCatching stops one listener's exception from
            // skipping the listeners after it.
            listeners.forEach { listener ->
                runCatching {
                    dispatchForEach(listener, event)
                }.onFailure { throwable ->
                    onError(listener, throwable)
                }
            }
        }

    }

    private val longPressDispatcher: ListenerDispatcher<LongPressListener, MotionEvent> = ListenerDispatcher(
        dispatchForEach = ::dispatchLongPress,
        onError = ::handleLongPressError,
    )

    private val singleTapDispatcher: ListenerDispatcher<SingleTapListener, MotionEvent> = ListenerDispatcher(
        dispatchForEach = ::dispatchSingleTap,
        onError = ::handleSingleTapError,
    )

    private val touchDispatcher: ListenerDispatcher<TouchListener, MotionEvent> = ListenerDispatcher(
        dispatchForEach = ::dispatchTouchToListeners,
        onError = ::handleTouchError,
    )

    private var pressed = false

    private var lastEventTime: Long? = null

    /**
     * Built lazily, so no GestureDetector exists until the first event needs one; the
     * constructor's context is captured for that moment.
     */
    private val singleTapDetector: GestureDetector by lazy { createSingleTapDetector(context) }

    private val longPressDetector: GestureDetector by lazy { createLongPressDetector(context) }

    private fun createLongPressDetector(context: Context): GestureDetector {
        return GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    longPressDispatcher.dispatch(e)
                }
            }
        )
    }

    private fun createSingleTapDetector(context: Context): GestureDetector {
        return GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    singleTapDispatcher.dispatch(e)
                    // Returns the base class result, which is false, so the tap is not reported as
                    // consumed.
                    return super.onSingleTapUp(e)
                }
            }
        )
    }

    fun addLongPressListener(listener: LongPressListener) {
        longPressDispatcher.addListener(listener)
    }

    fun addTouchListener(listener: TouchListener) {
        touchDispatcher.addListener(listener)
    }

    fun removeLongPressListeners() {
        longPressDispatcher.clearListeners()
    }

    fun removeTouchListeners() {
        touchDispatcher.clearListeners()
    }

    fun handleTouchEvent(ev: MotionEvent) {
        // Only the long-press detector receives the touch events.
        longPressDetector.onTouchEvent(ev)
    }

    fun dispatchTouchEvent(ev: MotionEvent) {
        touchDispatcher.dispatch(ev)
    }

    private fun dispatchLongPress(listener: LongPressListener, event: MotionEvent) {
        listener.onLongPress()
    }

    private fun handleLongPressError(listener: LongPressListener, exception: Throwable) {
        Logger.e(TAG, "Error when process long press event with $listener, exception is ${exception.message}")
    }

    private fun dispatchSingleTap(listener: SingleTapListener, event: MotionEvent) {
        listener.onSingleTapUp()
    }

    private fun handleSingleTapError(listener: SingleTapListener, exception: Throwable) {
        Logger.e(TAG, "Error when process single tap up event with $listener, exception is ${exception.message}")
    }

    private fun dispatchTouchToListeners(listener: TouchListener, ev: MotionEvent) {
        // Compares the raw action value, so move, pointer-down and pointer-up events match no
        // branch and reach no listener.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // pressed is set before the listener runs, so it is already true even if that
                // listener throws.
                pressed = true
                listener.onTouchDown()
            }

            MotionEvent.ACTION_UP -> {
                pressed = false
                // Up and cancel both clear pressed and record the wall-clock time when the event
                // is handled, not the event's own timestamp.
                lastEventTime = System.currentTimeMillis()
                listener.onTouchUp()
            }

            MotionEvent.ACTION_CANCEL -> {
                pressed = false
                lastEventTime = System.currentTimeMillis()
                listener.onTouchCancel()
            }
        }
    }

    private fun handleTouchError(listener: TouchListener, exception: Throwable) {
        Logger.e(TAG, "Error when process touch event with $listener, exception is ${exception.message}")
    }

    fun interface LongPressListener {
        fun onLongPress()
    }

    interface SingleTapListener {
        fun onSingleTapUp()
    }

    interface TouchListener {
        fun onTouchDown()
        fun onTouchUp()
        fun onTouchCancel()
    }

}
