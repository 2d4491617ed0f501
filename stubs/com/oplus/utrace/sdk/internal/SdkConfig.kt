// Stand-in for the UTrace SDK's configuration (com.oplus.utrace.sdk.internal.SdkConfig). No
// configuration is delivered to this app, so it holds the defaults: no local switch, tracing
// follows whether a trace service is installed, records cached and rate limits as below.
package com.oplus.utrace.sdk.internal

import android.content.Intent
import com.oplus.utrace.lib.ServicePackages
import com.oplus.utrace.lib.TraceLogConfig
import com.oplus.utrace.sdk.UTraceApp

object SdkConfig {
    private const val SERVICE_CLASS = "com.oplus.utrace.core.UTraceService"

    /**
     * Records kept while no service is bound, and when a batch is sent: at flushCount records, or
     * flushDelay ms after the first.
     */
    class TraceConfig(
        private val maxCacheCount: Int,
        private val flushCount: Int,
        private val flushDelay: Long
    ) {
        fun getMaxCacheCount(): Int = maxCacheCount

        fun getFlushCount(): Int = flushCount

        fun getFlushDelay(): Long = flushDelay
    }

    /**
     * A rate limit: at most threshold records per interval (ms) for one key.
     */
    data class FlowControl(val interval: Long, val threshold: Long)

    private val logLevel = TraceLogConfig.LogLevelConfig(true, true)
    private val traceConfig = TraceConfig(100, 20, 1000L)

    val flowControls: Map<String, FlowControl> = emptyMap()

    fun logLevelConfig(): TraceLogConfig.LogLevelConfig = logLevel

    fun hasLocalConfig(): Boolean = false

    fun isEnabled(): Boolean = isCoreAvailable()

    /**
     * Whether one of the trace service's packages hosts the service on this device.
     */
    fun isCoreAvailable(): Boolean {
        val pm = UTraceApp.context?.packageManager ?: return false
        return ServicePackages.getPackages().any { pkg ->
            val intent = Intent().setClassName(pkg, SERVICE_CLASS)
            pm.resolveService(intent, 0) != null
        }
    }

    fun getTraceConfig(): TraceConfig = traceConfig

    /**
     * Length (ms) of the window in which no bind is tried after repeated bind failures.
     */
    fun getExpWindow(): Long = 10 * 60 * 1000L
}
