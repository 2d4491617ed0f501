/*
 * RecyclerView adapter that draws each color string as a circle and shows a mark on the item at
 * selectedPosition. A click, unless it counts as a fast repeat, redraws the old selection, moves
 * selectedPosition to the clicked holder, tells the listener and redraws the new one. applyValue
 * only stores a String in selected and does not move selectedPosition.
 */
package color.choice

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.coloros.shortcuts.cardedit.databinding.ItemSingleColorChoiceBinding
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.cardedit.adapter.BaseColorSelectAdapter

class ColorChoiceAdapter : BaseColorSelectAdapter<ColorChoiceAdapter.ViewHolder>() {

    companion object {
        private fun onColorClick(colorChoice: ColorChoiceAdapter, holder: ViewHolder, view: View) {
            if (ClickUtils.isFastClick(view)) {
                return
            }
            // Notified before selectedPosition changes, so the old item rebinds with its mark
            // hidden.
            colorChoice.notifyItemChanged(colorChoice.selectedPosition)
            colorChoice.selectedPosition = holder.absoluteAdapterPosition
            colorChoice.onItemClickListener.onItemSelected(colorChoice.selectedPosition, false)
            colorChoice.notifyItemChanged(colorChoice.selectedPosition)
        }
    }

    private val items = ArrayList<String>()
    private var selected: String? = null

    override fun getItemCount(): Int = items.size

    override fun applyValue(value: Any) {
        if (value is String) {
            this.selected = value
        }
    }

    fun getSelected(): String? = selected

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Color.parseColor throws IllegalArgumentException for strings it can't parse, such as an
        // empty one. "#FF0000" parses.
        holder.binding.colorCircleView.setColor(Color.parseColor(items[position]))
        if (holder.absoluteAdapterPosition == selectedPosition) {
            holder.binding.selectView.visibility = View.VISIBLE
        } else {
            holder.binding.selectView.visibility = View.GONE
        }
        holder.binding.colorCircleView.setOnClickListener {
            onColorClick(this, holder, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            BaseViewHolder.createBinding<ItemSingleColorChoiceBinding>(
                parent,
                LayoutIds.item_single_color_choice
            )
        )
    }

    /**
     * No change notification is sent here, so new items show only once the adapter is refreshed.
     */
    fun setItems(list: List<String>) {
        this.items.clear()
        this.items.addAll(list)
    }

    class ViewHolder(val binding: ItemSingleColorChoiceBinding) :
        BaseViewHolder(binding.root)
}
