/*
 * Relays requests to a bound service over Messenger IPC and matches each reply back to its caller
 * by a sequence number. send stamps each Message with a new id in what, stores its ReqResponse in
 * callbacks and queues the message, then either binds the service or flushes the queue.
 * onServiceConnected later flushes whatever waited for the bind. Replies land on a private
 * HandlerThread, where the id selects and removes the callback and the response is dispatched on
 * the main dispatcher. The service is unbound once nothing is pending, and a 10 second timer per
 * request fails any request still unanswered.
 */
package com.oplus.card.request

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import app.flags.CardWidgetLogger
import prefs.CardWidgetPrefs
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CardServiceReqProxy {
    /**
     * Stays null until the facade's init sets it; send treats null as not initialised.
     */
    var context: Context? = null;
    private var messenger: Messenger? = null;
    /**
     * action and packageName build the intent that bindService uses.
     */
    var action: String = ""
    var packageName: String = ""
    private var handler: Handler? = null

    private var replyMessenger: Messenger? = null

    private val seq = AtomicInteger(0)
    /**
     * Holds messages not yet delivered, in ascending id order because ids are assigned and
     * appended under the same lock.
     */
    private val pendingQueue = ConcurrentLinkedQueue<Message>()
    /**
     * Maps each message id to the response waiting for its reply; an entry leaves on reply, on
     * timeout or on bind failure.
     */
    private val callbacks: ConcurrentHashMap<Int, ReqResponse<*>> = ConcurrentHashMap()

    init {
        val handlerThread = HandlerThread("CardServiceReqProxy")
        handlerThread.start()
        handler = Handler(handlerThread.looper, Handler.Callback {
            CardWidgetLogger.logDebug("CardServiceReqProxy", "receive: ${it.what}")
            // Setting the class loader lets the reply bundle's parcelable contents be unparcelled
            // with this library's classes.
            it.data.classLoader = CardServiceReqProxy::class.java.classLoader
            // Using remove rather than get makes each reply fire at most once and turns a reply
            // that arrives after its timeout into a no-op.
            val callback = callbacks.remove(it.what)
            callback?.let { response ->
                GlobalScope.launch(Dispatchers.Main, block = ReqResponse.OnResponseLambda<Any?>(
                        response as ReqResponse<Any?>, it.data
                ))
            }
            // The reply just handled may have been the last one outstanding, so the connection is
            // released here when idle.
            unbindIfIdle()
            return@Callback true
        })
        // Attached to every outgoing message as replyTo, so the service answers into the handler
        // above.
        replyMessenger = Messenger(handler)
    }


    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            CardWidgetLogger.logDebug("CardServiceReqProxy", "onServiceConnected")

            try {
                if (service != null) {
                    // The messenger is set before flushing so sendQueued can deliver, and the
                    // death link lets a crashed service clear it so the next send rebinds.
                    messenger = Messenger(service);
                    service.linkToDeath(deathRecipient, 0)
                    sendQueued()
                }
            } catch (e: Exception) {
                CardWidgetLogger.logError("CardServiceReqProxy", "onServiceConnected $e")
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            CardWidgetLogger.logDebug("CardServiceReqProxy", "onServiceDisconnected")
            messenger = null
        }
    }

    /**
     * Clearing messenger makes the next send call bindService instead of writing to a dead binder;
     * outstanding callbacks are left to their timeouts.
     */
    private val deathRecipient =
        IBinder.DeathRecipient {
            CardWidgetLogger.logError("CardServiceReqProxy", "binderDied")
            unlinkDeath()
            messenger = null
        }

    @Synchronized
    private fun unbindIfIdle() {
        try {
            // Unbinds only when connected, with no callback awaiting a reply and no message
            // awaiting delivery; a reply that arrives while another request is open keeps the
            // connection.
            if (messenger != null && callbacks.isEmpty() && pendingQueue.isEmpty()) {
                unlinkDeath()
                context?.unbindService(connection)
                messenger = null
            }
        } catch (e: Exception) {
            CardWidgetLogger.logError("CardServiceReqProxy", "unBindService $e")
        }
    }

    @Synchronized
    private fun bindService() {
        try {
            val intent = Intent(action)
            // An empty package leaves the intent implicit, so it is resolved by the action alone.
            if (packageName.isNotEmpty()) {
                intent.setPackage(packageName)
            }
            context?.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            // A bind that throws means nothing queued will be delivered, so every waiting caller
            // is failed at once.
            failAllOnBindError()
            CardWidgetLogger.logError("CardServiceReqProxy", "bindService $e")
        }
    }

    private fun unlinkDeath() {
        messenger?.binder?.unlinkToDeath(deathRecipient, 0)
    }

    @Synchronized
    private fun sendQueued() {
        val iterator = pendingQueue.iterator()
        while (iterator.hasNext()) {
            // Messages go out in queue order and each is removed only after send returns, so a
            // message whose send throws stays at the head for the next flush.
            if (messenger == null) {
                break
            }
            messenger?.send(iterator.next())
            iterator.remove()
        }

        // If the connection was lost mid-flush, the remaining messages trigger a new bind and are
        // flushed from onServiceConnected.
        if (pendingQueue.size > 0 && messenger == null) {
            bindService()
        }
    }

    private fun failAllOnBindError() {
        val iterator = callbacks.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            entry.value.onFailResponse(
                    ErrorCode.BIND_SERVICE_EXCEPTION.code,
                    "bind service exception"
            )
            // Also drops the undelivered message, so a later connection does not send a request
            // nobody is waiting for.
            removeFromQueue(entry.key)
            iterator.remove()
        }
    }

    private fun removeFromQueue(what: Int) {
        val iterator = pendingQueue.iterator()
        while (iterator.hasNext()) {
            val current = iterator.next().what
            // Relies on ids being queued in ascending order: scanning for id 7 in a queue of 5, 7,
            // 9 removes 7 and stops at 9.
            when {
                current == what -> iterator.remove()
                current > what -> break
            }
        }
    }

    @Synchronized
    fun <T> send(actionCode: Int, subCode: Int, data: Bundle, callback: ReqResponse<T>) {
        try {
            context?.let { ctx ->
                // 主Code需要校验小助手版本是否满足
                if (actionCode == ActionCode.filterCode - 1) {
                    // The bit with value 2 of the stored flag marks support: a stored 3 gives 3
                    // and 2 = 2 and proceeds, while 1 or the default 0 fails with NOT_SUPPORT.
                    val suppr = CardWidgetPrefs.prefs(ctx)
                            .getInt("oplus.cardwidget.support", 0)
                    if ((suppr and 2) == 0) {
                        callback.onFailResponse(
                                ErrorCode.NOT_SUPPORT.code,
                                "assistantscreen version not support",
                        )
                        // return@let ends only the lambda; its Unit result is non-null, so the
                        // NOT_INIT branch below does not also run.
                        return@let
                    }
                }

                // Ids restart only when no callback is outstanding, so a reset never reuses an id
                // that is still mapped; after the reset the next id is 1.
                if (seq.get() > 100000 && callbacks.isEmpty()) {
                    seq.set(0)
                }

                // The check runs before adding, so up to eleven undelivered messages can wait; the
                // twelfth is refused with REQ_OVER_LIMITS and never queued.
                if (pendingQueue.size > 10) {
                    callback.onFailResponse(
                            ErrorCode.REQ_OVER_LIMITS.code,
                            "too much request, please wait",
                    )
                    return
                }

                val msg = Message.obtain()
                msg.what = seq.incrementAndGet()
                msg.arg1 = actionCode
                msg.arg2 = subCode
                msg.data = data
                msg.replyTo = replyMessenger
                // send is synchronized and this is the only increment, so seq.get() here equals
                // msg.what.
                callbacks[seq.get()] = callback;
                pendingQueue.add(msg)

                if (messenger == null) {
                    bindService()
                } else {
                    try {
                        sendQueued()
                    } catch (e: Exception) {
                        CardWidgetLogger.logError("CardServiceReqProxy", "sendQueued $e")
                    }
                }

                // The timer runs on the reply thread; if the reply already removed the callback,
                // remove returns null and nothing happens.
                handler?.postDelayed({
                    callbacks.remove(msg.what)?.let { resp ->
                        resp.onFailResponse(
                                ErrorCode.REQ_TIME_OUT.code,
                                "server not response",
                        )
                        removeFromQueue(msg.what)
                        unbindIfIdle()
                    }
                }, 10000)

            } ?: callback.onFailResponse(
                    ErrorCode.NOT_INIT.code,
                    "sdk not init",
            )
        } catch (e: Exception) {
            // An exception thrown before the timer is posted is only logged, and the callback
            // receives no response from this path.
            CardWidgetLogger.logError("CardServiceReqProxy", "sendMessage ${e.message}")
        }

    }

    companion object

}
