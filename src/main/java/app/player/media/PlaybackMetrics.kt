/*
 * Measures playback startup latency from timestamps taken at play(), at the first buffering and at
 * ready, and logs one report per play attempt. The expected order is onPlayStarted,
 * onBufferingStarted, onReady, reportStartupMetrics, then reset. reportStartupMetrics logs at most
 * once until onPlayStarted or reset clears the reported flag. Each method returns at once while
 * debug logging is off, leaving the fields unchanged. Times come from SystemClock.elapsedRealtime,
 * so wall-clock changes do not affect them.
 */
package app.player.media

import android.os.SystemClock
import logging.Logger

/**
 * 播放性能测量工具类
 * 
 * 设计原则：
 * 1. 仅在调试日志开启时生效
 * 2. 最小侵入，只记录关键时间点
 * 3. 统一输出格式，便于分析
 * 
 * 测量指标说明：
 * - ⭐ play → 首帧: 起播总耗时
 * 
 * 使用方式：
 * metrics.onPlayStarted()
 * metrics.onBufferingStarted()
 * metrics.onReady()
 * metrics.reportStartupMetrics()
 * metrics.reset()
 */

class PlaybackMetrics {

    // ========== 测量时间点 ==========
    
    /** play() 调用时间 */
    private var playStartMs = 0L
    
    /** 开始缓冲时间（仅记录首次） */
    private var bufferingStartMs = 0L
    
    /** 准备就绪时间（缓冲结束） */
    private var readyMs = 0L

    /** 首帧时间 */
    private var firstFrameMs = 0L
    
    /** 是否已上报（避免重复） */
    private var reported = false
    
    /**
     * 记录 play() 开始
     */
    fun onPlayStarted() {
        // isEnabled is read afresh on each call, so turning debug logging on midway starts
        // measuring from the next call.
        if (!isEnabled) return
        playStartMs = SystemClock.elapsedRealtime()
        bufferingStartMs = 0L
        readyMs = 0L
        reported = false
        Logger.debug(TAG, "⏱ play() 开始")
    }
    
    /**
     * 记录开始缓冲（仅记录首次）
     * 在 STATE_BUFFERING 状态时调用
     */
    fun onBufferingStarted() {
        if (!isEnabled) return
        // Zero means not yet recorded, so only the first buffering after play counts, and
        // rebuffering is ignored until onPlayStarted or reset.
        if (bufferingStartMs == 0L) {
            bufferingStartMs = SystemClock.elapsedRealtime()
            Logger.debug(TAG, "⏱ 开始缓冲 (STATE_BUFFERING)")
        }
    }
    
    /**
     * 记录准备就绪
     * 在 STATE_READY 状态时调用
     */
    fun onReady() {
        if (!isEnabled) return
        // Overwritten on each call, so the report uses the latest ready time.
        readyMs = SystemClock.elapsedRealtime()
        val bufferingTime = if (bufferingStartMs > 0) readyMs - bufferingStartMs else 0L
        Logger.debug(TAG, "⏱ 准备就绪 (STATE_READY), 缓冲耗时: ${bufferingTime}ms")
    }

    /**
     * 上报起播性能统计
     *
     * 格式说明：
     * - ⭐ play → 首帧: 起播总耗时
     * - 缓冲阶段：可选显示，说明缓冲开始到就绪的耗时
     */
    fun reportStartupMetrics() {
        if (!isEnabled || reported) return
        
        // The first-frame time is simply the moment this method is called; the caller decides when
        // that is.
        firstFrameMs = SystemClock.elapsedRealtime()
        reported = true
        
        // Example: play started at 1000 and this runs at 1850, giving 850 ms. Without
        // onPlayStarted it reports 0.
        val playToFirstFrame = if (playStartMs > 0) firstFrameMs - playStartMs else 0L
        // Needs both timestamps. If ready was never recorded, 0 is shown even though the buffering
        // line is printed.
        val bufferingTime = if (bufferingStartMs > 0 && readyMs > 0) {
            readyMs - bufferingStartMs
        } else {
            0L
        }
        
        val report = buildString {
            appendLine()
            appendLine("🎵 起播速度统计")
            appendLine("┌────────────────────────────────")
            appendLine("│ play → 首帧:  ${playToFirstFrame}ms  ⭐ 起播耗时")
            if (bufferingStartMs > 0) {
                appendLine("│ 缓冲耗时:     ${bufferingTime}ms")
            }
            appendLine("└────────────────────────────────")
        }
        
        Logger.info(TAG, report)
    }
    
    /**
     * 重置测量数据
     */
    fun reset() {
        if (!isEnabled) return
        playStartMs = 0L
        bufferingStartMs = 0L
        readyMs = 0L
        firstFrameMs = 0L
        reported = false
    }
    
    companion object {
        private const val TAG = "PlaybackMetrics"
        
        /**
         * A getter rather than a stored value, so every call sees the current debug setting.
         */
        private val isEnabled: Boolean
            get() = Logger.isDebugEnabled()
    }
}
