/*
 * Binds a header row from a OneKeyHeadModel. It puts the model's title in the summary view, its
 * description in the titleText view and its icon in the image view.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.OneKeyHeadModel
import app.binding.IconTextBinding

class OneKeyHeadViewHolder(
    private val dataBinding: IconTextBinding
) : BaseViewHolder(dataBinding.root) {

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        super.onBindView(model, position)
        dataBinding.let { binding ->
            model as OneKeyHeadModel
            binding.summary.text = model.title
            binding.titleText.text = model.description
            // Both fallback drawable arguments are the large default shortcut image.
            ImageUtils.displayImageWithDefaults(binding.root.context,
                model.icon,
                binding.icon,
                DrawableResources.shortcut_default_src_big,
                DrawableResources.shortcut_default_src_big
            )
        }
    }
}
