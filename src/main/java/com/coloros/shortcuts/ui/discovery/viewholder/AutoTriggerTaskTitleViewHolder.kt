/*
 * Shows an AutoTriggerTaskTitleModel's title in a single text view, after the base class's own
 * binding runs.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.AutoTriggerTaskTitleModel
import app.binding.ItemAutoTriggerTaskTitleBinding

class AutoTriggerTaskTitleViewHolder(private val binding: ItemAutoTriggerTaskTitleBinding) :
        BaseViewHolder(binding.root) {

    override fun onBindView(itemModel: BaseAdapterViewType, position: Int) {
        super.onBindView(itemModel, position)
        val model = itemModel as AutoTriggerTaskTitleModel
        // Items of any other model type throw ClassCastException at the cast above.
        binding.textView.setText(model.title)
    }
}
