/*
 * List header item with an integer title and a fixed adapter view type.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import com.coloros.shortcuts.base.BaseAdapterViewType

class ToBeSetHeadModel : BaseAdapterViewType() {
    var title: Int = 0

    init {
        adapterViewType = 26
    }
}
