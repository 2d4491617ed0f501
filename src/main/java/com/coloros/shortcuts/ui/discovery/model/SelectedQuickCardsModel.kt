/*
 * Row with an integer title, defaulting to 0, tagged as adapter view type 25.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType

class SelectedQuickCardsModel : BaseAdapterViewType() {

    var title: Int = 0

    init {
        adapterViewType = 25
    }
}
