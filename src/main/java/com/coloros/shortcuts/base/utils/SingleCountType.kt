/*
 * Keeps a counter as one JSON object per eventKey in shortcut_stat. addCount adds any stored cnt
 * to this instance's cnt and writes the whole object back asynchronously, so a missing or
 * unreadable value leaves cnt as it is.
 */
package com.coloros.shortcuts.base.utils

/**
 * 单值统计项。
 * 多次调用 addCount 时会读取已存储的计数并累加。
 */
abstract class SingleCountType<T : SingleCountType<T>> : CountType() {
    /**
     * 读取持久化的计数后进行累加并写回。
     */
    final override fun addCount() {
        val item = GsonUtil.fromJson(
            PrefUtil.getString("shortcut_stat", eventKey, ""),
            javaClass
        )
        item?.let {
            cnt += it.cnt
        }
        PrefUtil.putValueAsync("shortcut_stat", eventKey, GsonUtil.toJsonString(this))
    }

    protected abstract val eventKey: String

    companion object {
        const val TAG = "SingleCountType"
    }
}
