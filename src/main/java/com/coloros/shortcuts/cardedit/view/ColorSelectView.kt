/*
 * A color picker row with a title, a reset/default label and a horizontal list that holds either a
 * single-color adapter or a gradient adapter. Taps in the adapter first go to the external
 * listener and then switch the label. The label shows reset when the tapped position differs from
 * the adapter's pending position, and default when it matches. Tapping reset confirms the
 * selection on each adapter that exists and returns the label to its default, unclickable state.
 * setPosition and setColorValue are sent to both adapter fields, because installing one adapter
 * never clears the other field.
 */
package com.coloros.shortcuts.cardedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.carddata.entities.GradientColor
import com.coloros.shortcuts.cardedit.StringIds
import com.coloros.shortcuts.cardedit.StyleableIds
import com.coloros.shortcuts.cardedit.ViewIds
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.cardedit.adapter.GradientColorSelectAdapter as ColorGradientAdapter
import com.coloros.shortcuts.cardedit.adapter.SingleColorSelectAdapter as ColorChoiceAdapter
import com.coloros.shortcuts.R.attr as CouiColorAttrs

class ColorSelectView(context: Context, attributeSet: AttributeSet?) : FrameLayout(
    context, attributeSet
) {
    private val titleView: TextView
    private val resetView: TextView
    private val colorRecyclerView: RecyclerView
    /**
     * Replaced on each setSingleAdapter call; the list shows whichever adapter was installed last.
     */
    var singleColorAdapter: ColorChoiceAdapter? = null
    var gradientColorSelectAdapter: ColorGradientAdapter? = null

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * The title text and the initial label state come from XML attributes; if resetState is
     * absent, the label starts in its default state.
     */
    init {
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_color_select, this, true)
        titleView = view.findViewById(ViewIds.tv_title)
        resetView = view.findViewById(ViewIds.tv_reset)
        colorRecyclerView = view.findViewById(ViewIds.rv_color)
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            StyleableIds.ColorSelectView
        )
        titleView.text = typedArray.getString(StyleableIds.ColorSelectView_titleText)
        setResetState(typedArray.getBoolean(StyleableIds.ColorSelectView_resetState, false))
        typedArray.recycle()

        // Repeated fast taps are ignored. The listener fires only while setResetState(true) has
        // made the label clickable.
        resetView.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            singleColorAdapter?.confirmSelection()
            gradientColorSelectAdapter?.confirmSelection()
            setResetState(false)
        }
    }

    /**
     * Example: if the pending position is 2, tapping 4 shows reset and tapping 2 returns to
     * default.
     */
    private fun onSingleItemSelected(
        adapter: ColorChoiceAdapter,
        position: Int,
        isSelected: Boolean
    ) {
        onItemClickListener?.onItemClick(position, isSelected)
        if (position == adapter.getPendingPosition()) {
            setResetState(false)
        } else {
            setResetState(true)
        }
    }

    private fun onGradientItemSelected(
        adapter: ColorGradientAdapter,
        position: Int,
        isSelected: Boolean
    ) {
        onItemClickListener?.onItemClick(position, isSelected)
        if (position == adapter.getPendingPosition()) {
            setResetState(false)
        } else {
            setResetState(true)
        }
    }

    /**
     * A null position is ignored. Reset shows only if the position differs from both pending
     * positions. An adapter that is not set gives null, which never equals an Int, so the adapter
     * that is set decides. Example: single pending 3 and no gradient adapter; position 5 shows
     * reset, and position 3 shows default.
     */
    fun setPosition(position: Int?) {
        if (position == null) return
        singleColorAdapter?.updateSelectedPosition(position)
        gradientColorSelectAdapter?.updateSelectedPosition(position)
        if (position != singleColorAdapter?.getPendingPosition() && position != gradientColorSelectAdapter?.getPendingPosition()) {
            setResetState(true)
        } else {
            setResetState(false)
        }
    }

    /**
     * Builds a new adapter on each call, with a horizontal layout manager that cannot scroll
     * vertically. The spacing decoration is added only if none exists, so repeated calls do not
     * add more spacing.
     */
    fun setSingleAdapter(colors: List<String>) {
        val singleColorAdapter = ColorChoiceAdapter()
        this.singleColorAdapter = singleColorAdapter
        singleColorAdapter.setItemClickListener { position, isSelected ->
            onSingleItemSelected(singleColorAdapter, position, isSelected)
        }
        colorRecyclerView.adapter = singleColorAdapter
        val context = context
        val layoutManager = object : COUILinearLayoutManager(context, HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        colorRecyclerView.layoutManager = layoutManager
        if (colorRecyclerView.itemDecorationCount == 0) {
            val decoration = ColorSelectItemDecoration(context)
            colorRecyclerView.addItemDecoration(decoration)
        }
        // The full refresh follows setColors so the list redraws with the new data.
        singleColorAdapter.setColors(colors)
        singleColorAdapter.notifyDataSetChanged()
    }

    /**
     * Returns null when no gradient adapter has been installed.
     */
    fun getGradientItemCount(): Int? {
        return gradientColorSelectAdapter?.itemCount
    }

    /**
     * The initial position goes into the adapter's constructor and defaults to 0. The layout and
     * decoration setup is the same as in setSingleAdapter.
     */
    fun setGradientAdapter(gradientColorList: List<GradientColor>, position: Int = 0) {
        val gradientColorSelectAdapter = ColorGradientAdapter(position)
        this.gradientColorSelectAdapter = gradientColorSelectAdapter
        gradientColorSelectAdapter.setItemClickListener { position, isSelected ->
            onGradientItemSelected(gradientColorSelectAdapter, position, isSelected)
        }
        colorRecyclerView.adapter = gradientColorSelectAdapter
        val context = context
        val layoutManager = object : COUILinearLayoutManager(context, HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        colorRecyclerView.layoutManager = layoutManager
        if (colorRecyclerView.itemDecorationCount == 0) {
            val decoration = ColorSelectItemDecoration(context)
            colorRecyclerView.addItemDecoration(decoration)
        }
        gradientColorSelectAdapter.setItems(gradientColorList)
        gradientColorSelectAdapter.notifyDataSetChanged()
    }

    /**
     * Sent to both adapters; a field that is null is skipped.
     */
    fun setColorValue(position: Int, colorValue: Any) {
        singleColorAdapter?.select(position, colorValue)
        gradientColorSelectAdapter?.select(position, colorValue)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * true shows the reset text in the primary theme color and makes it clickable; false shows the
     * default text in a neutral color and blocks clicks.
     */
    fun setResetState(show: Boolean) {
        if (show) {
            resetView.text = resetView.context.getString(StringIds.color_select_reset)
            resetView.setTextColor(
                ResourceUtil.getThemeColor(
                    resetView.context,
                    CouiColorAttrs.couiColorPrimary,
                    0
                )
            )
            resetView.isClickable = true
        } else {
            resetView.text = resetView.context.getString(StringIds.color_select_default)
            resetView.setTextColor(
                ResourceUtil.getThemeColor(
                    resetView.context,
                    CouiColorAttrs.couiColorSecondNeutral,
                    0
                )
            )
            resetView.isClickable = false
        }
    }

    /**
     * Only the gradient adapter receives the image; the single-color adapter has no such call.
     */
    fun setCardImageSrc(imageUrl: String) {
        gradientColorSelectAdapter?.setCardImageSrc(imageUrl)
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda.
     */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int, isSelected: Boolean)
    }
}
