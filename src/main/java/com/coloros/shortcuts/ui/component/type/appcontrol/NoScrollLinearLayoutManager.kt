/*
 * Horizontal, non-reversed linear layout manager, built with a null context, that always reports
 * vertical scrolling as impossible.
 */
package com.coloros.shortcuts.ui.component.type.appcontrol

import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NoScrollLinearLayoutManager protected constructor() :
    COUILinearLayoutManager(null, RecyclerView.HORIZONTAL, false) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
