/*
 * Binds to a remote shortcut service over Binder, sends shortcut requests to it, and returns the
 * results either to the request's BaseContext or to a caller-supplied callback. One instance is
 * shared through getInstance. ensureBound starts the bind under LockHolder.lock and moves
 * bindState from 0 to 1. It then waits up to TIMEOUT on bindLatch, which onServiceConnected opens
 * while setting state 2. Disconnect, binder death and unbindShortcutService each reset the
 * service, latch and state to 0. The onResponse path checks the shortcutId, binds, and posts; the
 * final callback answers the context and then unbinds.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder
import android.os.Process
import android.os.RemoteException
import com.oplus.matrix.service.CardServiceReqProxy
import com.oplus.matrix.service.IShortcutCallback
import com.oplus.matrix.service.IShortcutService
import com.oplus.matrix.service.ShortcutRequest
import com.oplus.matrix.service.ShortcutResult
import app.action.params.ShortcutParams
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract
import drasaria.log.DrasaRiaLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor is private, so instances come only from getInstance, which passes the
 * application context; a null context throws at the !! here.
 */
class IntentFrameworkAdapter private constructor(context: Context?) : BaseApiAdapter(context!!) {
    // IPC通信Service
    @Volatile
    private var shortcutService: IShortcutService? = null

    // 0：未绑定；1：绑定中；2：绑定完成
    @Volatile
    private var bindState = 0

    // api参数
    private lateinit var adpContext: BaseContext
    /**
     * adpContext and attributes are replaced on every execute call on this single instance; a
     * request's own reply goes to the context that request came with.
     */
    private lateinit var attributes: ShortcutParams
    /**
     * Created on the first execShortcutAsync call; the Default dispatcher keeps the blocking latch
     * wait in ensureBound off the caller's thread.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Default) }

    /**
     * A CountDownLatch cannot be re-armed, so every teardown path swaps in a new one with count 1,
     * and the next ensureBound then waits again.
     */
    @Volatile
    private var bindLatch = CountDownLatch(1)

    /**
     * The same connection object is passed to bindService and unbindService, since Android matches
     * the binding by that object.
     */
    private val connection: ShortcutServiceConnection = ShortcutServiceConnection()

    private inner class ShortcutServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            DrasaRiaLog.info(TAG, "$bindState onServiceConnected")
            try {
                synchronized(LockHolder.lock) {
                    // The service is stored before the latch opens, so a thread released from
                    // ensureBound finds it non-null.
                    shortcutService = IShortcutService.Stub.asInterface(binder)
                    bindLatch.countDown()
                    bindState = 2
                    // If linkToDeath throws, the service and state 2 are already set; the catch
                    // below only logs and answers the current context.
                    binder?.linkToDeath({ onBinderDied(this@IntentFrameworkAdapter) }, 0)
                }
            } catch (e: Exception) {
                when (e) {
                    is DeadObjectException, is RemoteException -> {
                        DrasaRiaLog.error(TAG, "$bindState linkToDeath failed. server disconnected.", e)
                    }

                    else -> {
                        DrasaRiaLog.error(TAG, "$bindState linkToDeath failed. unknown exception.", e)
                    }
                }
                // With no target given, the latest execute call's context is answered, and only if
                // it has no result yet.
                deliverResult(
                    false,
                    ResultCodeE.SERVICE_DISCONNECTED,
                    "linkToDeath failed."
                )
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            DrasaRiaLog.debug(TAG, "$bindState onServiceDisconnected")
            synchronized(LockHolder.lock) {
                shortcutService = null
                // A fresh latch makes later callers wait for the next onServiceConnected instead
                // of passing straight through.
                bindLatch = CountDownLatch(1)
                bindState = 0
            }
            deliverResult(false, ResultCodeE.SERVICE_DISCONNECTED, "service disconnected.")
        }

