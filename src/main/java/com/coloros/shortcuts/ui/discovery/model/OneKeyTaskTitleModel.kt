/*
 * Title row with an integer title, defaulting to 0, under view type 1.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType

class OneKeyTaskTitleModel : BaseAdapterViewType() {

    var title: Int = 0

    init {
        adapterViewType = 1
    }
}
