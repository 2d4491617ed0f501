/*
 * Placeholder row at view type 8; title and height are private, defaulting to null and 0.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType

class PlaceHolderModel : BaseAdapterViewType() {
    private var title: String? = null
    private var height: Int = 0

    init {
        adapterViewType = 8
    }
}
