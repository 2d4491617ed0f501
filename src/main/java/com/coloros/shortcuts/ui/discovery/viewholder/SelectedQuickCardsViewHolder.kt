/*
 * Binds the selected quick cards caption by passing the model's title to the caption view's
 * setText.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.SelectedQuickCardsModel
import com.coloros.shortcuts.databinding.ItemSelectedCardsTitleBinding

class SelectedQuickCardsViewHolder(
    private val dataBinding: ItemSelectedCardsTitleBinding
) : BaseViewHolder(dataBinding.root) {
    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        // The cast throws ClassCastException for any model other than SelectedQuickCardsModel.
        model as SelectedQuickCardsModel
        dataBinding.captionView.setText(model.title)
    }
}
