/*
 * Binds a popular card that shows one icon: after the parent binding runs, it hides the multi-icon
 * row, shows the single icon view and loads the card's icon URL into it.
 */
package com.coloros.shortcuts.ui.discovery.popularinstruction

import android.view.View
import com.coloros.shortcuts.R
import com.coloros.shortcuts.databinding.ItemPopularBinding
import com.coloros.shortcuts.framework.model.DiscoveryModel
import com.coloros.shortcuts.framework.model.InstructionCardModel
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.utils.ImageLoaderUtils

class PopularOneViewHolder(adapter: MultiTypeAdapter,
                           binding: ItemPopularBinding) : PopularCardViewHolder(adapter, binding) {

    companion object

    override fun bind(model: DiscoveryModel, rank: Int) {
        super.bind(model, rank)
        dataBinding.oneIcon.visibility = View.VISIBLE
        dataBinding.shortcutIcons.visibility = View.GONE
        // Throws ClassCastException for any model other than InstructionCardModel; loadIcon gets
        // the same default drawable for both drawable arguments.
        val instructionModel = model as InstructionCardModel
        ImageLoaderUtils.loadIcon(adapter.context, instructionModel.iconUrl, dataBinding.oneIcon, R.drawable
                .shortcut_default_src, R.drawable.shortcut_default_src)
    }
}
