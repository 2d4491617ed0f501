package com.coloros.shortcuts.base.utils

import java.lang.reflect.Type

/**
 * 读取列表计数并对每项进行上报，成功后移除数据。
 */
private suspend fun <T : ListCountType<T>> reportListCount(key: String, type: Type, transformer: T.() -> MutableMap<String, String>) {
    val data: List<T> = GsonUtil.fromJsonType(PrefUtil.getString("shortcut_stat", key, ""), type)
        ?: return
    // Only items whose report failed are kept and written back for the next run. If every report
    // succeeds, an empty list is stored.
    val newData = data.filter {
        !StatisticsUtils.reportAndCheck(key, it.transformer())
    }
    PrefUtil.putValueAsync("shortcut_stat", key, GsonUtil.toJsonString(newData))
}

/**
 * 读取单值计数，附加 cnt 字段，若上报成功则清除持久化值。
 */
private suspend fun <T : SingleCountType<T>> reportSingleCount(key: String, clazz: Class<T>, transformer: T.() -> MutableMap<String, String>) {
    val data = GsonUtil.fromJson(PrefUtil.getString("shortcut_stat", key, ""), clazz)
        ?: return
    val map = data.transformer()
    map["cnt"] = data.cnt.toString()
    // On failure the stored value stays, so it is reported again on a later pass.
    if (StatisticsUtils.reportAndCheck(key, map)) {
        PrefUtil.putValueAsync("shortcut_stat", key, "")
    }
}
