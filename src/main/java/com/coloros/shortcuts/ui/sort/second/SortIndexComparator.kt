package com.coloros.shortcuts.ui.sort.second

import com.coloros.shortcuts.carddata.entities.SourceCard

/**
 * 用途：展示卡片优先级比较器
 */
class SortIndexComparator : Comparator<SourceCard> {
    override fun compare(p0: SourceCard?, p1: SourceCard?): Int {
        // Cards are ordered by templateType ascending, with null first.
        return compareValues(
            p0?.cardOption?.templateType,
            p1?.cardOption?.templateType
        )
    }
}
