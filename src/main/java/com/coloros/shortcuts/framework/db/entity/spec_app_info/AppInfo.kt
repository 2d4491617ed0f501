package com.coloros.shortcuts.framework.db.entity.spec_app_info

import com.coloros.shortcuts.framework.db.entity.VersionInfo

/**
 * 特殊适配应用实体.
 */
data class AppInfo(
    var name: String?,
    var packageName: String?,
    var icon: String?,
    var grayIcon: String?,
    val showHintString: String? = null
) : VersionInfo()
