/*
 * Orders source cards by the id of their function category; cards that are not function cards, or
 * have no category id, give null and sort first under compareValues.
 */
package com.coloros.shortcuts.ui.sort.second

import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption

class FunctionCategoryComparator : Comparator<SourceCard> {
    override fun compare(first: SourceCard?, second: SourceCard?): Int {
        return compareValues(
            (first?.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory?.id,
            (second?.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory?.id
        )
    }
}
