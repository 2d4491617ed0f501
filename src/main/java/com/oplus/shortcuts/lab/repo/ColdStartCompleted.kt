package com.oplus.shortcuts.lab.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.oplus.shortcuts.news.subs.NewsSubscriberSum

private fun resetSubscriberSum(sum: NewsSubscriberSum): NewsSubscriberSum {
    return sum.copy(true, -5, emptyList())
}

private suspend fun coldStartCompleted(): Boolean {
    if (PreloadUtils.getAgreeUpdateStatement()) {
        // ✅ Step 2: 更新初始化完成标志（协程开始阶段：数据尚未就绪）
        AiBriefDataRepo.setInitFinished(false, "cold start: coroutine begin")

        // ✅ Step 3: 协程内读取本地缓存
        val localCache = SubscriberItemRepo.getSubscriberItemsSumLocalCache()
        // A missing or stale cache falls through to the remote fetch. The local cache is used only
        // when it is fresh.
        if (localCache != null && localCache.isFresh) {
            // The age is used only for logging.
            val cacheAge = System.currentTimeMillis() - localCache.timestamp
            LogUtils2.logInfo(
                "AiBriefDataRepo",
                "startColdStartPipeline: local cache fresh, age=${cacheAge}ms, " +
                        "dataVersion=${localCache.dataVersion}, count=${localCache.items?.size}"
            )

            // ✅ Step 4-5: 写入 loadingState，再用本地缓存初始化内核数据
            AiBriefDataRepo.emitLoadingState()
            AiBriefDataRepo.initLockedCoreFromLocal(localCache, 20)
        } else {
            // ✅ Step 4: 本地缓存不存在或不新鲜，写入 loadingState
            AiBriefDataRepo.emitLoadingState()

            // ✅ Step 5: 拉取远程，获取原始数据
            val remoteResult = SubscriberItemRepo.fetchSubscriberItemsSumRemoteOnly()
            LogUtils2.logInfo(
                "AiBriefDataRepo",
                "startColdStartPipeline: remote only, dataVersion=${remoteResult.dataVersion}, " +
                        "itemsCount=${remoteResult.items?.size}, loadState=${remoteResult.loadState}"
            )

            // ✅ Step 6: 交给 initDataLockedCore 初始化内核数据
            AiBriefDataRepo.initDataLockedCore(remoteResult)
        }
        // Both branches return true, so a null from the caller's timeout can only mean the time
        // limit ran out.
        return true
    } else {
        // When the update statement is not agreed, no data is loaded. The summary state is only
        // reset.
        AiBriefDataRepo.updateSumState {
            resetSubscriberSum(it)
        }
        return true
    }
}
