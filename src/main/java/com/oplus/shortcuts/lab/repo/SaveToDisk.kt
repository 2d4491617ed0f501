package com.oplus.shortcuts.lab.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.shortcuts.news.subs.RecordRecommendTopicData

/**
 * Disk is written first, so if it throws, the in-memory copy and the loaded flag stay unchanged.
 */
private suspend fun saveToDisk(data: RecordRecommendTopicData): Result<Unit> {
    return runCatching {
        AiBriefDataRepo.recommendDiskCache.save(data)
        AiBriefDataRepo.recordRecommendMemory.set(data)
        // The loaded flag is set last, so it is true only after both the disk and the memory
        // writes succeed.
        AiBriefDataRepo.recordDiskLoaded.set(true)
    }.onFailure { e ->
        LogUtils2.logError("AiBriefDataRepo", "saveToDisk failed. error=$e")
    }
}
