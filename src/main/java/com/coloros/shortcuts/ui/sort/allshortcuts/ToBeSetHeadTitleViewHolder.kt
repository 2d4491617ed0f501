/*
 * Shows a header row's title in a list: the holder keeps the data binding it was built with and,
 * on each bind, copies the header item's title into the title text view.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemMyToBeSetHeadTitleBinding
import com.coloros.shortcuts.base.BaseAdapterViewType
import f6.HeaderItem

class ToBeSetHeadTitleViewHolder(dataBinding: ItemMyToBeSetHeadTitleBinding) :
    BaseViewHolder(dataBinding.root) {
    private val binding = dataBinding

    override fun bindView(item: BaseAdapterViewType, position: Int) {
        // The item must be a HeaderItem. Any other BaseAdapterViewType throws ClassCastException.
        binding.titleText.setText((item as HeaderItem).getTitle())
    }

}
