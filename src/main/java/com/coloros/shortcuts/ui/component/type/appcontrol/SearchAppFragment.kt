/*
 * Lists apps as choice rows inside a bottom-sheet panel, and hands each toggle and the save action
 * to SearchAppViewModel together with a route read from the arguments. onViewCreated wires the
 * views, starts observing, clears the view model's choices and then calls init. The liveData
 * observer swaps the loading layout for the list, or hides both when the result is empty. The
 * sheet is dismissed on save, or as soon as a single-choice selection becomes savable.
 */
package com.coloros.shortcuts.ui.component.type.appcontrol

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.ui.component.ChoiceAdapter
import com.coloros.shortcuts.ui.component.type.search.SearchAppViewModel
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.searchview.COUISearchViewAnimate
import com.coloros.shortcuts.databinding.FragmentAppListBinding

class SearchAppFragment : BaseViewModelFragment<SearchAppViewModel, FragmentAppListBinding>(),
    COUISearchViewAnimate.OnStateChangeListener {

    companion object {
        private const val TAG = "SearchAppFragment"
    }

    /**
     * Read from the "route" argument, defaulting to 1 when the key is absent; without any
     * arguments it stays null and is passed as null to updateChoice, init and saveChoice.
     */
    private var route: Int? = null

    private var recyclerView: COUIRecyclerView? = null
    private var isRestoring: Boolean = false
    private var adapter: ChoiceAdapter? = null
    private var emptyLayout: ViewGroup? = null
    private var pageStateView: PageStateExceptionView? = null

    override fun onResume() {
        super.onResume()
        dataBinding.animationView.resumeAnimation()
    }

    /**
     * State 0 clears isRestoring and, once emptyLayout is bound, hides it, shows the list and
     * redraws every row; state 1 only sets isRestoring; other states are ignored.
     */
    override fun onStateChange(oldState: Int, newState: Int) {
        when (newState) {
            0 -> {
                isRestoring = false
                LogUtils2.logVerbose(TAG, " mIsRestoreFlag = false")
                emptyLayout?.let {
                    it.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                    adapter?.notifyDataSetChanged()
                }
            }
            1 -> {
                isRestoring = true
                LogUtils2.logVerbose(TAG, " mIsRestoreFlag = true")
            }
        }
    }

    override fun getLayoutId(): Int = LayoutResources.fragment_app_list

    override fun getViewModelClass() = SearchAppViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The route must be read here because init below receives it.
        arguments?.apply {
            route = getInt("route", 1)
        }
        playLoadingAnimation(dataBinding.animationView)
        // Keeps the loading area visible until the first liveData result hides it.
        dataBinding.emptyLayout.visibility = View.VISIBLE

        recyclerView = dataBinding.recyclerView
        recyclerView?.tag = "data_recycler_view"
        COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
        recyclerView?.addItemDecoration(COUIRecyclerView.b_2(activity))
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Every toggle is forwarded to the view model with the current route.
        adapter = ChoiceAdapter(this, false, object: ChoiceAdapter.ItemClickListener {
            override fun onChoiceSelected(pkgName: String?, className: String?, selected: Boolean) {
                viewModel.updateChoice(pkgName, className, selected, route)
            }
        })
        recyclerView?.adapter = adapter
        // The divider is re-checked only when scrolling settles, and this listener can show the
        // divider but never hides it again.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateDividerVisibility()
                }
            }
        })

        dataBinding.actionButton.setOnClickListener {
            // Repeated fast taps are dropped; dismiss is called before onClickSave, so the save
            // runs after the sheet has been asked to close.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            dismiss()
            onClickSave()
        }

        emptyLayout = dataBinding.contentLayout
        pageStateView = dataBinding.pageStateView
        pageStateView?.setLifeCycle(lifecycle)
        observeViewModel()
        // Choices are cleared before init, which is told whether saved state exists.
        viewModel.choiceName.clear()
        viewModel.choiceValue.clear()
        viewModel.init(savedInstanceState != null, route)

        // fromType falls back to 1 when route is null, the same value as the argument default.
        if (null != this.arguments) {
            viewModel.fromType = route ?: 1
        }
    }

    /**
     * Shows the divider once the items together are taller than the divider's top.
     */
    private fun updateDividerVisibility() {
        // Estimates content height as the first row's measured height times the item count. For
        // example, 10 rows of 120 px give 1200, and the divider shows only if that exceeds its
        // top. Returns early when row 0 has no view holder.
        if ((adapter?.itemCount ?: 0) > 0) {
            val viewHolder = recyclerView?.findViewHolderForAdapterPosition(0) ?: return
            val totalHeight = viewHolder.itemView.measuredHeight * (adapter?.itemCount ?: 0)
            val top = dataBinding.divider.top
            if (totalHeight > top) {
                dataBinding.divider.visibility = View.VISIBLE
            }
            LogUtils2.logVerbose(TAG, "dividerVisible top = $top totalHeight = $totalHeight")
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            observeLiveData(liveData) { list ->
                recyclerView?.run {
                    // Here adapter is the list's own adapter, so results are ignored until one is
                    // attached; after that, the loading layout is hidden on every result.
                    if (adapter == null) return@run

                    dataBinding.emptyLayout.visibility = View.GONE
                    // A null or empty result hides the list as well, leaving neither the loader
                    // nor the list shown.
                    if (list.isNullOrEmpty()) {
                        visibility = View.GONE
                        return@run
                    }

                    this@SearchAppFragment.adapter?.setData(list)
                    visibility = View.VISIBLE
                    // A non-empty result also hides the frame and content layouts, so only the
                    // list remains.
                    dataBinding.frameLayout.visibility = View.GONE
                    dataBinding.contentLayout.visibility = View.GONE
                }
            }
            // In single-choice mode the sheet closes as soon as saving becomes enabled, without a
            // tap on the action button.
            observeLiveData(saveEnabledLiveData) { isEnabled ->
                if (isEnabled && viewModel.isSingleChoice()) {
                    this@SearchAppFragment.dismiss()
                }
            }
            observeLiveData(menuSaveStateLiveData) { menuStatus ->
                setMenuState(menuStatus)
            }
        }
    }

    private fun dismiss() {
        LogUtils2.logVerbose(TAG, "SearchAppFragment dismiss")
        // Closes the sheet by walking up two levels: the parent panel fragment, then that panel's
        // parent dialog fragment.
        val parent = parentFragment as? COUIPanelFragment
        val grandParent = parent?.parentFragment as COUIBottomSheetDialogFragment
        grandParent.dismiss()
    }

    private fun setMenuState(menuState: SearchAppViewModel.MenuItemSate) {
        LogUtils2.logVerbose(TAG, "setMenuState, state: $menuState")
        // Only DISABLE and ENABLE change the action button; any other state leaves it as it is.
        when (menuState) {
            SearchAppViewModel.MenuItemSate.DISABLE -> dataBinding.actionButton.isEnabled = false
            SearchAppViewModel.MenuItemSate.ENABLE -> dataBinding.actionButton.isEnabled = true
            else -> {
                // Nothing
            }
        }
    }

    /**
     * Saving passes the same route that was used for each toggle.
     */
    override fun onClickSave() {
        viewModel.saveChoice(route)
    }
}
