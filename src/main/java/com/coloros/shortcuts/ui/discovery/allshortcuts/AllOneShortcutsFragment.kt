/*
 * Shows the one-key shortcut list as one page of the all-shortcuts pager. On view creation it
 * builds a MultiTypeAdapter, attaches it to the RecyclerView and observes firstResult of an
 * AllShortcutsViewModel taken from the hosting activity. handleResponse ends the loading state for
 * each response. It then puts the data into the adapter or, when nothing is shown yet, switches to
 * the no-content view through showPageState. The refresh listener set there and the check in
 * onResume both call refreshData, and the new result comes back through the same observer.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.databinding.FragmentAllshortcutsBinding
import com.coloros.shortcuts.framework.net.ApiResponse
import com.coloros.shortcuts.ui.base.BaseViewPagerFragment
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.ui.manual.SpaceItemDecoration
import com.coloros.shortcuts.utils.AppStateUtil
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.google.android.material.appbar.AppBarLayout
import itemtype.ItemTypeRegistry
import model.ShortcutModel

class AllOneShortcutsFragment : BaseViewPagerFragment<AllShortcutsViewModel, FragmentAllshortcutsBinding>() {

    private lateinit var mAdapter: MultiTypeAdapter

    /**
     * Scoped to the activity via ViewModelProvider(requireActivity()), not to this fragment, so
     * the fragment observes the same instance that any other caller gets from that activity.
     */
    private lateinit var mAllShortcutViewMode: AllShortcutsViewModel

    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getTabPosition(): Int {
        return 2;
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    override fun getDividerLine(): View {
        return mDataBinding.dividerLine
    }

    override fun getNoContentView(): PageStateExceptionView {
        return mDataBinding.noContent
    }

    override fun getRecyclerView(): RecyclerView {
        return mDataBinding.recyclerView
    }

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder?> {
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_allshortcuts
    }

    override fun getViewModelClass(): Class<AllShortcutsViewModel> {
        return AllShortcutsViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        configPanelTopMargin()

        // Create adapter
        mAdapter =
            MultiTypeAdapter(mContext, ItemTypeRegistry())
        // Runs only after mAdapter is assigned, because mAdapter is lateinit and getAdapter
        // returns it, so reading it earlier would throw.
        initRecyclerView()

        // Attach adapter
        mDataBinding.recyclerView.addItemDecoration(SpaceItemDecoration(16))
        mDataBinding.recyclerView.adapter = mAdapter
        mAllShortcutViewMode = ViewModelProvider(requireActivity()).get(
            AllShortcutsViewModel::class.java
        )
        // Observation starts after the adapter is attached, so any response handled later finds
        // mAdapter assigned; loading state 1 is set here and replaced by state 2 in
        // handleResponse.
        observeViewModel()
        mDataBinding.loadingState.setState(1)
    }

    private fun observeViewModel() {
        mDataBinding.noContent.setLifeCycle(lifecycle)
        mAllShortcutViewMode.firstResult.observe(viewLifecycleOwner) { response ->
            handleResponse(response)
        }
    }

    /**
     * Branches are checked in order: net error, unknown error, time error, then success. An error
     * swaps the list for the no-content view only when the adapter has no data yet. Otherwise the
     * current list stays and a toast is shown, except for a time error, which then shows nothing.
     * A success whose list is null or empty changes nothing beyond the loading state.
     */
    private fun handleResponse(
        response: ApiResponse<MutableList<ShortcutModel>>
    ) {
        LogUtils.debug(TAG, "initEvents refresh")
        // Set before any branch, so every response, whatever its outcome, moves the loading view
        // out of state 1.
        mDataBinding.loadingState.setState(2)
        if (response.isNetError) {
            LogUtils.debug(TAG, "initEvents netError :" + response.msg)
            if (!mAdapter.hasData()) {
                showPageState(2)
            } else {
                ToastUtils.showToast(R.string.no_network_tip)
            }
        } else if (response.isUnKonwnError) {
            LogUtils.debug(TAG, "initEvents network unknownError :" + response.msg)
            if (!mAdapter.hasData()) {
                showPageState(2)
            } else {
                val msg = getString(R.string.network_unknown_error)
                ToastUtils.showToastText(msg)
            }
        } else if (response.isTimeError) {
            if (!mAdapter.hasData()) {
                // Unlike the other error pages, page state 6 gets no refresh listener in
                // showPageState.
                showPageState(6)
                LogUtils.warn(TAG, "loading fail, no local record and time is error")
            }
        } else if (response.isSuccess && response.data != null && response.data?.isNotEmpty() == true) {
            mDataBinding.noContent.visibility = View.GONE
            mDataBinding.recyclerView.visibility = View.VISIBLE
            // The title is read only when the host is an AllShortcutsActivity; otherwise menu is
            // null and the models are left untagged.
            val activity: AllShortcutsActivity? = activity as? AllShortcutsActivity
            val menu = activity?.getPageTitle()
            if (!TextUtils.isEmpty(menu)) {
                for (shortcutModel in response.data!!) {
                    // These tags are read back by AllOneShortcutsViewHolder and sent with its add
                    // and click analytics events.
                    shortcutModel.setFromType("menu")
                    shortcutModel.setFromTitle(menu)
                }
            }
            mAdapter.setData(response.data)
            // The whole list is replaced and redrawn; no per-item diff is computed.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Hides the list and shows the no-content view in the given state. For any state except 6,
     * tapping refresh hides the view, sets loading state 1 and calls refreshData, whose result
     * returns through the firstResult observer.
     */
    private fun showPageState(pageState: Int) {
        mDataBinding.recyclerView.visibility = View.GONE
        mDataBinding.noContent.visibility = View.VISIBLE
        mDataBinding.noContent.setPageState(pageState)
        if (pageState != 6) {
            mDataBinding.noContent.setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
                override fun onRefresh() {
                    mDataBinding.noContent.visibility = View.GONE
                    mDataBinding.loadingState.setState(1)
                    mAllShortcutViewMode.refreshData()
                }
            })
        } else {
            mDataBinding.noContent.setOnRefreshListener(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches only while the no-content view is on screen and the network is available; a
        // visible list never triggers a reload here.
        if (mDataBinding.noContent.visibility == View.VISIBLE && AppStateUtil.isNetworkAvailable()) {
            LogUtils.debug(TAG, "onResume isVisible")
            mAllShortcutViewMode.refreshData()
        }
    }

    companion object {
        private const val TAG = "AllOneShortcutsFragment"

        /**
         * The arguments are an empty Bundle, and nothing in this fragment reads them.
         */
        fun newInstance(): AllOneShortcutsFragment {
            val args = Bundle()
            val fragment = AllOneShortcutsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
