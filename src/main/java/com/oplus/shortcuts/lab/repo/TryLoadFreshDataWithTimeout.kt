package com.oplus.shortcuts.lab.repo

import com.coloros.shortcuts.base.utils.LogUtils2

// ── 辅助函数 ──────────────────────────────────────────────────────────

/**
 * 尝试从缓存加载有效的 TopicUpdate 数据
 */
private suspend fun tryLoadFreshDataWithTimeout(): Boolean {
    AiBriefDataRepo.loadCacheTopicUpdate()
    val cacheData = AiBriefDataRepo.cacheTopicUpdateList.get()
    // This guard also keeps the modulo below from dividing by zero.
    if (cacheData.isNullOrEmpty()) {
        LogUtils2.logWarning("AiBriefDataRepo", "tryLoadFreshDataWithTimeout: cacheData empty after load")
        return false
    }

    // 检查是否能找到有效的 TopicUpdate
    val index = AiBriefDataRepo.recordRecommendData.get()?.currentIndex ?: 0

    // 从当前下标开始循环遍历一整轮
    val validCount = generateSequence(index) { (it + 1) % cacheData.size }
        .take(cacheData.size)
        .count { i ->
            val existItem = cacheData[i]
            // An item counts only if it has data, has not expired and its data is valid.
            existItem.data != null && !existItem.isExpired && existItem.data?.isDataValid() == true
        }

    LogUtils2.logDebug("AiBriefDataRepo", "tryLoadFreshDataWithTimeout: after loadCacheTopicUpdate, validCount=$validCount, needAtLeast=1")
    return validCount > 0
}
