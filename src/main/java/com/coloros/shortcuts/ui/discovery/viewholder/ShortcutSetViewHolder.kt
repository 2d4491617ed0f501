package com.coloros.shortcuts.ui.discovery.viewholder

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.ItemInfoBinding
import app.binding.ShortcutAddCardBinding
import app.discovery.adapter.DiscoveryViewHolderFactory.ShortcutActionListener
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.ShortcutSetModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.ui.discovery.shortcutset.ShortcutSetDetailActivity
import com.coloros.shortcuts.ui.sort.allshortcuts.AllAutoShortcutsViewHolder
import com.coloros.shortcuts.ui.sort.allshortcuts.AllOneShortcutsViewHolder
import com.coloros.shortcuts.utils.ComponentLauncher

/**
 * A shortcut-set row (view types 3 to 6): the set's title and image, which open the set's page,
 * over one row of its shown shortcuts. A one-key shortcut takes one of the row's four columns, any
 * other shortcut two, as ShortcutSetModel picked them.
 */
class ShortcutSetViewHolder(
    private val adapter: MultiTypeAdapter,
    private val dataBinding: ItemInfoBinding,
    private val activity: MainActivity?,
    private val listener: ShortcutActionListener?,
    private val index: Int
) : BaseViewHolder(dataBinding.root) {

    companion object {
        /**
         * Adds the card of one shortcut to parent, with the catalogue's holder for its kind: the
         * card opens the detail panel, its add button adds the shortcut.
         */
        fun addShortcutCard(
            adapter: MultiTypeAdapter,
            parent: ViewGroup,
            shortcut: ShortcutModel,
            activity: MainActivity?,
            listener: ShortcutActionListener?,
            index: Int
        ): View {
            val binding = BaseViewHolder.createBinding<ShortcutAddCardBinding>(parent, LayoutResources.item_discovery_single_one_key)
            val holder = if (shortcut.isTypeOne()) {
                AllOneShortcutsViewHolder(adapter, binding, activity, null, 1).apply { helperCallback = listener; shortcutIndex = index }
            } else {
                AllAutoShortcutsViewHolder(adapter, binding, activity, null).apply { setListener(listener) }
            }
            holder.onBindView(shortcut, 0)
            parent.addView(binding.root)
            return binding.root
        }
    }

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        super.onBindView(model, position)
        model as ShortcutSetModel
        dataBinding.titleView.text = model.title
        ImageUtils.loadImage(adapter.context, model.imageUrl, dataBinding.smartIconView)
        dataBinding.layoutWrapper.setOnClickListener { openShortcutSet(model) }
        dataBinding.addLayout.removeAllViews()
        model.discoveryShowShortcutModel.forEach {
            addShortcutCard(adapter, dataBinding.addLayout, it, activity, listener, index).layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, if (it.isTypeOne()) 1f else 2f)
        }
    }

    /** The set travels in a nested bundle under "extra_bundle", as a set banner sends it. */
    private fun openShortcutSet(model: ShortcutSetModel) {
        val bundle = Bundle().apply {
            putBundle("extra_bundle", Bundle().apply { putSerializable("shortcut_set", model) })
        }
        ComponentLauncher.launch(adapter.context, ShortcutSetDetailActivity::class.java, bundle)
    }
}
