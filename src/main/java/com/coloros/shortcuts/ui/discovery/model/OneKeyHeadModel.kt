/*
 * Header row whose icon is typed Any, with title and description, at adapter view type 0.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType

class OneKeyHeadModel : BaseAdapterViewType() {

    var icon: Any? = null
    var title: String? = null
    var description: String? = null

    init {
        adapterViewType = 0
    }
}
