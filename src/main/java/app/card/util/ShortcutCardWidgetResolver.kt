/*
 * Picks the grid cell, and the label on it, that a widget code should bind to in a list of
 * shortcut cards. resolveWidgetPair first looks for a label equal to the query. It then either
 * falls back to the cell whose columnIndex equals shortcutId, or gathers alias candidates and
 * narrows them. resolveBindTarget gathers exact or utility-matched labels with no id, keeps one
 * candidate per column index and reuses the same narrowing. pickAliasMatch runs a fixed chain of
 * tie-breakers: the first four return only a single survivor, and the last may take the first of
 * several.
 */
package app.card.util

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.WidgetCodeUtils
import com.coloros.shortcuts.carddata.entities.GridCellInfo

object ShortcutCardWidgetResolver {
    private const val TAG = "ShortcutCardWidgetResolver"

    // 基础代码（`&` 之前）与查询前缀相同，或以查询前缀开头。
    private fun matchesAlias(widgetCode: String, queryPrefix: String): Boolean {
        // With no `&`, substringBefore returns the whole code, so a label equal to the prefix also
        // counts; for prefix "abc", both "abc&1" and "abc" match.
        return widgetCode.substringBefore('&') == queryPrefix || widgetCode.startsWith(queryPrefix)
    }

    @JvmStatic
    fun resolveWidgetPair(
        queryWidgetCode: String,
        shortcutCardList: List<GridCellInfo>,
        shortcutId: Int?,
    ): Pair<GridCellInfo, String>? {
        // 先按 WidgetCode 精确匹配。
        for (shortcutCard in shortcutCardList) {
            for (label in shortcutCard.labels) {
                if (label == queryWidgetCode) return shortcutCard to label
            }
        }
        // Codes the utility reports as supported skip the alias search and resolve only through
        // shortcutId.
        if (WidgetCodeUtils.isSupportedWidgetCode(queryWidgetCode)) {
            return findShortcutById(queryWidgetCode, shortcutCardList, shortcutId)
        }

        // The empty default means a query with no `&`, or one that starts with `&`, gets an empty
        // prefix and goes straight to the id lookup.
        val queryPrefix = queryWidgetCode.substringBefore('&', "")
        if (queryPrefix.isEmpty()) {
            return findShortcutById(queryWidgetCode, shortcutCardList, shortcutId)
        }

        // One cell can add several pairs here when more than one of its labels passes both checks.
        val aliasMatches = ArrayList<Pair<GridCellInfo, String>>()
        for (shortcutCard in shortcutCardList) {
            for (widgetCode in shortcutCard.labels) {
                if (matchesAlias(widgetCode, queryPrefix)
                    && WidgetCodeUtils.isWidgetCodeMatch(queryWidgetCode, widgetCode)
                ) {
                    aliasMatches += shortcutCard to widgetCode
                }
            }
        }

        // If the tie-breakers give no answer, the cell at shortcutId is still tried.
        return pickAliasMatch(queryWidgetCode, aliasMatches, shortcutId) ?: findShortcutById(
            queryWidgetCode,
            shortcutCardList,
            shortcutId,
        )
    }

    @JvmStatic
    fun resolveBindTarget(
        queryWidgetCode: String,
        shortcutCardList: List<GridCellInfo>,
    ): GridCellInfo? {
        // Each cell with labels adds one pair per label that equals the query or that the utility
        // matches.
        val candidates = ArrayList<Pair<GridCellInfo, String>>()
        shortcutCardList.forEach { shortcutCard ->
            if (shortcutCard.labels.isEmpty()) return@forEach
            shortcutCard.labels.forEach { widgetCode ->
                if (widgetCode == queryWidgetCode
                    || WidgetCodeUtils.isWidgetCodeMatch(queryWidgetCode, widgetCode)
                ) {
                    candidates += shortcutCard to widgetCode
                }
            }
        }

        if (candidates.isEmpty()) {
            return null
        }
        // Only the first candidate per columnIndex is kept, in list order. A cell with two
        // matching labels therefore binds through the earlier label.
        val seenColumnIndexes = HashSet<Int>()
        val uniqueCandidates = ArrayList<Pair<GridCellInfo, String>>()
        candidates.forEach { (shortcutCard, widgetCode) ->
            if (seenColumnIndexes.add(shortcutCard.columnIndex)) {
                uniqueCandidates += shortcutCard to widgetCode
            }
        }
        // A single column needs no tie-breaking, whatever label it came from.
        if (uniqueCandidates.size == 1) {
            return uniqueCandidates[0].first
        }
        // Passing null for the id makes the migration step return nothing, so narrowing starts at
        // the base-code check.
        val matched = pickAliasMatch(
            queryWidgetCode,
            uniqueCandidates,
            null,
        )
        // Ambiguity is logged and reported as no target rather than guessing one.
        if (matched == null) {
            LogUtils2.logWarn(
                TAG,
                "resolveBindTargetForRestoredWidget ambiguous query=$queryWidgetCode candidateCount=${uniqueCandidates.size}",
            )
            return null
        }
        return matched.first
    }

    private fun findShortcutById(
        queryWidgetCode: String,
        shortcutCardList: List<GridCellInfo>,
        shortcutId: Int?,
    ): Pair<GridCellInfo, String>? {
        // Without an id there is nothing to fall back on.
        if (shortcutId == null) return null
        val matched = shortcutCardList.firstOrNull { it.columnIndex == shortcutId } ?: return null
        // A matched cell with no labels is paired with the query code itself.
        val bindWidgetCode = matched.labels.firstOrNull() ?: queryWidgetCode
        return matched to bindWidgetCode
    }

