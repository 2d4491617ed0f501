package com.coloros.shortcuts.framework.engine.drasaria

/**
 * 高光应用可用性变更事件（安装/卸载）。
 */
data class HighlightAvailabilityChangedEvent(
    val packageName: String,
    val installed: Boolean,
)
