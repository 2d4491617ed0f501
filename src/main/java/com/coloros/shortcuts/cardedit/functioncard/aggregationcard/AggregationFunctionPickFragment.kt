/*
 * Lets the user pick functions for an aggregation card and edit the card preview. Tapping an entry
 * in the inherited picker list adds it through the activity-scoped view model, tapping a preview
 * cell deletes it, and dragging a cell reorders it. The view model's edit-card LiveData is the
 * shared state: every add, delete and move goes through the view model first. Its observer then
 * redraws the preview grid and enables or disables the parent panel's save icon. initData loads
 * the card before the base initialisation runs, and onDestroyView clears it.
 */
package com.coloros.shortcuts.cardedit.functioncard.aggregationcard

import app.aggregation.AggregationCardEditViewModel
import app.cardedit.binding.RecyclerTabBinding
import com.coloros.shortcuts.cardedit.adapter.FunctionEditAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.cardedit.functioncard.BaseFunctionPickFragment
import drag.ItemDragCallback
import app.ui.BackgroundUtils

/**
 * 聚合卡的功能选择页
 */
class AggregationFunctionPickFragment :
    BaseFunctionPickFragment<AggregationCardEditViewModel, RecyclerTabBinding>() {

    /**
     * Obtained from the activity in initData, so the panel's screens share one edit state; using
     * it before initData throws UninitializedPropertyAccessException.
     */
    private lateinit var activityVM: AggregationCardEditViewModel
    /**
     * Drives the card preview grid in cardContainer, separate from the inherited adapter that
     * lists the functions to pick from.
     */
    private val functionEditAdapter = FunctionEditAdapter()

    override fun getViewModelClass(): Class<AggregationCardEditViewModel> =
        AggregationCardEditViewModel::class.java

    override fun getLayoutId(): Int = LayoutIds.edit_aggregation_function

    override fun initData() {
        activityVM =
            getActivityViewModel(AggregationCardEditViewModel::class.java)
        activityVM.loadEditCardData()
        super.initData()
        initCardRecyclerView()
    }

    override fun createViewHolder(): ViewHolder = ViewHolder(
        dataBinding.recyclerView,
        dataBinding.dividerLine,
        dataBinding.tabLayout,
        dataBinding.appBar
    )

    /**
     * Falls back to an empty list while the LiveData has no value or the card has no specs, so
     * callers never get null.
     */
    override fun getAddedSpecs(): List<FunctionSpec> =
        activityVM.getEditCardLiveData().value?.functionSpecs.orEmpty()

    override fun onFunctionClicked(functionSpec: FunctionSpec, position: Int) {
        LogUtils.d(TAG, "addFunction:$position")
        // The list entry is marked as added only when the view model accepts the function; a
        // rejected add leaves the list as it was.
        if (activityVM.addFunction(functionSpec)) {
            adapter.markFunctionAdded(position)
        }
    }

    override fun onClickSave() {
        activityVM.saveFunctionData()
    }

    private fun initCardRecyclerView() {
        dataBinding.cardContainer.run {
            // 两列，横向排列
            val gridLayoutManager = object : GridLayoutManager(context, 2) {
                /**
                 * RecyclerView 不能水平滚动
                 */
                override fun canScrollHorizontally(): Boolean = false
            }
            // With two spans and horizontal orientation the spans become rows, so cells fill
            // column by column: positions 0 and 1 form the first column, 2 and 3 the second.
            gridLayoutManager.orientation = GridLayoutManager.HORIZONTAL

            functionEditAdapter.apply {
                setOnCardClickListener(object : FunctionEditAdapter.OnCardClickListener {
                    override fun onCardClick(functionSpec: FunctionSpec, position: Int) {
                        val functionAdapter = this@AggregationFunctionPickFragment.adapter
                        // Returns early when isEmpty2 reports true on the picker adapter, so
                        // neither the view model nor the list changes.
                        if (functionAdapter.isEmpty2()) {
                            return
                        }
                        // The two positions differ: position is the cell in the card grid, while
                        // listPosition is found by looking up the same spec in the picker's list,
                        // which relies on FunctionSpec equality.
                        val listPosition = functionAdapter.functions.indexOf(functionSpec)
                        LogUtils.d(TAG, "deleteFunction listPosition:$listPosition")
                        activityVM.deleteFunction(position)
                        functionAdapter.removeFunction(listPosition)
                    }
                })
                setItemTouchHelper(createItemTouchHelper())
                attachLayoutManager(gridLayoutManager)
            }
            adapter = functionEditAdapter
            layoutManager = gridLayoutManager
        }
        // Bound to this fragment's lifecycle; runs on each card change, including the changes made
        // by the add, delete and move calls in this class.
        activityVM.getEditCardLiveData().observe(this) { currentFunctionCardData ->
            LogUtils.d(
                TAG,
                "currentFunctionCardData:${currentFunctionCardData == null}"
            )
            currentFunctionCardData?.let { functionCard ->
                if (functionEditAdapter.isListEmpty()) {
                    val colors =
                        arrayOf(functionCard.background.startColor, functionCard.background.endColor)
                    dataBinding.cardContainer.background =
                        BackgroundUtils.createGradientBackground(colors, "4D")
                    functionEditAdapter.setCardType(functionCard.templateType)
                    functionEditAdapter.setColors(colors)
                    functionEditAdapter.setSelectedColor(functionCard.textColor)
                }
                val specs = functionCard.functionSpecs
                // Save is disabled while any spec has alreadyAdded false. For example, flags
                // [true, false] disable it, while [true, true] or an empty list enable it.
                val shouldDisable = specs.filter { !it.alreadyAdded }.isNotEmpty()
                (parentFragment as BasePanelFragment).saveIcon?.isEnabled = !shouldDisable
                functionEditAdapter.setFunctions(specs)
                functionEditAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        // Clears the shared edit card before the view is torn down, so the next time the view is
        // set up initData loads it again.
        activityVM.clearCardData()
        super.onDestroyView()
    }

    private fun createItemTouchHelper(): ItemTouchHelper {
        val itemDragCallback = object : ItemDragCallback(requireContext()) {

            private var drag = false

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val position = viewHolder.absoluteAdapterPosition
                // A negative absoluteAdapterPosition means the holder is not bound to an item;
                // returning 0 blocks any drag for it.
                if (position < 0) {
                    return 0
                }
                // Dragging is allowed in all four directions, as the grid spreads items both
                // across and down; swiping is off.
                return makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                fromViewHolder: RecyclerView.ViewHolder,
                toViewHolder: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = fromViewHolder.absoluteAdapterPosition
                val toPosition = toViewHolder.absoluteAdapterPosition
                LogUtils.d(TAG, "onMove:$fromPosition $toPosition")
                // Moves that involve an unbound holder or a full-span cell are refused, so
                // full-span cells keep their place.
                if (fromPosition < 0 || toPosition < 0
                    || functionEditAdapter.isFullSpanPosition(fromPosition) || functionEditAdapter.isFullSpanPosition(toPosition)
                ) {
                    return false
                }
                moveItem(fromPosition, toPosition)
                return true
            }

            private fun moveItem(fromPosition: Int, toPosition: Int) {
                LogUtils.d(TAG, "moveShortcutItem:$fromPosition $toPosition")
                // The preview changes only if the view model accepts the move. Specs are then
                // re-read from the LiveData, and notifyItemMoved animates that single move instead
                // of redrawing everything.
                if (activityVM.moveFunction(fromPosition, toPosition)) {
                    val card = activityVM.getEditCardLiveData().value
                    card?.let {
                        it.functionSpecs?.let { specs ->
                            drag = true
                            functionEditAdapter.setFunctions(specs)
                            functionEditAdapter.notifyItemMoved(fromPosition, toPosition)
                            onDragFinished()
                        }
                    }
                }
            }

            // Returning 0 turns off ItemTouchHelper's auto-scroll when a dragged cell nears the
            // edge, which matches a grid that cannot scroll horizontally.
            override fun interpolateOutOfBoundsScroll(
                recyclerView: RecyclerView,
                viewSize: Int,
                viewSizeOutOfBounds: Int,
                totalSize: Int,
                msSinceStartScroll: Long
            ): Int = 0

            // Resets the drag flag that moveItem sets once the user lets go.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                if (drag) {
                    drag = false
                }
            }
        }
        // Attached to cardContainer, so only preview cells can be dragged, not entries in the
        // picker list.
        return ItemTouchHelper(itemDragCallback).apply {
            attachToRecyclerView(dataBinding.cardContainer)
        }
    }

    companion object {
        private const val TAG = "AggregationFunctionPickFragment"
    }
}
