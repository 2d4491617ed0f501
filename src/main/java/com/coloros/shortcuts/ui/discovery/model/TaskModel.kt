/*
 * Adapter row wrapping one ShortcutTask with display text, icon and state flags, at view type 2.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.framework.db.entity.ShortcutTask

class TaskModel : BaseAdapterViewType() {

    var shortcutTask: ShortcutTask? = null
    var title: String? = null
    var description: String? = null
    var icon: String? = null
    /**
     * Nullable, unlike isSet and isHighlight, though it also starts false.
     */
    var isLast: Boolean? = false
    var isSet: Boolean = false
    var isHighlight: Boolean = false
    /**
     * Starts null, apart from isHighlight.
     */
    var highlightDes: Int? = null

    init {
        adapterViewType = 2
    }

}
