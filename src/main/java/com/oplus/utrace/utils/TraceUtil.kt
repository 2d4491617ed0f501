/*
 * Gathers process-wide tracing helpers: trace and span ID generation, Parcelable-to-bytes
 * conversion, Base64 and the enablement check. The process ID, default span ID, executor and
 * looper are each created lazily on first use and then reused. Parcelable conversion obtains a
 * pooled Parcel, uses it once and recycles it within the same call.
 */
package com.oplus.utrace.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Parcelable
import android.os.Process
import android.util.Base64
import com.oplus.utrace.sdk.UTraceApp
import com.oplus.utrace.sdk.internal.SdkConfig
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object TraceUtil {

    /**
     * Starts at a random value in 0..32766; each generated ID consumes one increment.
     */
    private val counter = AtomicInteger((Math.random() * Short.MAX_VALUE).toInt())

    @JvmStatic
    fun generateTraceId(): String {
        // Joins the fixed prefix, current millis, a sequence of 1000 plus the counter's low 12
        // bits, and the PID zero-padded to five digits. The sequence stays in 1000..5095 even
        // after the counter wraps negative; for example, counter 4097 gives 1001.
        return "7f000001%d%d%05d".format(
            Locale.ENGLISH,
            System.currentTimeMillis(),
            1000 + (counter.andIncrement and 0x0fff),
            getMyPid()
        )
    }

    @JvmStatic
    fun parcelToBytes(parcelable: android.os.Parcelable): ByteArray {
        val parcel = android.os.Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    @JvmStatic
    fun isTraceEnabled(): Boolean {
        // Tracing is off outright unless the SDK flag is set and a context exists.
        if (UTraceApp.mEnabled && UTraceApp.context != null) {
            // A local config overrides whether the trace service is available.
            val isAppEnabled = when (SdkConfig.hasLocalConfig()) {
                true -> SdkConfig.isEnabled()
                else -> SdkConfig.isCoreAvailable()
            }
            return isAppEnabled
        }
        return false
    }

    @JvmStatic
    fun <T> parcelFromBytes(clz: Parcelable.Creator<T>, data: ByteArray): T {
        val parcel = android.os.Parcel.obtain()
        parcel.unmarshall(data, 0, data.size)
        // unmarshall leaves the read position at the end of the data, so it must be rewound before
        // the creator reads.
        parcel.setDataPosition(0)
        val val2Return = clz.createFromParcel(parcel)
        parcel.recycle()
        return val2Return
    }

    fun getMyPid(): Int {
        return pid
    }

    fun getCommonExecutor(): ExecutorService {
        return commonExecutor
    }

    fun getCommonLooper(): Looper {
        return commonLooper
    }

    @JvmStatic
    private fun startNewLooper2(name: String, defLooper: Looper = Looper.getMainLooper()): Looper {
        // If the thread cannot be started, the caller gets defLooper, which is the main looper
        // unless another is passed, so work posted to it runs there.
        return runCatching {
            HandlerThread(name).apply {
                start()
            }.looper
        }.onFailure {
            Logs.w(tag = "UTrace.Sdk.Utils", msg = "startNewLooper($name): $it")
        }.getOrDefault(defLooper)
    }

    private val pid: Int by lazy {
        Process.myPid()
    }

    @get:JvmName("defaultSpanIdLazy")
    private val defaultSpanId: String by lazy {
        processSpanId()
    }

    @get:JvmName("commonExecutorLazy")
    private val commonExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { Thread(it, "UTrace.Sdk.CommonThread") }
    }

    @get:JvmName("commonLooperLazy")
    private val commonLooper: Looper by lazy {
        startNewLooper2("UTrace.Sdk.CommonLooper")
    }

    private val commonThreadHandler: Handler by lazy {
        Handler(getCommonLooper())
    }

    @JvmStatic
    fun moduleTag(any: Any? = null): String {
        return "[${UTraceApp.moduleName}|${ContextInfo.describe(UTraceApp.context)}]"
    }

    @JvmStatic
    fun decodeBase64(input: String): ByteArray {
        return runCatching {
            // Flag 0 is Base64.DEFAULT; malformed input yields an empty array instead of throwing.
            Base64.decode(input, 0)
        }.getOrDefault(ByteArray(0))
    }

    @JvmStatic
    fun encodeBase64(input: ByteArray): String {
        // DEFAULT wraps the output in newline-terminated lines, which decodeBase64 accepts.
        return Base64.encodeToString(input, 0)
    }

    @JvmStatic
    private fun processSpanId(): String {
        // Produces p_<pid>_<hex identity hash of this class's loader, or of the class itself when
        // the loader is null>, so copies loaded by different loaders in one process usually get
        // different IDs.
        return "p_${getMyPid()}_" + Integer.toHexString(
            System.identityHashCode(
                this::class.java.classLoader
                    ?: this::class.java
            )
        )
    }

    @JvmStatic
    fun getDefaultSpanId(): String {
        return defaultSpanId
    }

    @JvmStatic
    fun prefixSpanId(spanId: String?): String {
        // Null falls back to the per-process default ID; any given ID gets an s_ prefix, which
        // keeps it apart from the p_ form.
        return if (spanId == null) defaultSpanId else "s_$spanId"
    }
}
