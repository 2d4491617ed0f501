/*
 * Keeps two lists of restore work in RestoreFileStore under separate keys: widget codes still
 * waiting to be bound, and widget codes whose merge failed, grouped by shortcut id. Each record or
 * clear call hands updateText a function that parses the current stored text, changes the
 * collection and serializes it back. The public getters read through readParsed with the same
 * parsers, so malformed text yields empty or partial collections instead of exceptions. An emptied
 * collection serializes to null, the same value clearAll writes for both keys.
 */
package com.coloros.shortcuts.carddata

import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * BR 恢复 widget 绑定待办归档。
 *
 * 记录待处理的 widgetCode，以及按 shortcutId 归组的合并失败 widgetCode。
 *
 * 格式：
 * - 待处理 widgetCode 以 \u001F 分隔；
 * - 合并失败记录每行为 shortcutId 后接以 \u001F 分隔的 widgetCode，行之间以 \u001E 分隔。
 */
object BrRestoreBindPendingArchive {

    private const val TAG = "BrRestoreBindPendingArchive"
    private const val KEY_PENDING_CODES = "pending_widget_codes"
    private const val KEY_PENDING_MERGES = "pending_widget_merges"
    /**
     * A widget code containing this character would be split into several codes on the next parse,
     * so codes must not include it.
     */
    private const val KEY_SEPARATOR = "\u001F"
    private const val MERGE_LINE_SEPARATOR = "\u001E"

    private fun readPending(raw: String?): Set<String> = parsePendingSafe(raw)

    private fun writePending(codes: Set<String>): String? = serializePending(codes)

    private fun parsePendingSafe(raw: String?): Set<String> {
        // Null or blank stored text means nothing is pending.
        if (raw.isNullOrBlank()) return emptySet()
        return raw.split(KEY_SEPARATOR)
            .filter { it.isNotBlank() }
            .toSet()
            .also { result ->
                if (result.isEmpty() && raw.isNotBlank()) {
                    LogUtils2.logWarning(TAG, "parsePendingSafe malformed rawLength=${raw.length}")
                }
            }
    }

    private fun serializePending(codes: Set<String>): String? {
        // An empty set becomes null rather than an empty string, so an emptied list is stored the
        // same way clearAll stores it.
        if (codes.isEmpty()) return null
        return codes.joinToString(KEY_SEPARATOR)
    }

    private fun readMerges(raw: String?): Map<Int, Set<String>> = parseMergePendingSafe(raw)

    private fun writeMerges(merges: Map<Int, Set<String>>): String? = serializeMerges(merges)

    private fun parseMergePendingSafe(raw: String?): Map<Int, Set<String>> {
        if (raw.isNullOrBlank()) return emptyMap()
        return raw.split(MERGE_LINE_SEPARATOR)
            .asSequence()
            .filter { it.isNotBlank() }
            .mapNotNull { line ->
                val parts = line.split(KEY_SEPARATOR)
                // Lines whose first field is not an integer are dropped, e.g. a line starting with
                // "x" is skipped along with its codes.
                val shortcutId = parts.firstOrNull()?.toIntOrNull() ?: return@mapNotNull null
                val codes = parts.drop(1).filter { it.isNotBlank() }.toSet()
                // A shortcut id with only blank codes is dropped, so no entry ever maps to an
                // empty set.
                if (codes.isEmpty()) return@mapNotNull null
                shortcutId to codes
            }
            .groupBy({ it.first }, { it.second.toMutableSet() })
            .mapValues { (_, sets) ->
                sets.fold(mutableSetOf<String>()) { acc, value -> acc.apply { addAll(value) } }.toSet()
            }
            .also { result ->
                if (result.isEmpty() && raw.isNotBlank()) {
                    LogUtils2.logWarning(TAG, "parseMergePendingSafe malformed rawLength=${raw.length}")
                }
            }
    }

