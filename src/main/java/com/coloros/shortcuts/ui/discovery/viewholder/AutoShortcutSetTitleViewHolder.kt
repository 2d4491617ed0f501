/*
 * Fills a title row: bindView casts the ListItem to ShortcutSetTitleItem and puts its title in the
 * bound title view, so any other item type throws ClassCastException.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemAutoShortcutSetTitleBinding
import items.ShortcutSetTitleItem
import listitem.ListItem

class AutoShortcutSetTitleViewHolder(dataBinding: ItemAutoShortcutSetTitleBinding) :
    BaseViewHolder(dataBinding.root) {
    private val binding = dataBinding

    override fun bindView(model: ListItem, position: Int) {
        val item = model as ShortcutSetTitleItem
        binding.title.text = item.title
    }
}
