/*
 * Maps an item to its adapter view type and leaves creating holders for each type to subclasses,
 * which MultiTypeAdapter calls from onCreateViewHolder.
 */
package com.coloros.shortcuts.ui.discovery.base

import android.view.ViewGroup
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.base.BaseAdapterViewType

abstract class BaseViewHolderFactory {
    companion object

    class EmptyViewHolder(binding: ItemEmptyLayoutBinding) : BaseViewHolder(
        binding.root
    )

    /**
     * A null item maps to -1086.
     */
    fun getItemViewType(data: BaseAdapterViewType?): Int = data?.adapterViewType ?: -1086

    abstract fun createViewHolder(
        adapter: MultiTypeAdapter,
        viewType: Int, parent: ViewGroup
    ): BaseViewHolder

}
