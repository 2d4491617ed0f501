/*
 * Renders a mixed list by asking a BaseViewHolderFactory for each item's view type and holder, and
 * forwards bind, attach, detach and recycle events to BaseViewHolder instances. Items come from
 * allItems of the base adapter. After each full bind it picks a card background:
 * AutoTriggerViewHolder always gets 4, while TaskViewHolder gets a value from the card-list helper
 * based on specialItemCount and its offset from firstSpecialItemPosition, so those two fields must
 * match the current list. Partial binds take a String payload.
 */
package com.coloros.shortcuts.ui.discovery.base

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.AutoTriggerViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.TaskViewHolder
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.coloros.shortcuts.base.BaseAdapterViewType

class MultiTypeAdapter(
    context: Context, private val adapterFactory: BaseViewHolderFactory, val viewType: Int
) : BaseRecyclerViewAdapter(context) {
    override fun getItemViewType(position: Int): Int {
        // Positions outside the list fall back to -1086, the same value the factory returns for a
        // null item.
        return if (position in allItems.indices) {
            adapterFactory.getItemViewType(allItems[position])
        } else -1086
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: BaseAdapterViewType = allItems[position]
        if (holder is BaseViewHolder) holder.onBindView(item, position)
        if (holder is AutoTriggerViewHolder) {
            COUICardListHelper.setItemCardBackground(holder.itemView, 4)
        } else if (holder is TaskViewHolder) {
            // Example: with firstSpecialItemPosition 1 and specialItemCount 3, the item at
            // position 3 is passed as offset 2 in a group of 3.
            COUICardListHelper.setItemCardBackground(
                holder.itemView,
                COUICardListHelper.getPositionInGroup(
                    specialItemCount,
                    position - firstSpecialItemPosition
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val baseViewHolder = adapterFactory.createViewHolder(this, viewType, parent)
        // Each newly created holder gets onCountDownFinish with its parent and view type before
        // RecyclerView receives it.
        baseViewHolder.onCountDownFinish(parent, viewType)
        return baseViewHolder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseViewHolder) holder.onViewAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseViewHolder) holder.onViewDetached()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is BaseViewHolder) holder.onViewRecycled2()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        LogUtils.d("MultiTypeAdapter", "payloads=$payloads")
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read, cast to String; an empty string, or a holder that is
            // not a BaseViewHolder, gets a full bind instead.
            val payload: String = payloads[0] as String
            if (!TextUtils.isEmpty(payload) && holder is BaseViewHolder) {
                holder.onBindViewWithPayload(allItems[position], position, payload)
            } else {
                onBindViewHolder(holder, position)
            }
        }
    }
}
