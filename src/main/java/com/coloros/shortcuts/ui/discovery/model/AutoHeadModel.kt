/*
 * Header row for an adapter with integer trigger and task icon lists, name and description, set to
 * view type 3.
 */
package com.coloros.shortcuts.ui.discovery.model

import com.coloros.shortcuts.base.BaseAdapterViewType

class AutoHeadModel : BaseAdapterViewType() {

    var triggerIcons: List<Int>? = null
    var taskIcons: List<Int>? = null
    var name: String? = null
    var description: String? = null

    init {
        adapterViewType = 3
    }
}
