/*
 * Header row for a shortcut set holding normal and large image URL strings plus content title and
 * description, at view type 13.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType

class ShortcutSetHeadModel : BaseAdapterViewType() {

    var imageUrl: String? = null
    var imageUrlLarge: String? = null
    var contentTitle: String? = null
    var contentDes: String? = null

    init {
        adapterViewType = 13
    }

}
