/*
 * Keeps a per-event list of counters as JSON in the "shortcut_stat" preferences: each addCount
 * reads the list stored under eventKey, adds this instance's cnt to the entry sameAs reports as
 * matching, or appends this instance, then writes the list back asynchronously.
 */
package com.coloros.shortcuts.base.utils

import java.lang.reflect.Type

/**
 * 针对使用 SharedPreference 进行自增计次的计数累加器
 */
abstract class ListCountType<T : ListCountType<T>> : CountType() {

    companion object {
        const val TAG = "ListCountType"
    }

    protected abstract fun typeToken(): Type

    abstract fun toReportMap(): Map<String, String>

    protected abstract val eventKey: String

    protected abstract fun sameAs(type: T): Boolean

    final override fun addCount() {
        // A missing or unparsable value under eventKey starts from an empty list.
        val result = GsonUtil.fromJsonType<List<T>>(
            PrefUtil.getString(
                "shortcut_stat",
                eventKey,
                ""
            ), typeToken()
        )?.toMutableList()
            ?: mutableListOf()

        // Only the first matching entry gets the count, so sameAs decides which entries are
        // merged.
        val inList = result.find { it.sameAs(this as T) }
        if (inList != null) {
            inList.cnt += this.cnt
        } else {
            result.add(this as T)
        }
        PrefUtil.putValueAsync(
            "shortcut_stat", eventKey,
            GsonUtil.toJsonWithGson(result)
        )
    }

}
