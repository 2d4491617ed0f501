/*
 * Buffers trace records and delivers them over a bound service binder, binding on demand and
 * unbinding after idle time. addTrace builds a UTraceRecordV2 with a resolved span label and posts
 * it to the single-thread mExecutor, where addTraceInThread rate-limits it, queues it in
 * mPendingRecords, and then binds, flushes at once or schedules a delayed flush. The
 * ServiceConnection callbacks set or clear proxy and flush the queue on connect, while the Handler
 * only posts unbind and flush work back onto mExecutor. Three bind failures store a persisted
 * exception timestamp, and records arriving within the same exception window are dropped instead
 * of rebinding.
 */
package com.oplus.utrace.sdk.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.LruCache
import com.oplus.utrace.lib.IUTraceInterface
import com.oplus.utrace.lib.NodeID
import com.oplus.utrace.lib.ServicePackages
import com.oplus.utrace.lib.UTraceRecordV2
import com.oplus.utrace.lib.UTraceRecordV2.RecordType
import com.oplus.utrace.lib.UTraceRecordV2.Status
import com.oplus.utrace.sdk.UTraceApp
import com.oplus.utrace.sdk.UTraceContextV2
import com.oplus.utrace.utils.CommonUtils
import com.oplus.utrace.utils.Logs
import com.oplus.utrace.utils.PrefsUtils
import com.oplus.utrace.utils.RateLimiter
import com.oplus.utrace.utils.TraceUtil
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object UTraceManager {
    /**
     * Sets excpTS to 0 rather than -1, so insideExpTimeWindow will not reload the stored value
     * from prefs. With a null context the in-memory state is cleared but the persisted key stays.
     */
    private fun resetExcpState() {
        setExcpTime(0L)
        excpCount = 0
        val ctx: Context = UTraceApp.context ?: return
        PrefsUtils.remove(ctx, "exception_timestamp")
    }

    /**
     * Removing before sending keeps at most one MSG_UNBIND pending, so the unbind fires 10000 ms
     * after the latest activity rather than after the first. Nothing is re-armed once mExecutor is
     * shut down.
     */
    private fun resetUnbindMessage() {
        mHandler.removeMessages(MSG_UNBIND)
        if (isShutdown()) {
            Logs.info(TAG, "resetUnbindMessage() isShutdown=true")
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_UNBIND, 10000L)
        }
        Logs.debug(TAG, "resetUnbindMessage:Reset the MSG_UNBIND message")
    }

    /**
     * A null context, a null PackageManager result or a match without serviceInfo all give false.
     */
    private fun canResolveService(intent: Intent): Boolean {
        return UTraceApp.context?.packageManager
            ?.resolveService(
                intent,
                PackageManager.GET_SERVICES
            )
            ?.serviceInfo != null
    }

    /**
     * 存储异常时间戳
     * @param [excpTimestamp] 异常时间戳
     */
    fun setExcpTime(excpTimestamp: Long) {
        excpTS = excpTimestamp
    }

    /**
     * 累计绑定失败次数，达到3次时记录异常时间戳并返回true
     */
    private fun setExcpTimestamp(): Boolean {
        if (excpCount < 3) {
            excpCount++
        }
        Logs.info(TAG, "setExcpTimestamp() excpCount=$excpCount")
        if (excpCount >= 3) {
            setExcpTime(System.currentTimeMillis())
            UTraceApp.context?.let {
                val ts = getExcpTimestamp()
                Logs.info(TAG, "setExcpTimestamp() excpTS=$ts")
                PrefsUtils.putLong(
                    it,
                    "exception_timestamp",
                    ts
                )
            }
            return true
        }
        return false
    }

    /**
     * 执行代理接口的调用
     */
    private fun tryProxyAddTrace2(): AddTraceResult {
        // When the limiter grants a permit, this call logs at info level; otherwise the same lines
        // go to debug.
        val throttled = retryThrottle.tryAcquire()
        if (proxy == null) {
            if (throttled) {
                Logs.info(TAG, "tryProxyAddTrace2 proxy is null. return NEED_REBIND")
            } else {
                Logs.debug(TAG, "tryProxyAddTrace2 proxy is null. return NEED_REBIND")
            }
            return AddTraceResult.NEED_REBIND
        }
        val ut = proxy as IUTraceInterface
        val records = mPendingRecords
        if (records.isEmpty()) {
            if (throttled) {
                Logs.info(TAG, "tryProxyAddTrace2 mPendingRecords is empty, return NO_CACHE")
            } else {
                Logs.debug(TAG, "tryProxyAddTrace2 mPendingRecords is empty, return NO_CACHE")
            }
            return AddTraceResult.NO_CACHE
        }
        // mAgentLevel steps down and never climbs back until onServiceConnected resets it. Levels
        // 3 and up try the batch addTraces. A zero result, or a non-security exception, drops the
        // level to 2 for this call and later ones.
        if (mAgentLevel >= 3) {
            try {
                if (Logs.isDebugEnabled()) {
                    val infoList = records.map { it.brief() }
                    Logs.debug(TAG, "tryProxyAddTrace2 addTraces records=$infoList")
                }
                val result = ut.addTraces(records.map { it.serialize() })
                if (throttled) {
                    Logs.info(TAG, "tryProxyAddTrace2 addTraces returns $result")
                } else {
                    Logs.debug(TAG, "tryProxyAddTrace2 addTraces returns $result")
                }
                // A nonzero return counts as accepted. Zero falls through to the per-record path
                // below.
                if (result != 0) {
                    return AddTraceResult.OK
                }
            } catch (t: Throwable) {
                Logs.error(TAG, "tryProxyAddTrace, addTraces: " + t.message)
                // A rejection returns without lowering mAgentLevel, so the next flush tries the
                // batch call again.
                if (t is SecurityException) {
                    return AddTraceResult.REJECT
                }
            }
            mAgentLevel = 2
        }
        // The level can drop inside this loop. If addTrace2 returns 0 for the first record, that
        // same record goes through the legacy branch in this iteration, and every later record
        // goes only through the legacy branch.
        for (r in mPendingRecords) {
            var legacyRecord: UTraceRecordV2? = r
            try {
                if (mAgentLevel == 2) {
                    Logs.debug(TAG, "tryProxyAddTrace2 addTrace2 record=${r.brief()}")
                    val result = ut.addTrace2(r.serialize())
                    if (throttled) {
                        Logs.info(TAG, "tryProxyAddTrace2 addTrace2 returns $result")
                    } else {
                        Logs.debug(TAG, "tryProxyAddTrace2 addTrace2 returns $result")
                    }
                    if (result == 0) {
                        mAgentLevel = 1
                    }
                }
                if (mAgentLevel == 1) {
                    // The legacy addTrace only receives START, ERROR and END records. Records of
                    // any other type are skipped, and the loop still ends with OK.
                    if (r.getRecordType() != RecordType.START.value && r.getRecordType() != RecordType.ERROR.value && r.getRecordType() != RecordType.END.value) {
                        legacyRecord = null
                    }
                    legacyRecord?.let {
                        if (throttled) {
                            Logs.info(TAG, "tryProxyAddTrace2 addTrace record=${it.brief()}")
                        } else {
                            Logs.debug(TAG, "tryProxyAddTrace2 addTrace record=${it.brief()}")
                        }
                        ut.addTrace(it.toLegacy())
                    }
                }
            } catch (t: Throwable) {
                Logs.error(TAG, "tryProxyAddTrace, addTraces: " + t.message)
                // A failure stops the loop without trimming the list. The caller decides from the
                // result whether to clear it or keep it for a rebind.
                return if (t is SecurityException) AddTraceResult.REJECT else AddTraceResult.NEED_REBIND
            }
        }
        return AddTraceResult.OK
    }

    /**
     * proxy and isBinding are cleared before unbindService, so callers see the disconnected state
     * even if the unbind throws. Context.unbindService is only called when a bind was in flight or
     * connected, which avoids unbinding a connection that was never made.
     */
    private fun unBindService() {
        Logs.debug(TAG, "unBindService()")
        bindInfo = "unbinding"
        mHandler.removeMessages(MSG_UNBIND)
        val changed = isBinding || proxy != null
        proxy = null
        isBinding = false
        if (!changed) {
            return
        }
        try {
            val ctx = UTraceApp.context ?: return
            ctx.unbindService(mConn)
        } catch (t: Throwable) {
            Logs.error(TAG, "unBindService() error: ${t.message}.")
        }
    }

    private fun addTraceInThread(r: UTraceRecordV2) {
        // In debug mode the full record is logged and the throttled info summary is skipped;
        // otherwise logThrottle decides whether the summary appears.
        val logEnabled = if (Logs.isDebugEnabled()) {
            Logs.debug(TAG, "addTraceInThread() proxy=$proxy isBinding=$isBinding record=$r")
            false
        } else {
            logThrottle.tryAcquire()
        }
        if (logEnabled) {
            Logs.info(
                TAG,
                "addTraceInThread() proxy=$proxy isBinding=$isBinding bindInfo=$bindInfo record=$r " +
                        "mPendingRecords.size=${mPendingRecords.size} mAgentLevel=$mAgentLevel"
            )
        }
        // A record judged over the limit is dropped before it reaches the queue.
        val doRateLimit = overflow.checkIfOverflow2(r)
        if (doRateLimit) {
            return
        }
        val eConfig = SdkConfig.getTraceConfig()
        val records = mPendingRecords
        records.add(r)
        // Only one entry is evicted per add, so the queue holds at most getMaxCacheCount records.
        // For example, with a limit of 100, the 101st add drops the oldest record.
        if (records.size > eConfig.getMaxCacheCount()) {
            records.removeFirst()
        }
        if (proxy == null) {
            // While a bind is in flight, the record waits in the queue for the flush in
            // onServiceConnected.
            if (isBinding) {
                return
            }
            // Inside the exception window no bind is attempted and the whole queue, including this
            // record, is discarded.
            if (insideExpTimeWindow()) {
                if (Logs.isDebugEnabled()) {
                    Logs.debug(
                        TAG,
                        "addTraceInThread() insideExpTimeWindow returns true. proc=${CommonUtils.getProcessName(UTraceApp.context)}"
                    )
                    Logs.debug(TAG, "addTraceInThread() clear mPendingRecords=${records.map { it.brief() }}")
                } else if (logEnabled) {
                    Logs.info(
                        TAG,
                        "addTraceInThread() insideExpTimeWindow=true. proc=${CommonUtils.getProcessName(UTraceApp.context)}"
                    )
                }
                records.clear()
                return
            }
            // false means no retry is wanted (shutdown, or a third failure), so the queue is
            // dropped. true leaves the records queued for the connection or for the next record's
            // bind attempt.
            val bound = bindService()
            if (!bound) {
                if (Logs.isDebugEnabled()) {
                    Logs.debug(TAG, "addTraceInThread() clear mPendingRecords=${records.map { it.brief() }}")
                }
                records.clear()
            }
        } else {
            resetUnbindMessage()
            Logs.debug(TAG, "addTraceInThread() mPendingRecords.size=${records.size} mAgentLevel=$mAgentLevel")
            // Batching applies only at level 3 and up. The first record of a batch schedules the
            // delayed flush, and later ones just accumulate. For example, with getFlushCount 10,
            // record 1 arms MSG_ADDTRACE_LIST, and record 10 fails the size check, flushes at once
            // and cancels the pending message. At lower levels every record is sent immediately.
            if (records.size < eConfig.getFlushCount() && mAgentLevel >= 3) {
                if (records.size == 1) {
                    if (isShutdown()) {
                        Logs.info(TAG, "addTraceInThread() isShutdown=true #1")
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_ADDTRACE_LIST, eConfig.getFlushDelay())
                    }
                }
            } else {
                Logs.debug(TAG, "addTraceInThread() tryProxyAddTrace2 invoke")
                val result = tryProxyAddTrace2()
                Logs.debug(TAG, "addTraceInThread tryProxyAddTrace2 returns $result")
                mHandler.removeMessages(MSG_ADDTRACE_LIST)
                // OK, REJECT and NO_CACHE clear the queue. NEED_REBIND keeps the records so that
                // onServiceConnected can send them after a full unbind and rebind.
                if (result != AddTraceResult.NEED_REBIND) {
                    if (Logs.isDebugEnabled()) {
                        Logs.debug(TAG, "addTraceInThread() clear mPendingRecords=${records.map { it.brief() }}")
                    }
                    records.clear()
                } else {
                    unBindService()
                    val bound = bindService()
                    if (!bound) {
                        if (Logs.isDebugEnabled()) {
                            Logs.debug(TAG, "addTraceInThread() clear mPendingRecords=${records.map { it.brief() }}")
                        }
                        records.clear()
                    }
                }
            }
        }
    }

    /**
     * Candidate packages are tried in ServicePackages order, and the first one that resolves the
     * service is bound. The return value means "queued records may be kept for a later retry".
     */
    private fun bindService(): Boolean {
        if (isShutdown()) {
            Logs.info(TAG, "bindService() isShutdown=true")
            return false
        }
        val intents = ServicePackages.getPackages()
            .map { Intent().setComponent(ComponentName(it, "com.oplus.utrace.core.UTraceService")) }
        var intent: Intent? = null
        for (it in intents) {
            Logs.debug(TAG, "当前尝试解析的intent为 $it")
            if (canResolveService(it)) {
                intent = it
                break
            }
        }
        bindInfo = "binding:${intent}"
        // No resolvable package counts as a bind failure. Before the third failure true is
        // returned, so the next record retries.
        intent ?: run {
            Logs.info(TAG, "当前没有与之匹配的intent，开始记录当前时间戳")
            return !setExcpTimestamp() // 返回true代表可以重新绑定
        }
        Logs.info(
            TAG,
            "当前满足条件的intent为 $intent (version=1.4.25-69f924a-20241112-112351) " +
                    "context=${UTraceApp.context}"
        )
        return try {
            // isBinding is set and the idle timer armed before binding. If the connection never
            // arrives, MSG_UNBIND tears the bind down after 10 s. With a null context nothing is
            // bound, yet true is still returned.
            UTraceApp.context?.also {
                isBinding = true
                resetUnbindMessage()
                // A false result from Context.bindService undoes the flags and the timer, then
                // counts the failure.
                if (!it.bindService(intent, mConn, Context.BIND_AUTO_CREATE)) {
                    isBinding = false
                    mHandler.removeMessages(MSG_UNBIND)
                    Logs.error(TAG, "bindService() returns false")
                    return (!setExcpTimestamp()).also { r -> bindInfo = "failure:$r" }
                }
            }
            true
        } catch (e: Throwable) {
            isBinding = false
            mHandler.removeMessages(MSG_UNBIND)
            Logs.error(TAG, "bindService() exception=${e.message}", e)
            // 记录异常返回为 false 代表不需要进行重新绑定
            (!setExcpTimestamp()).also { bindInfo = "failure:$it|$e" }
        }
    }

    /**
     * The label is the package name, followed by "(name)" when a name is known. A blank spanName
     * falls back to the name remembered for this node. A START with a name records it; any other
     * status moves the node's active name into the 32-entry LRU. For example, START "load" gives
     * "pkg(load)", and a later END with null also gives "pkg(load)" before "load" moves to
     * recentSpanNames.
     */
    private fun resolveSpanLabel(
        traceContext: UTraceContextV2,
        status: Status,
        spanName: String?,
    ): String {
        val nodeId = traceContext.current
        var label = if (spanName.isNullOrBlank()) {
            synchronized(lock) {
                activeSpanNames[nodeId] ?: recentSpanNames[nodeId]
            }
        } else {
            spanName
        }
        var spanLabel = UTraceApp.pkgName
        if (!label.isNullOrBlank()) {
            spanLabel += "($label)"
        }
        synchronized(lock) {
            if (status == Status.START) {
                spanName?.takeIf { it.isNotBlank() }?.let { activeSpanNames[nodeId] = it }
            } else {
                activeSpanNames.remove(nodeId)?.let { recentSpanNames.put(nodeId, it) }
            }
        }
        return spanLabel
    }

    /**
     * An excpTS of -1 means the value has not been loaded yet, so it is read from prefs once. The
     * window is aligned to multiples of getExpWindow counted from the epoch, not to the failure
     * time. For example, with a window of 1000, excpTS 2500 and now 2900, both fall in bucket 2
     * and the result is true. At now 3100 the buckets are 3 and 2, so the state resets and the
     * result is false.
     */
    private fun insideExpTimeWindow(): Boolean {
        if (excpTS == -1L) {
            val ctx: Context = UTraceApp.context ?: run {
                val ts = excpTS
                Logs.warn(TAG, "insideExpTimeWindow return false, context=null excpTS=$ts")
                return false
            }
            setExcpTime(PrefsUtils.getLong(ctx, "exception_timestamp"))
        }
        if (excpTS <= 0) {
            val ts = excpTS
            Logs.debug(TAG, "insideExpTimeWindow return false, excpTS=$ts")
            return false
        }
        val nowTime = System.currentTimeMillis()
        val expPoint = SdkConfig.getExpWindow()
        val nowTimeEXP = nowTime / expPoint
        val expTimeEXP = excpTS / expPoint
        // If the clock reads earlier than excpTS, the window stays active.
        if (nowTime >= excpTS && nowTimeEXP != expTimeEXP) {
            resetExcpState()
            return false
        }
        val info =
            "insideExpTimeWindow return true. " +
                    "nowTime:$nowTime,excpTS:$excpTS,nowTimeEXP:$nowTimeEXP,expTimeEXP:$expTimeEXP"
        Logs.debug(TAG, info)
        bindInfo = info
        return true
    }

    /**
     * Shutdown of mExecutor doubles as the manager's shut-down flag, which bindService, the timers
     * and the Handler all check.
     */
    private fun isShutdown(): Boolean {
        return mExecutor.isShutdown
    }

    /**
     * 获取异常时间戳
     */
    fun getExcpTimestamp(): Long {
        return excpTS
    }

    /**
     * 反初始化
     */
    fun uninit() {
        // The unbind is handed to mExecutor before shutdown(), and pending Handler messages are
        // removed first, so no further flush or unbind work is posted.
        Logs.info(TAG, "uninit()")
        mHandler.removeMessages(MSG_UNBIND)
        mHandler.removeMessages(MSG_ADDTRACE_LIST)
        CommonUtils.execute(mExecutor) { unBindService() }
        mExecutor.shutdown()
    }

    /**
     * 添加 span 信息
     *
     * @param myCtx 当前节点上下文
     * @param startTime 开始时间戳ms
     * @param endTime 结束时间戳ms
     * @param status span状态
     * @param recordType span类型
     * @param statusCode 状态码
     * @param info 自定义信息
     * @param hasError 错误类型
     * @param spanName 自定义 span 名称
     * @param tags 扩展字段
     */
    fun addTrace(
        myCtx: UTraceContextV2,
        startTime: Long,
        endTime: Long,
        status: Status,
        recordType: RecordType,
        statusCode: Int = 0,
        info: String = "",
        hasError: Int = UTraceRecordV2.StatusError.NO_ERROR.value,
        spanName: String? = null,
        tags: Map<String, String> = emptyMap(),
    ) {
        Logs.debug(
            TAG,
            "addTrace() myCtx=${myCtx} status=$status hasError=$hasError recordType=$recordType " +
                    "info=$info statusCode=$statusCode startTime=$startTime endTime=$endTime spanName=$spanName"
        )
        // Building and queuing run on mExecutor, as do every flush and every connection-callback
        // body. This keeps mPendingRecords, a plain LinkedList, confined to that one thread.
        CommonUtils.execute(mExecutor) {
            try {
                val record = UTraceRecordV2(
                    myCtx.traceID, myCtx.current, myCtx.parent,
                    resolveSpanLabel(myCtx, status, spanName),
                    startTime, endTime, status.value, info, hasError, statusCode,
                    recordType.value, myCtx.spanType,
                    tags
                )
                addTraceInThread(record)
            } catch (t: Throwable) {
                Logs.error(TAG, "addTrace error: ${t.message}", t)
            }
        }
    }

    /**
     * The result of one delivery attempt, which decides whether callers clear the queue or rebind.
     */
    enum class AddTraceResult {
        OK,              // 调用成功
        REJECT,          // 子进程可以访问到核心进程，但发生了拒绝
        TIMEOUT,
        NEED_REBIND,     // 需要重搭，如IPC不可达场景，需要重新绑定
        NO_CACHE,        // 缓存为空，可以忽略
    }

    /**
     * Runs on the shared looper, and each message only posts its work back onto mExecutor.
     */
    private class TraceHandler(looper: Looper) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (isShutdown()) {
                Logs.info(TAG, "handleMessage() isShutdown=true ignore msg=${msg}")
                return
            }
            when (msg.what) {
                MSG_UNBIND -> {
                    Logs.debug(TAG, "handleMessage: 触发了MSG_UNBIND消息")
                    CommonUtils.execute(mExecutor) { unBindService() }
                }
                // A timed flush clears the queue whatever the result, including NEED_REBIND.
                // Unlike addTraceInThread, it never starts a rebind.
                MSG_ADDTRACE_LIST -> CommonUtils.execute(mExecutor) {
                    val result = tryProxyAddTrace2()
                    Logs.debug(
                        TAG,
                        "MSG_ADDTRACE_LIST tryProxyAddTrace2 returns $result, " +
                                "clear mPendingRecords=${mPendingRecords.map { record -> record.brief() }}"
                    )
                    mPendingRecords.clear()
                }
            }
        }
    }

    private const val TAG = "UTrace.Sdk.Manager"
    /**
     * -1 means not yet loaded from prefs, 0 or below means no active failure, and a positive value
     * is the millisecond time of the latest counted failure.
     */
    private var excpTS: Long = -1L
    private var excpCount: Int = 0
    /**
     * Starting at the maximum makes the first flush after each connection try the batch call.
     */
    private var mAgentLevel: Int = Int.MAX_VALUE
    /**
     * A description of the latest bind state, used only in log output.
     */
    private var bindInfo = ""

    @Volatile
    private var proxy: IUTraceInterface? = null

    @Volatile
    private var isBinding: Boolean = false
    private const val MSG_UNBIND: Int = 1

    private val mPendingRecords = LinkedList<UTraceRecordV2>()

    private val activeSpanNames = ConcurrentHashMap<NodeID, String>()
    /**
     * Keeps the names of the 32 most recently ended spans, so records that arrive after END still
     * get a label.
     */
    private val recentSpanNames = LruCache<NodeID, String>(32)
    private val lock = Any()
    private val overflow = Overflow()
    private const val MSG_ADDTRACE_LIST = 2

    /**
     * One worker thread runs all tasks in submission order, which the queue and level state depend
     * on.
     */
    private val mExecutor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "UTrace.Sdk.Manager")
    }

    private val logThrottle = RateLimiter()
    private val retryThrottle = RateLimiter()

    private val mHandler: TraceHandler by lazy {
        TraceHandler(TraceUtil.getCommonLooper())
    }

    private var mConn: ServiceConnection =
        object : ServiceConnection {
            // The service returned a null binder. The binding is released, and the queue is
            // dropped only once the failure count reaches three.
            override fun onNullBinding(name: ComponentName) {
                super.onNullBinding(name)
                bindInfo = "nullbinding:name=$name"
                CommonUtils.execute(mExecutor) {
                    Logs.warn(TAG, "onNullBinding() 因异常或云控开关关闭逻辑导致UTraceService返回null (proc=${CommonUtils.getProcessName(UTraceApp.context)})")
                    unBindService()
                    if (setExcpTimestamp()) {
                        if (Logs.isDebugEnabled()) {
                            Logs.debug(TAG, "onNullBinding() clear mPendingRecords=${mPendingRecords.map { it.brief() }}")
                        }
                        mPendingRecords.clear()
                    }
                }
            }

            // The state changes run on mExecutor. The level and the exception state are reset, the
            // queued records are flushed, and the queue is cleared whatever the result.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                Logs.info(
                    TAG,
                    "onServiceConnected() name=$name service=$service proc=${CommonUtils.getProcessName(UTraceApp.context)}"
                )
                bindInfo = "connected:name=$name"
                resetUnbindMessage()
                val iface = IUTraceInterface.Stub.asInterface(service)
                CommonUtils.execute(mExecutor) {
                    proxy = iface
                    isBinding = false
                    mAgentLevel = Int.MAX_VALUE
                    resetUnbindMessage()
                    resetExcpState()
                    val result = tryProxyAddTrace2()
                    if (Logs.isDebugEnabled()) {
                        Logs.debug(
                            TAG,
                            "onServiceConnected() tryProxyAddTrace2 returns $result, " +
                                    "clear mPendingRecords=${mPendingRecords.map { it.brief() }}"
                        )
                    }
                    mPendingRecords.clear()
                    mHandler.removeMessages(MSG_ADDTRACE_LIST)
                }
            }

            // The binding is released instead of waiting for the system to reconnect; the next
            // addTrace binds again.
            override fun onServiceDisconnected(name: ComponentName) {
                Logs.info(TAG, "onServiceDisconnected() proc=${CommonUtils.getProcessName(UTraceApp.context)}")
                bindInfo = "disconnected:name=$name"
                CommonUtils.execute(mExecutor) {
                    unBindService()
                }
            }
        }
}
