/*
 * Fills the one-shortcut-set title row with the title from a ShortcutSetTitleItem.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemOneShortcutSetTitleBinding
import model.ListItem
import items.ShortcutSetTitleItem

class OneShortcutSetTitleViewHolder(
    private val dataBinding: ItemOneShortcutSetTitleBinding
) : BaseViewHolder(dataBinding.root) {

    override fun bindView(model: ListItem, position: Int) {
        // Any other ListItem type fails this cast with ClassCastException.
        val item: ShortcutSetTitleItem = model as ShortcutSetTitleItem
        with(dataBinding) {
            titleText.text = item.title
        }
    }
}
