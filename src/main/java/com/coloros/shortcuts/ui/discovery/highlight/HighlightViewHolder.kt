/*
 * Base holder that lets the detail adapter bind every row from one typed item.
 */
package com.coloros.shortcuts.ui.discovery.highlight

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * HighlightViewHolder
 * 精选快捷指令
 */
abstract class HighlightViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(bean: T)
}