        /**
         * binder死亡处理逻辑.
         */
        private fun onBinderDied(adapter: IntentFrameworkAdapter) {
            synchronized(LockHolder.lock) {
                DrasaRiaLog.debug(TAG, adapter.bindState.toString() + " linkToDeath")
                // do some cleanup work for binder died
                adapter.shortcutService = null
                adapter.bindLatch = CountDownLatch(1)
                adapter.bindState = 0
            }
            adapter.deliverResult(
                false,
                ResultCodeE.SERVICE_DISCONNECTED,
                "binder goes away."
            )
        }
    }

    private fun postShortcut(requestContext: BaseContext, requestAttributes: ShortcutParams) {
        // Request params become a Bundle through TypeUtils, or an empty Bundle when there are
        // none; the calling package and the "isApiProxy" flag are always added.
        val extraArgs = requestContext.params?.let { TypeUtils.toBundle(it) } ?: Bundle()
        extraArgs.putString("callingPackage", context.packageName)
        extraArgs.putString("isApiProxy", "true")
        DrasaRiaLog.debug(TAG, "$bindState shortcutService.post")
        // The callback captures requestContext, so its replies reach this request even if a later
        // execute call has replaced adpContext.
        val shortcutCallback = object : IShortcutCallback.Stub() {
            override fun onResult(shortcutResult: ShortcutResult?) {
                // Calling size() makes the Bundle unparcel its contents now, on the binder
                // callback thread.
                shortcutResult?.data?.let {
                    it.size() // unparceling
                }
                DrasaRiaLog.debug(TAG, "$bindState shortcutCallback onResult $shortcutResult")
                // A null result or code falls back to OK, and a null message falls back to "ok";
                // for example, a null shortcutResult gives deliverResult(true, OK, "ok", null).
                val reCode = ResultCodeE.of(
                    shortcutResult?.code ?: ResultCodeE.OK.value
                )
                val message = shortcutResult?.message
                    ?: "ok"
                // Each final result is followed by an unbind, so the next request binds again from
                // state 0.
                deliverResult(true, reCode, message, shortcutResult?.data, requestContext)

                // unbind service, free the resources
                unbindShortcutService()
            }

            override fun onUpdate(shortcutResult: ShortcutResult?) {
                shortcutResult?.let {
                    it.data?.let { bundle ->
                        bundle.size() // unparceling
                    }
                }
                DrasaRiaLog.debug(TAG, "$bindState shortcutCallback onResult $shortcutResult")
                val reCode = ResultCodeE.of(
                    shortcutResult?.code ?: ResultCodeE.OK.value
                )
                val message = shortcutResult?.message
                    ?: "ok"
                // Intermediate updates go straight to the request's response and skip
                // deliverResult's one-reply check, so several may arrive before the final result.
                requestContext.response?.onError(reCode, message, shortcutResult?.data)
            }
        }
        // onResponse has already checked that shortcutId parses as a Long, so toLong here does not
        // throw on that path.
        val shortcutRequest = ShortcutRequest(
            requestAttributes.shortcutId!!.toLong(),
            extraArgs,
            requestTag()
        )
        // Copying the field into a local keeps the null check and the post on the same reference
        // while other threads may clear the field.
        val service = shortcutService
        if (service == null) {
            deliverResult(false, ResultCodeE.SERVICE_DISCONNECTED, "unconnected!", target = requestContext)
            return
        }
        // Exceptions from post are not caught here; they reach the catch in onResponse.
        service.post(shortcutRequest, shortcutCallback)
    }

    /**
     * 完成回调
     */
    private fun deliverResult(
        success: Boolean,
        reCode: ResultCodeE,
        message: String,
        body: Bundle? = null,
        target: BaseContext? = if (this::adpContext.isInitialized) adpContext else null
    ) {
        // This uses the adapter's own monitor rather than LockHolder.lock, so the answered check
        // and buildReply run as one step for each reply.
        synchronized(this) {
            // A context gets one reply only: a non-null result code means it was answered. Without
            // a target the latest request's context is answered; the isInitialized check covers
            // connection callbacks that fire before any execute call.
            if (target != null && target.resultCode == null) {
                buildReply(target, success, reCode, message, body, false)
            }
        }
    }

    /**
     * Returns false only when bindService returns false or throws SecurityException. A timeout
     * still returns true, so callers check shortcutService afterwards. In states 1 and 2 it only
     * waits, and in state 2 the latch is already open.
     */
    private fun ensureBound(): Boolean {
        synchronized(LockHolder.lock) {
            if (bindState == 0) {
                DrasaRiaLog.debug(TAG, "$bindState bind shortcut service")
                // The explicit component pins the bind to a single service class.
                val actualIntent = Intent("com.oplus.matrix")
                actualIntent.component =
                    ComponentName(
                        "com.oplus.matrix",
                        "com.oplus.matrix.service.ShortcutService",
                    )
                val bindRet = try {
                    context.bindService(actualIntent, connection, Context.BIND_AUTO_CREATE)
                } catch (e: SecurityException) {
                    DrasaRiaLog.error(TAG, "bindService error:", e)
                    false
                }
                if (!bindRet) {
                    return false
                }
                // State 1 is set only after bindService accepted, so a refused bind leaves state 0
                // and the next call retries.
                bindState = 1
            }
        }
        // The wait happens outside the lock because onServiceConnected needs LockHolder.lock to
        // open the latch; waiting inside would hold the lock for the full 5000 ms.
        bindLatch.await(TIMEOUT, TimeUnit.MILLISECONDS)
        return true
    }

    /**
     * Error results carry code -1, no data and a fresh request tag.
     */
    private fun errorResult(message: String) = ShortcutResult(
        -1,
        message,
        null,
        requestTag()
    )

    /**
     * Builds uid-pid-counter; for example uid 10123, pid 4567 and the third id give
     * "10123-4567-2".
     */
    private fun requestTag(): String {
        return "${Process.myUid()}-${Process.myPid()}-${RequestIdGenerator.nextId()}"
    }

    /**
     * Runs the bind wait and the remote call on the caller's thread, so it can block for up to
     * TIMEOUT plus the call itself. It does not unbind afterwards.
     */
    fun queryAvailableShortcuts(
        shortcutBundleList: List<Bundle>,
        extraArgs: Bundle?
    ): ShortcutResult {
        if (!ensureBound()) {
            return errorResult("bind service failed.")
        }
        DrasaRiaLog.info(TAG, "queryShortcutListAvailable")
        val args = Bundle().apply {
            putParcelableArrayList(
                "shortcutBundleList",
                ArrayList(shortcutBundleList)
            )
            putBundle("extraParams", extraArgs)
        }
        // The shortcut id is 0L here, because the list to check travels in args.
        val shortcutRequest = ShortcutRequest(
            0L,
            args,
            requestTag()
        )
        return try {
            // A null service returns an error result from inside the try, without throwing.
            val shortcutResult = shortcutService?.queryShortcutListAvailable(shortcutRequest)
                ?: return errorResult("unconnected!")
            return shortcutResult
        } catch (e: Exception) {
            DrasaRiaLog.error(TAG, "queryShortcutListAvailable failed", e)
            // RemoteException and SecurityException pass their message through; any other
            // exception gets the "unknown exception:" prefix.
            when (e) {
                is RemoteException, is SecurityException -> errorResult(e.message.toString())
                else -> errorResult("unknown exception:${e.message}")
            }
        }
    }

    /**
     * A bind still pending in state 1 is left in place and the method returns false. State is
     * cleared here because Android does not call onServiceDisconnected after an explicit unbind.
     */
    fun unbindShortcutService(): Boolean {
        synchronized(LockHolder.lock) {
            return if (bindState == 2) {
                DrasaRiaLog.debug(TAG, "$bindState unbind shortcut service")
                context.unbindService(connection)
                shortcutService = null
                bindLatch = CountDownLatch(1)
                bindState = 0
                true
            } else {
                DrasaRiaLog.debug(TAG, "$bindState unbind invalid")
                false
            }
        }
    }

    /**
     * Replaces the shared adpContext and attributes, then checks the input, binds and posts. Each
     * failure answers this request's own context with its own result code.
     */
    override fun onResponse(adpContext: ResultContract?) {
        this.adpContext = adpContext as BaseContext
        this.attributes = ShortcutParams.Builder().build(this.adpContext.bundle)
        // 输入参数检查
        val id = attributes.shortcutId
        // A missing or non-numeric id such as "abc" fails here, while "42" passes.
        if (id?.toLongOrNull() == null) {
            deliverResult(
                false,
                ResultCodeE.INVALID_ARGUMENT,
                "shortcutId is invalid",
                target = adpContext
            )
            DrasaRiaLog.error(TAG, "$bindState shortcutId is invalid")
            return
        }
        // bind service
        if (!ensureBound()) {
            // BIND_SERVICE_ERROR covers only a refused bind. After a timeout the flow reaches
            // postShortcut, which answers "unconnected!" when the service is still null.
            deliverResult(
                false,
                ResultCodeE.BIND_SERVICE_ERROR,
                "bind service failed.",
                target = adpContext
            )
            return
        }

        try {
            // 异步调用 IShortcutService.post
            postShortcut(adpContext, attributes)
        } catch (e: Exception) {
            when (e) {
                is DeadObjectException, is RemoteException -> {
                    DrasaRiaLog.error(TAG, "$bindState post failed. server disconnected.", e)
                }

                else -> {
                    DrasaRiaLog.error(TAG, "$bindState post failed. unknown exception.", e)
                }
            }
            // If the callback has already answered this context, its result code is set and this
            // late reply is dropped.
            deliverResult(
                false,
                ResultCodeE.SERVICE_DISCONNECTED,
                "post failed.",
                target = adpContext
            )
        }
    }

    /**
     * Results go to the CardServiceReqProxy instead of a BaseContext, and nothing is unbound when
     * the call finishes.
     */
    fun execShortcutAsync(
        shortcutId: Long,
        extra: Bundle,
        shortcutCallback: CardServiceReqProxy
    ) {
        scope.launch {
            if (!ensureBound()) {
                shortcutCallback.onResult(errorResult("bind service failed."))
                return@launch
            }
            DrasaRiaLog.info(TAG, "$bindState execShortcutAsync shortcutId: $shortcutId")
            // apply modifies the caller's own Bundle, so the two added keys stay in it after the
            // call.
            val extraArgs = extra.apply {
                putString("callingPackage", context.packageName)
                putString("isApiProxy", "true")
            }
            val request = ShortcutRequest(
                shortcutId,
                extraArgs,
                requestTag()
            )
            // May still be null after a bind timeout or a disconnect; the callback then gets an
            // error result.
            if (shortcutService == null) {
                DrasaRiaLog.warn(TAG, "$bindState shortcutService == null")
                shortcutCallback.onResult(errorResult("unconnected!"))
                return@launch
            }
            try {
                // Null results and updates are dropped rather than forwarded to shortcutCallback.
                shortcutService?.post(request, object : IShortcutCallback.Stub() {
                    override fun onResult(shortcutResult: ShortcutResult?) {
                        shortcutResult?.data?.let {
                            it.size() // unparceling
                        }
                        DrasaRiaLog.debug(
                            TAG,
                            "$bindState execShortcutAsync onResult $shortcutResult"
                        )
                        shortcutResult?.let {
                            shortcutCallback.onResult(it)
                        }
                    }

                    override fun onUpdate(shortcutResult: ShortcutResult?) {
                        shortcutResult?.data?.let {
                            it.size() // unparceling
                        }
                        DrasaRiaLog.debug(
                            TAG,
                            "$bindState execShortcutAsync onResult $shortcutResult"
                        )
                        shortcutResult?.let {
                            shortcutCallback.onUpdate(it)
                        }
                    }
                })
            } catch (e: Exception) {
                DrasaRiaLog.error(TAG, "$bindState execShortcutAsync failed", e)
                // RemoteException and SecurityException pass their message through; any other
                // exception gets the "unknown exception:" prefix, and the proxy receives the error
                // through onResult.
                val errorResult = when (e) {
                    is RemoteException, is SecurityException -> errorResult(e.message.toString())
                    else -> errorResult("unknown exception:${e.message}")
                }
                shortcutCallback.onResult(errorResult)
            }
        }
    }

    companion object {
        private const val TAG = "USIP:IntentFrameworkAdapter"
        private const val TIMEOUT = 5000L

        @Volatile
        private var instance: IntentFrameworkAdapter? = null

        /**
         * Double-checked locking: the context is used only on the first call, and later calls
         * ignore their argument.
         */
        fun getInstance(context: Context?): IntentFrameworkAdapter {
            return instance ?: synchronized(this) {
                instance ?: IntentFrameworkAdapter(
                    context!!.applicationContext
                ).also {
                    instance = it
                }
            }
        }

        /**
         * 用于[ShortcutRequest].requestTag的生成.
         */
        private object RequestIdGenerator {
            /**
             * Starts at 0, so the first id is "0", because getAndUpdate returns the value held
             * before the update.
             */
            private val counter = AtomicInteger(0)

            /**
             * 自增计数，取值范围[0, Int.MAX_VALUE].
             */
            private fun nextValue(number: Int): Int {
                // Wraps instead of overflowing: 2147483647 becomes 0, so ids never go negative.
                return if (number == Int.MAX_VALUE) {
                    0
                } else {
                    number + 1
                }
            }

            /**
             * 获取id.
             */
            fun nextId(): String {
                return counter.getAndUpdate { operand -> nextValue(operand) }.toString()
            }
        }
    }

    /**
     * Its single instance is the lock for all binding state changes. It is separate from the
     * adapter's own monitor used in deliverResult.
     */
    private class LockHolder private constructor() {
        companion object {
            val lock = LockHolder()
        }
    }
}
