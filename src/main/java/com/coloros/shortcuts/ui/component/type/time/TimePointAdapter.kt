/*
 * Shows a list of time strings, each row with an image that removes that row when tapped. Callers
 * change the list through addItem, addItemAt and clear, and each of these triggers a full refresh.
 * The view holder reads its text straight from the adapter's list.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextImageBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.TaskModel

class TimePointAdapter(val onItemClickListener: ItemClickListener) :
    RecyclerView.Adapter<BaseViewHolder>() {
    private var items = arrayListOf<String>()

    override fun getItemCount(): Int = items.size

    fun addItem(item: String) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun addItemAt(item: String, position: Int) {
        // Throws IndexOutOfBoundsException if position is negative or greater than the current
        // size.
        items.add(position, item)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The new TaskModel is ignored by TimePointViewHolder, which reads the item by position.
        holder.onBindView(TaskModel(), position)
    }

    inner class TimePointViewHolder(private val dataBinding: TextImageBinding) :
        BaseViewHolder(dataBinding.root) {

        override fun onBindView(model: BaseAdapterViewType, position: Int) {
            dataBinding.textView.text = items[position]
            dataBinding.imageView.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // The listener runs before the removal. For items [08:00, 09:30], tapping the
                // second row reports 09:30 and leaves [08:00]. The full refresh then rebinds every
                // row, so the positions captured in these click handlers stay current.
                onItemClickListener.onItemClick(items[position])
                items.removeAt(position)
                notifyDataSetChanged()
            }
        }

    }

    interface ItemClickListener {
        fun onItemClick(time: String)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return TimePointViewHolder(
            BaseViewHolder.createBinding(
                viewGroup,
                LayoutResources.layout_time_point_item
            )
        )
    }
}
