/*
 * Title row with an integer title, default 0, at adapter view type 14.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType

class ShortcutSetTitleModel : BaseAdapterViewType() {

    var title: Int = 0

    init {
        adapterViewType = 14
    }

}
