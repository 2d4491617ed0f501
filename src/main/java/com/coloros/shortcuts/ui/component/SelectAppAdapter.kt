/*
 * Backs a single-choice list of apps. getView inflates a new row or reuses a recycled one, fills
 * it from the SelectAppItem at that position, and wires a click that makes that item the only
 * checked one. The click changes isChecked on the shared dataList itself, calls
 * notifyDataSetChanged so every visible radio button redraws, and then reports the item and
 * position to the optional listener. Each row's holder is stored in its tag, so recycled rows skip
 * the view lookups.
 */
package com.coloros.shortcuts.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.ResourceUtil

class SelectAppAdapter(private val context: Context, private val dataList: List<SelectAppItem>) : BaseAdapter() {

    /**
     * Optional; when it is null, clicks still update the selection.
     */
    private var listener: OnItemClickListener? = null

    companion object {}

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A new row has its views looked up once and cached in the tag. A recycled convertView must
     * carry a ViewHolder tag set by this adapter, or the cast throws.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        val view: View?
        var convertView = convertView
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(context).inflate(LayoutResources.list_item_select_app, parent, false)
            // 初始化视图并设置标记
            holder.setChoiceIcon(convertView?.findViewById(ViewIds.alertdialog_choice_icon))
            holder.setDivider(convertView?.findViewById(ViewIds.item_divider))
            holder.setTextLayout(convertView?.findViewById(ViewIds.text_layout))
            holder.setSummaryText2(convertView?.findViewById(ViewIds.summary_text2))
            holder.setSummaryText3(convertView?.findViewById(ViewIds.summary_text3))
            holder.setTitle(convertView?.findViewById(android.R.id.text1))
            holder.setRadioLayout(convertView?.findViewById(ViewIds.radio_layout))
            holder.setRadioButton(convertView?.findViewById(ViewIds.radio_button))
            convertView?.tag = holder

            view = convertView
        } else {
            view = convertView

            holder = convertView.tag as ViewHolder
        }
        val data = dataList[position]
        holder.getRadioButton()?.run {
            isChecked = data.isChecked
        }

        holder.getTitle()?.run {
            text = data.name
        }

        // Only the latest-used app shows a summary. With fontScale above 1.0, summaryText3 is
        // shown in place of summaryText2: a scale of 1.15 shows text3, and exactly 1.0 shows
        // text2. Both branches set both views because a recycled row may still carry the other
        // state.
        if (data.isLatestUsage) {
            val configuration = context.resources.configuration
            if (configuration.fontScale > 1.0f) {
                holder.getSummaryText2()?.visibility = View.GONE
                holder.getSummaryText3()?.visibility = View.VISIBLE
            } else {
                holder.getSummaryText2()?.visibility = View.VISIBLE
                holder.getSummaryText3()?.visibility = View.GONE
            }
        } else {
            holder.getSummaryText2()?.visibility = View.GONE
            holder.getSummaryText3()?.visibility = View.GONE
        }

        // The divider shows on every row except the last, and never when the list has one item.
        // For a count of 3, rows 0 and 1 get it and row 2 does not.
        holder.getDivider()?.visibility = if (count != 1 && position != count - 1) View.VISIBLE else View.GONE
        holder.getChoiceIcon()?.setImageDrawable(ResourceUtil.getDrawableById(data.icon))
        // A new listener is set on each bind so a recycled row selects its current position.
        view?.setOnClickListener {
            // Sets this position to checked and clears every other item, leaving exactly one
            // checked.
            dataList.forEachIndexed { index, selectAppItem ->
                selectAppItem.isChecked = index == position
            }
            notifyDataSetChanged()

            listener?.run {
                onItemSelected(data, position)
            }
        }
        // view is assigned on both branches, so the !! holds whenever inflation returns a view.
        return view!!
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemSelected(selectAppItem: SelectAppItem, position: Int)
    }

    /**
     * Caches the row's views. Any of them is null if the layout lacks that id, which is why
     * getView reaches each one through a safe call.
     */
    class ViewHolder {
        private var choiceIcon: ImageView? = null
        private var divider: ImageView? = null
        private var textLayout: ConstraintLayout? = null
        private var summaryText2: TextView? = null
        private var title: TextView? = null
        private var radioLayout: FrameLayout? = null
        private var radioButton: RadioButton? = null
        private var summaryText3: TextView? = null

        fun getChoiceIcon(): ImageView? {
            return choiceIcon
        }

        fun getDivider(): ImageView? {
            return divider
        }

        fun getTitle(): TextView? {
            return title
        }

        fun getSummaryText2(): TextView? {
            return summaryText2
        }

        fun getSummaryText3(): TextView? {
            return summaryText3
        }

        fun getRadioButton(): RadioButton? {
            return radioButton
        }

        fun setChoiceIcon(icon: ImageView?) {
            choiceIcon = icon
        }

        fun setDivider(divider: ImageView?) {
            this.divider = divider
        }

        fun setTitle(text: TextView?) {
            title = text
        }

        fun setRadioButton(button: RadioButton?) {
            radioButton = button
        }

        fun setRadioLayout(button: FrameLayout?) {
            radioLayout = button
        }

        fun setSummaryText2(summaryText2: TextView?) {
            this.summaryText2 = summaryText2
        }

        fun setSummaryText3(summaryText3: TextView?) {
            this.summaryText3 = summaryText3
        }

        fun setTextLayout(layout: ConstraintLayout?) {
            textLayout = layout
        }
    }
}
