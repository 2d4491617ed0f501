/*
 * Section title row, view type 4, holding an integer title that defaults to 0.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType

class AutoTriggerTaskTitleModel : BaseAdapterViewType() {

    var title: Int = 0

    init {
        adapterViewType = 4
    }
}
