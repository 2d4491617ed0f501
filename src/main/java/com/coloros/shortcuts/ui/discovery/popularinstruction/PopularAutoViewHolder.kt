/*
 * Binds cards that show a row of icons. The base holder fills in the text, rank and listeners,
 * then this class hides the single icon and fills the row from the model.
 */
package com.coloros.shortcuts.ui.discovery.popularinstruction

import android.view.View
import com.coloros.shortcuts.databinding.ItemPopularBinding
import com.coloros.shortcuts.framework.model.DiscoveryModel
import com.coloros.shortcuts.framework.model.InstructionCardModel
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter

class PopularAutoViewHolder(
    adapter: MultiTypeAdapter,
    binding: ItemPopularBinding
) : PopularCardViewHolder(adapter, binding) {

    override fun bind(model: DiscoveryModel, rank: Int) {
        // This runs first so the base bindings are in place before the icon views are switched.
        super.bind(model, rank)
        with(mDataBinding){
            oneIcon.visibility = View.GONE
            shortcutIcons.visibility = View.VISIBLE
            //加载一组在运行显示View
            (model as InstructionCardModel).let {
                // The row is given the model's trigger icon plus its task icons.
                shortcutIcons.setIcons(it.triggerIcon, it.taskIcons)
            }
        }
    }

    companion object
}