    /**
     * The order matters, because the first step with an answer wins. The steps run as migration
     * id, base code, suffix, displayable-with-bindable check, then displayable fallback, which
     * differs from the order the helpers are declared in.
     */
    private fun pickAliasMatch(
        queryWidgetCode: String,
        aliasMatches: List<Pair<GridCellInfo, String>>,
        shortcutId: Int?,
    ): Pair<GridCellInfo, String>? {
        if (aliasMatches.isEmpty()) return null
        if (aliasMatches.size == 1) return aliasMatches.first()

        pickMigrationMatch(queryWidgetCode, aliasMatches, shortcutId)?.let { return it }
        pickBaseCodeMatch(queryWidgetCode, aliasMatches)?.let { return it }
        pickSuffixMatch(queryWidgetCode, aliasMatches)?.let { return it }
        pickLiteCandidate(queryWidgetCode, aliasMatches)?.let { return it }
        pickLiteFallback(queryWidgetCode, aliasMatches)?.let { return it }

        LogUtils2.logWarn(
            TAG,
            "pickAliasMatch ambiguous query=$queryWidgetCode candidateCount=${aliasMatches.size}",
        )
        return null
    }

    private fun pickMigrationMatch(
        queryWidgetCode: String,
        aliasMatches: List<Pair<GridCellInfo, String>>,
        shortcutId: Int?,
    ): Pair<GridCellInfo, String>? {
        if (shortcutId == null) return null
        // singleOrNull rejects the case where the id cell contributed two labels, leaving the
        // decision to later steps.
        val migrationTargetPair = aliasMatches.filter { it.first.columnIndex == shortcutId }.singleOrNull()
        if (migrationTargetPair != null) {
            LogUtils2.logDebug(
                TAG,
                "pickAliasMatch migration shortcutId=$shortcutId query=$queryWidgetCode",
            )
            return migrationTargetPair
        }
        return null
    }

    private fun pickBaseCodeMatch(
        queryWidgetCode: String,
        aliasMatches: List<Pair<GridCellInfo, String>>,
    ): Pair<GridCellInfo, String>? {
        // 仅按 `&` 之前的基础代码匹配，唯一命中时返回。
        val queryBaseCode = queryWidgetCode.substringBefore('&')
        // For query "abc&x", candidates "abc&y" and "abc" both have base "abc". That gives two
        // hits, so null is returned.
        return aliasMatches.filter { it.second.substringBefore('&') == queryBaseCode }.singleOrNull()
    }

    private fun pickLiteCandidate(
        queryWidgetCode: String,
        aliasMatches: List<Pair<GridCellInfo, String>>,
    ): Pair<GridCellInfo, String>? {
        // 在可显示的候选中，按与查询代码相同的可绑定结果唯一匹配。
        val liteCandidates = aliasMatches.filter {
            // Only candidates whose cell passes isShortcutCardDisplayable take part.
            WidgetCodeResolver.isShortcutCardDisplayable(it.first)
        }
        if (liteCandidates.isEmpty()) return null
        // The query and each candidate are judged bindable against the same list of candidate
        // labels. A candidate survives when its result agrees with the query's, and it is returned
        // only if it is the sole survivor.
        val queryBindable = WidgetCodeUtils.isWidgetBindable(
            queryWidgetCode,
            liteCandidates.map { it.second },
        )
        return liteCandidates.filter {
            WidgetCodeUtils.isWidgetBindable(it.second, liteCandidates.map { item -> item.second }) == queryBindable
        }.singleOrNull()
    }

    private fun pickSuffixMatch(
        queryWidgetCode: String,
        aliasMatches: List<Pair<GridCellInfo, String>>,
    ): Pair<GridCellInfo, String>? {
        // substringAfter returns the whole string when `&` is absent, so a query without `&`
        // compares whole against labels without `&`.
        val querySuffix = queryWidgetCode.substringAfter('&')
        return aliasMatches.filter { it.second.substringAfter('&') == querySuffix }.singleOrNull()
    }

    private fun pickLiteFallback(
        queryWidgetCode: String,
        aliasMatches: List<Pair<GridCellInfo, String>>,
    ): Pair<GridCellInfo, String>? {
        // Unlike pickLiteCandidate, this last step accepts the first agreeing candidate in list
        // order even when several agree.
        val liteMatches = aliasMatches.filter { WidgetCodeResolver.isShortcutCardDisplayable(it.first) }
        if (liteMatches.isEmpty()) return null

        // A single displayable candidate is taken without the bindable check.
        if (liteMatches.size == 1) {
            LogUtils2.logDebug(
                TAG,
                "pickLiteFallback single lite query=$queryWidgetCode"
            )
            return liteMatches.first()
        }

        val queryBindable = WidgetCodeUtils.isWidgetBindable(
            queryWidgetCode,
            liteMatches.map { it.second },
        )
        return liteMatches.filter {
            WidgetCodeUtils.isWidgetBindable(it.second, liteMatches.map { item -> item.second }) == queryBindable
        }.firstOrNull()?.also {
            LogUtils2.logDebug(
                TAG,
                "pickLiteFallback sized lite query=$queryWidgetCode bound=${it.second}",
            )
        }
    }
}
