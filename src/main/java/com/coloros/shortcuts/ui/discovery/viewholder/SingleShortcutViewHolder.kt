/*
 * Binds a lone shortcut model into its FrameLayout by handing card creation to
 * ShortcutSetViewHolder.addShortcutCard, so a single row and a set row build and wire a shortcut
 * card the same way.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.widget.FrameLayout
import app.discovery.adapter.DiscoveryViewHolderFactory.ShortcutActionListener
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter

/**
 * A single-shortcut row (view type 7): the shortcut's card, one-key or not, as a set row shows it.
 */
class SingleShortcutViewHolder(
    private val adapter: MultiTypeAdapter,
    private val container: FrameLayout,
    private val activity: MainActivity?,
    private val listener: ShortcutActionListener?,
    private val index: Int
) : BaseViewHolder(container) {

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        super.onBindView(model, position)
        // Clearing first keeps a recycled holder from stacking a new card on the one left from its
        // previous bind.
        container.removeAllViews()
        ShortcutSetViewHolder.addShortcutCard(adapter, container, model as ShortcutModel, activity, listener, index)
    }
}
