/*
 * Adapter row wrapping one ShortcutTrigger with display title, description and icon text; init
 * sets view type 5, distinct from the other models here.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger

class AutoTriggerModel : BaseAdapterViewType() {

    var shortcutTrigger: ShortcutTrigger? = null
    var title: String? = null
    var description: String? = null
    var icon: String? = null
    /**
     * Starts false until a caller marks it.
     */
    var isSet: Boolean = false

    init {
        adapterViewType = 5
    }

}
