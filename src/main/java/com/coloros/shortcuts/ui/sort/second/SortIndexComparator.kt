/*
 * Orders source cards by their option's templateType, ascending, with cards lacking an option or
 * template type placed first.
 */
package com.coloros.shortcuts.ui.sort.second

import com.coloros.shortcuts.carddata.entities.SourceCard

/**
 * 用途：展示卡片优先级比较器
 */
class SortIndexComparator : Comparator<SourceCard> {
    override fun compare(first: SourceCard?, second: SourceCard?): Int {
        return compareValues(
            first?.cardOption?.templateType,
            second?.cardOption?.templateType
        )
    }
}
