/*
 * Fills the selected-cards title row with the title from a SelectedCardsTitleItem.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemSelectedCardsTitleBinding
import model.ListItem
import items.SelectedCardsTitleItem

class SelectedQuickCardsTitleViewHolder(
    private val dataBinding: ItemSelectedCardsTitleBinding
) : BaseViewHolder(dataBinding.root) {

    override fun bindView(model: ListItem, position: Int) {
        // The bare cast checks the type and smart-casts model, so model.title below compiles; any
        // other type throws ClassCastException.
        model as SelectedCardsTitleItem
        with(dataBinding) {
            title.text = model.title
        }
    }
}
