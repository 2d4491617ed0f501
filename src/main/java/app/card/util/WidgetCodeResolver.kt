/*
 * Decides which widget codes belong to a shortcut grid cell and whether a cell or widget has
 * content to show. It uses WidgetCodeUtils checks, and
 * ShortcutCardWidgetResolver.resolveWidgetPair to find the matching cell. resolveWidgetCodes
 * narrows the matched cell's labels to the requested family, then appends the requested code.
 * hasShortcutForWidget and isShortcutCardDisplayable both end in hasDisplayableContent.
 */
package app.card.util

import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.WidgetCodeUtils
import com.coloros.shortcuts.carddata.entities.GridCellInfo

internal object WidgetCodeResolver {
    /**
     * The checks run in order and the first true one wins: any primary code in the labels, then a
     * non-empty light card icon string, then, only when the new-widget feature is on, any label
     * that is not legacy.
     */
    private fun hasDisplayableContent(shortcutCard: GridCellInfo): Boolean {
        val widgetCodes = shortcutCard.labels
        if (widgetCodes.any { WidgetCodeUtils.isPrimaryWidgetCode(it) }) {
            return true
        }

        if (!shortcutCard.mode?.lightCardIconString.isNullOrEmpty()) {
            return true
        }

        if (FeatureUtils.isNewWidgetSupported) {
            return shortcutCard.labels.any { !WidgetCodeUtils.isLegacyWidgetCode(it) }
        }

        return false
    }

    private fun isCustomWidgetCode(widgetCode: String): Boolean {
        return WidgetCodeUtils.isPrimaryWidgetCode(widgetCode) &&
            !WidgetCodeUtils.isSecondaryWidgetCode(widgetCode)
    }

    private fun mergeWidgetCodes(baseWidgetCodes: Collection<String>, sourceWidgetCode: String): List<String> {
        // A LinkedHashSet keeps the base order and drops duplicates, so a source code already in
        // the base list is not added twice; a legacy source code is never appended.
        val resolvedWidgetCodes = LinkedHashSet<String>()
        baseWidgetCodes.forEach { resolvedWidgetCodes.add(it) }
        if (!WidgetCodeUtils.isLegacyWidgetCode(sourceWidgetCode)) {
            resolvedWidgetCodes.add(sourceWidgetCode)
        }
        return resolvedWidgetCodes.toList()
    }

    @JvmStatic
    fun isShortcutCardDisplayable(shortcutCard: GridCellInfo): Boolean {
        return hasDisplayableContent(shortcutCard)
    }

    @JvmStatic
    fun resolveWidgetCodes(widgetCode: String, shortcutCardList: List<GridCellInfo>): List<String> {
        // When no cell matches, the requested code is returned on its own.
        val match = ShortcutCardWidgetResolver.resolveWidgetPair(widgetCode, shortcutCardList, null)
            ?: return listOf(widgetCode)

        // The family is the text before the first '&', so "abc&1" has family "abc". A code without
        // '&' gives "", and then the matched code from the pair is returned instead.
        val expectedWidgetFamily = widgetCode.substringBefore('&', "")
        if (expectedWidgetFamily.isEmpty()) {
            return listOf(match.second)
        }

        val matchedWidgetCodes = match.first.labels.filter { candidate ->
            WidgetCodeUtils.isWidgetInstanceOf(candidate, expectedWidgetFamily) &&
                WidgetCodeUtils.isWidgetCodeMatch(widgetCode, candidate)
        }
        if (matchedWidgetCodes.isEmpty()) {
            return listOf(widgetCode)
        }

        // Non-custom codes are preferred, and the custom ones are kept only when every match is
        // custom.
        val primaryWidgetCodes = matchedWidgetCodes.filterNot(::isCustomWidgetCode)
        val baseWidgetCodes = primaryWidgetCodes.ifEmpty { matchedWidgetCodes.toList() }
        return mergeWidgetCodes(baseWidgetCodes, widgetCode)
    }

    @JvmStatic
    fun hasShortcutForWidget(widgetCode: String, shortcutCardList: List<GridCellInfo>): Boolean {
        // Legacy codes are rejected before any lookup, and supported codes are accepted without
        // one; only the remaining codes need a matching displayable cell.
        if (WidgetCodeUtils.isLegacyWidgetCode(widgetCode)) {
            return false
        }
        if (WidgetCodeUtils.isSupportedWidgetCode(widgetCode)) {
            return true
        }
        val match = ShortcutCardWidgetResolver.resolveWidgetPair(widgetCode, shortcutCardList, null)
            ?: return false
        return isShortcutCardDisplayable(match.first)
    }
}
