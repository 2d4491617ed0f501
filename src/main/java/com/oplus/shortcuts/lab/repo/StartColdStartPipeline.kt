package com.oplus.shortcuts.lab.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

// ── 冷启动管道 ──────────────────────────────────────────
//
// 【职责】冷启动入口，负责：
// 1. 按优先级决策数据来源（本地缓存 vs 远程）
//
private suspend fun startColdStartPipeline() {
    try {
        // The block is cancelled after 30000 ms and yields null. That null is logged as a timeout
        // instead of being thrown.
        withTimeoutOrNull(30000L) {
            coldStartCompleted()
        } ?: run {
            LogUtils2.logWarning("AiBriefDataRepo", "startColdStartPipeline: timeout after 30000ms")
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops. The finally block still runs
        // first.
        throw e
    } catch (e: Exception) {
        LogUtils2.logError("AiBriefDataRepo", "startColdStartPipeline: exception=$e", e)
    } finally {
        // ✅ 安全阀：确保 initFinished 被设置为 true
        if (!AiBriefDataRepo.initFinished.get()) {
            // This runs after success, timeout, error or cancellation, so initFinished never stays
            // false.
            AiBriefDataRepo.setInitFinished(true, "startColdStartPipeline: finally settle")
        }

        // ✅ 最后一次保存
        AiBriefDataRepo.saveToDiskIfPresent()

        // ✅ 兜底重置错误状态
        AiBriefDataRepo.settleErrorState()

        // 释放刷新锁
        AiBriefDataRepo.setRefreshInProgress(false, "startColdStartPipeline: finally release")
    }
}