    private fun serializeMerges(merges: Map<Int, Set<String>>): String? {
        val lines = merges.mapNotNull { (shortcutId, widgetCodes) ->
            val filtered = widgetCodes.filter { it.isNotBlank() }
            // A shortcut whose codes are all blank is left out of the output, keeping the parser's
            // no-empty-set rule on the way back.
            if (filtered.isEmpty()) null else buildString {
                append(shortcutId)
                filtered.forEach { code ->
                    append(KEY_SEPARATOR)
                    append(code)
                }
            }
        }
        if (lines.isEmpty()) return null
        return lines.joinToString(MERGE_LINE_SEPARATOR)
    }

    /**
     * 返回全部待处理的 widgetCode。
     */
    fun getAllPending(): Set<String> = RestoreFileStore.readParsed(KEY_PENDING_CODES) { parsePendingSafe(it) }

    fun getAllPendingMerges(): Map<Int, Set<String>> = RestoreFileStore.readParsed(KEY_PENDING_MERGES) { parseMergePendingSafe(it) }

    /**
     * 记录一个待处理的 widgetCode。
     */
    fun recordWidgetCode(widgetCode: String) {
        // Blank codes are ignored and nothing is written.
        if (widgetCode.isBlank()) return
        RestoreFileStore.updateText(KEY_PENDING_CODES) { current -> addWidgetCode(widgetCode, current) }
        LogUtils2.logDebug(TAG, "record widgetCode=$widgetCode")
    }

    fun recordMergeFailure(shortcutId: Int, widgetCodes: Collection<String>) {
        val filtered = widgetCodes.filter { it.isNotBlank() }.toSet()
        // Requires a positive shortcut id and at least one non-blank code; otherwise nothing is
        // written.
        if (shortcutId <= 0 || filtered.isEmpty()) return
        RestoreFileStore.updateText(KEY_PENDING_MERGES) { current -> addMergeCode(shortcutId, filtered, current) }
        LogUtils2.logWarning(TAG, "recordMergeFailure shortcutId=$shortcutId codes=$filtered")
    }

    /**
     * 清理已处理的 widgetCode。
     */
    fun clearWidgetCode(widgetCode: String) {
        if (widgetCode.isBlank()) return
        RestoreFileStore.updateText(KEY_PENDING_CODES) { current -> removeWidgetCode(widgetCode, current) }
        LogUtils2.logDebug(TAG, "clear widgetCode=$widgetCode")
    }

    fun clearMergeFailure(shortcutId: Int) {
        if (shortcutId <= 0) return
        RestoreFileStore.updateText(KEY_PENDING_MERGES) { current -> removeMergeCode(shortcutId, current) }
        LogUtils2.logDebug(TAG, "clearMergeFailure shortcutId=$shortcutId")
    }

    /**
     * 清空所有待办记录。
     */
    fun clearAll() {
        RestoreFileStore.writeFile(KEY_PENDING_CODES, null)
        RestoreFileStore.writeFile(KEY_PENDING_MERGES, null)
        LogUtils2.logDebug(TAG, "clearAll")
    }

    private fun addWidgetCode(widgetCode: String, raw: String?): String? {
        val current = readPending(raw).toMutableSet()
        current.add(widgetCode)
        return writePending(current)
    }

    private fun removeWidgetCode(widgetCode: String, raw: String?): String? {
        val current = readPending(raw).toMutableSet()
        // If the code is absent the original text is returned unchanged, so the stored value is
        // not rewritten or normalized.
        if (!current.remove(widgetCode)) return raw
        return writePending(current)
    }

    private fun addMergeCode(shortcutId: Int, widgetCodes: Set<String>, raw: String?): String? {
        val current = readMerges(raw).toMutableMap()
        // New codes are unioned with those already stored, so repeated failures for one shortcut
        // accumulate rather than replace.
        val merged = current[shortcutId].orEmpty() + widgetCodes
        current[shortcutId] = merged
        return writeMerges(current)
    }

    private fun removeMergeCode(shortcutId: Int, raw: String?): String? {
        val current = readMerges(raw).toMutableMap()
        // If the shortcut id has no entry the original text is returned unchanged, so nothing is
        // rewritten.
        current.remove(shortcutId) ?: return raw
        return writeMerges(current)
    }
}
