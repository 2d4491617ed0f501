/*
 * Holds one highlight detail record and turns its two optional usage suggestions into display step
 * items; title and bean of each built item stay null.
 */
package com.coloros.shortcuts.framework.net.repository

import android.text.TextUtils
import com.coloros.shortcuts.framework.DrawableRes
import com.coloros.shortcuts.framework.model.ShortcutModel

/**
 * 高光详情
 * */
data class HighlightDetailBean(
    var commandCode: String?,
    var operType: Int?,
    var icon: String?,
    var name: String?,
    var desc: String?,
    var inst: String?,
    var type: String?,
    var contains: List<Contains>?,
    var enclosure: ShortcutSort?,
    var instBarImg: String? = null,
    var instFoldImg: String? = null,
    var useSug1: String? = null,
    var useSug2: String? = null,
    var shortcutModel: ShortcutModel? = null
) {
    /**
     * Builds steps in fixed order, useSug1 with the say icon then useSug2 with the click icon,
     * skipping any null or empty suggestion, so the result has zero, one or two items.
     */
    fun getStep(): MutableList<HighlightItem> {
        val list = mutableListOf<HighlightItem>()
        if (!TextUtils.isEmpty(useSug1)) {
            list.add(HighlightItem(useSug1, DrawableRes.highligh_icon_say))
        }
        if (!TextUtils.isEmpty(useSug2)) {
            list.add(HighlightItem(useSug2, DrawableRes.highligh_icon_click))
        }
        // Each call returns a new list, so callers may change it without touching this bean.
        return list
    }
}
