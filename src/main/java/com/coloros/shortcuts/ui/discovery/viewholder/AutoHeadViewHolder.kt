/*
 * Fills a header row from an AutoHeadModel: the name, the description wrapped for bidirectional
 * text, and the trigger and task icons, which are handed to containerLayout.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import androidx.core.text.BidiFormatter
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.AutoHeadModel
import app.binding.ShortcutInfoBinding

class AutoHeadViewHolder(private val binding: ShortcutInfoBinding) : BaseViewHolder(binding.root) {

    override fun onBindView(itemModel: BaseAdapterViewType, position: Int) {
        super.onBindView(itemModel, position)
        val trigger = itemModel as AutoHeadModel
        binding.descText.text = trigger.name
        // unicodeWrap isolates the description's text direction, so mixed left-to-right and
        // right-to-left text displays correctly.
        binding.titleText.text = BidiFormatter.getInstance().unicodeWrap(trigger.description)
        binding.containerLayout.updateIcons(trigger.triggerIcons, trigger.taskIcons)
    }
}
