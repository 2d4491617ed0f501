package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemSelectedCardsTitleBinding
import com.coloros.shortcuts.ui.discovery.model.SelectedQuickCardsModel

class SelectedQuickCardsTitleViewHolder(
    private val dataBinding: ItemSelectedCardsTitleBinding
) : BaseViewHolder(dataBinding.root) {

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        // This cast smart-casts model for the block below and throws if the item is any other
        // type.
        model as SelectedQuickCardsModel
        with(dataBinding) {
            captionView.setText(model.title)
        }
    }
}
