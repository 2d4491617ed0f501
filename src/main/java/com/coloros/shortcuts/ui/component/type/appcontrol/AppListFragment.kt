/*
 * Shows a checkable list of apps backed by SearchAppViewModel, and the "route" argument goes into
 * every load, choice update and save. onViewCreated reads the route, starts the loading animation,
 * wires the recycler to a ChoiceAdapter whose checks go to viewModel.updateChoice, registers
 * observers, clears earlier choices and then requests the list. The list data hides the loading
 * layout. A successful save closes the enclosing bottom sheet when the view model allows it, and
 * the menu state enables or disables the finish button. Search view state changes toggle
 * isRestoring and put the recycler back.
 */
package com.coloros.shortcuts.ui.component.type.appcontrol

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.FragmentAppListBinding
import com.coloros.shortcuts.ui.component.ChoiceAdapter
import com.coloros.shortcuts.ui.component.type.search.SearchAppViewModel
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.searchview.COUISearchViewAnimate
import com.coloros.shortcuts.base.utils.ClickUtils
import logging.Logger

class AppListFragment : BaseViewModelFragment<SearchAppViewModel, FragmentAppListBinding>(),
        COUISearchViewAnimate.OnStateChangeListener {
    companion object {
        private const val TAG = "SearchAppFragment"
        private const val KEY_ROUTE = "route"
    }

    private var recyclerView: COUIRecyclerView? = null
    /**
     * Null until onViewCreated, and it stays null when there are no arguments.
     */
    private var route: Int? = null
    private var dividerView: ViewGroup? = null
    /**
     * Set to true by search state 1 and to false by state 0.
     */
    private var isRestoring = false
    private var choiceAdapter: ChoiceAdapter? = null
    private var pageStateView: PageStateExceptionView? = null

    override fun getViewModelClass() = SearchAppViewModel::class.java
    override fun getLayoutId() = R.layout.fragment_app_list

    private fun observeViewModel() {
        observeLiveData(viewModel.liveData) { data ->
            recyclerView?.let {
                // Without an adapter the update is dropped and the loading layout stays visible.
                if (it.adapter == null)
                    return@observeLiveData

                dataBinding.loadingLayout.visibility = View.GONE
                // An empty or null list hides the recycler, and since loading is also hidden the
                // page is left blank. A non-empty list fills the adapter and hides the frame and
                // result container.
                if (data.isNullOrEmpty()) {
                    recyclerView?.visibility = View.GONE
                } else {
                    choiceAdapter?.setData(data)
                    recyclerView?.visibility = View.VISIBLE
                    dataBinding.rootFrameLayout.visibility = View.GONE
                    dataBinding.resultContainer.visibility = View.GONE
                }
            }
        }
        observeLiveData(viewModel.saveResultLiveData()) {
            // The value is cast to Boolean, and the sheet closes only on true when canDismiss also
            // agrees.
            if ((it as Boolean) && viewModel.canDismiss()) {
                dismiss()
            }
        }
        observeLiveData(viewModel.menuSaveStateLiveData) { state ->
            setMenuState(state)
        }
    }

    private fun dismiss() {
        Logger.d(TAG, "SearchAppFragment dismiss")
        ((parentFragment as? COUIPanelFragment)?.parentFragment as COUIBottomSheetDialogFragment).dismiss()
    }

    private fun setMenuState(state: SearchAppViewModel.MenuState) {
        Logger.d(TAG, "setMenuState, state: $state")
        when (state) {
            SearchAppViewModel.MenuState.ENABLE -> dataBinding.finishButton.isEnabled =
                true
            SearchAppViewModel.MenuState.DISABLE -> dataBinding.finishButton.isEnabled =
                false
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dataBinding.loadingView.resumeAnimation()
    }

    override fun onStateChange(oldState: Int, newState: Int) {
        // Only states 0 and 1 are handled. In state 0, if dividerView is set, the result container
        // is hidden, the recycler is shown and every row is rebound.
        when (newState) {
            0 -> {
                isRestoring = false
                Logger.d(TAG, " mIsRestoreFlag = false")
                dividerView?.let {
                    it.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                    choiceAdapter?.notifyDataSetChanged()
                }
            }
            1 -> {
                isRestoring = true
                Logger.d(TAG, " mIsRestoreFlag = true")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.also {
            // getInt returns 0 when the key is missing.
            route = it.getInt(KEY_ROUTE)
        }

        playLoadingAnimation(dataBinding.loadingView)
        dataBinding.loadingLayout.visibility = View.VISIBLE
        recyclerView = dataBinding.contentDataRecyclerView.also { it.setTag("data_recycler_view") }
        COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
        recyclerView?.addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(activity))
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Each check forwards key, value, checked flag and the current route.
        choiceAdapter = ChoiceAdapter(this, false, object : ChoiceAdapter.OnItemCheckListener {

            override fun onItemCheck(k: String?, v: String?, checked: Boolean) {
                viewModel.updateChoice(k, v, checked, route)
            }
        })
        recyclerView?.adapter = choiceAdapter
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Divider visibility is checked again only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateDividerVisibility()
                }
            }
        })

        dataBinding.finishButton.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // The sheet is dismissed before the save is requested.
            dismiss()
            confirm()
        }

        // This is the same result container that onStateChange hides.
        dividerView = dataBinding.resultContainer

        pageStateView = dataBinding.pageStateExceptionView.also {
            it.setLifeCycle(lifecycle)
        }

        // Observers are registered before the load request so that its results reach them.
        observeViewModel()

        // Clearing the stored names and values drops any earlier selection before the new list
        // loads.
        viewModel.choiceName.clear()
        viewModel.choiceValue.clear()

        // The first argument is true when the fragment is being restored from saved state.
        viewModel.loadAppList(savedInstanceState != null, route)
        if (arguments != null) {
            // fromType is set only when arguments exist, and a null route falls back to 1.
            viewModel.fromType = route ?: 1
        }
    }

    override fun confirm() {
        viewModel.saveChoice(route)
    }

    private fun updateDividerVisibility() {
        // Total height is estimated as row 0's measured height times the item count, and the
        // divider appears when it exceeds the divider's top. For example, 10 rows of 48 px give
        // 480, which is more than a top of 400, so the divider shows. Nothing happens when row 0
        // has no view holder, and this method never hides the divider.
        if (choiceAdapter?.itemCount ?: 0 > 0) {
            recyclerView?.findViewHolderForAdapterPosition(0)?.let {
                val totalHeight = it.itemView.measuredHeight * (choiceAdapter?.itemCount
                        ?: 0)
                val top = dataBinding.appDivider.top
                if (totalHeight > top) {
                    dataBinding.appDivider.visibility = View.VISIBLE
                }
                Logger.d(TAG, "dividerVisible top = $top totalHeight = $totalHeight")
            }
        }
    }
}
