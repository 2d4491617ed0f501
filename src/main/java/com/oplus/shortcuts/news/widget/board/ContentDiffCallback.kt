package com.oplus.shortcuts.news.widget.board

import androidx.recyclerview.widget.DiffUtil
import com.oplus.shortcuts.news.entity.ContentItem

/**
 * Rows are the same topic when their topic ids match; their contents when the items are equal.
 */
class ContentDiffCallback(
    private val oldList: List<ContentItem>,
    private val newList: List<ContentItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].topicId == newList[newItemPosition].topicId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
