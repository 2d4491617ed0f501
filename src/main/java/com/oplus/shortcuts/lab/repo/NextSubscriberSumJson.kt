package com.oplus.shortcuts.lab.repo

import app.content.GsonTool

suspend fun nextSubscriberSumJson(): String? {
    // The list is advanced before serializing, so the JSON shows the new position.
    AiBriefDataRepo.moveToNextShowBriefList()
    return GsonTool.toJson(AiBriefDataRepo._sumStateFlow.value)
}
