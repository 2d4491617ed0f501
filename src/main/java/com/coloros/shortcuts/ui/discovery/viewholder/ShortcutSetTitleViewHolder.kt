/*
 * Shows a ShortcutSetTitleModel's title in a single text view. It does not call the base
 * onBindView.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.ShortcutSetTitleModel
import com.coloros.shortcuts.databinding.ItemAutoShortcutSetTitleBinding

class ShortcutSetTitleViewHolder(private val binding: ItemAutoShortcutSetTitleBinding) : BaseViewHolder(binding.root) {

    override fun onBindView(itemModel: BaseAdapterViewType, position: Int) {
        val model = itemModel as ShortcutSetTitleModel
        binding.textView.setText(model.title)
    }

}
