/*
 * Binds a shortcut set section title by passing the model's title to the subtitle view's setText.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.ShortcutSetTitleModel
import com.coloros.shortcuts.databinding.ItemOneShortcutSetTitleBinding

class ShortcutSetSectionTitleViewHolder(
    private val dataBinding: ItemOneShortcutSetTitleBinding
) : BaseViewHolder(dataBinding.root) {

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        // The cast throws ClassCastException for any model other than ShortcutSetTitleModel.
        model as ShortcutSetTitleModel

        dataBinding.subtitleText.setText(model.title)
    }
}
