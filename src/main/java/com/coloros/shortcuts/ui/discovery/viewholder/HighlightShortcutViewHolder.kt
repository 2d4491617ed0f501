package com.coloros.shortcuts.ui.discovery.viewholder

import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.ItemDiscoveryHighlightBindingImpl
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.model.ShortcutSetModel
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.ui.discovery.highlight.HighlightDetailActivity

/**
 * A highlight row (view type 27): one highlight card per shortcut of the row (DiscoveryViewModel
 * puts up to two in a row). A card opens the shortcut's highlight detail page.
 */
class HighlightShortcutViewHolder(
    private val adapter: MultiTypeAdapter,
    private val row: LinearLayout
) : BaseViewHolder(row) {

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        super.onBindView(model, position)
        model as ShortcutSetModel
        row.removeAllViews()
        model.discoveryShowShortcutModel.forEach { shortcut ->
            val card = BaseViewHolder.createBinding<ItemDiscoveryHighlightBindingImpl>(row, LayoutResources.item_discovery_highlight)
            card.titleText.text = shortcut.name
            card.subtitleText.text = shortcut.desc
            card.badgeText.text = model.title
            // iconImage, checkImage and arrowImage are the layout's highlightBgIV, highlightIconIV and highlightIV.
            ImageUtils.loadImage(adapter.context, model.imageUrl, card.iconImage)
            ImageUtils.loadImage(adapter.context, shortcut.icon, card.checkImage)
            ImageUtils.loadImage(adapter.context, shortcut.imageUrl, card.arrowImage)
            card.cardView.setOnClickListener { HighlightDetailActivity.start(adapter.context, shortcut) }
            row.addView(card.root, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
