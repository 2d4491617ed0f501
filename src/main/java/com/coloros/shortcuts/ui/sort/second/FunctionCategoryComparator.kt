package com.coloros.shortcuts.ui.sort.second

import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption

class FunctionCategoryComparator : Comparator<SourceCard> {
    override fun compare(p0: SourceCard?, p1: SourceCard?): Int {
        // compareValues puts a null category id (a non-function card or a missing spec) before any
        // id.
        return compareValues(
            (p0?.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory?.id,
            (p1?.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory?.id
        )
    }
}
