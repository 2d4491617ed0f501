/*
 * Shows the full list of automatic shortcuts in a paged fragment. It is driven by one result
 * stream from a ViewModel taken from the host activity's scope, so other fragments of that
 * activity share the same instance. onViewCreated builds the adapter and list, then subscribes.
 * Each result hides the loading view and either fills the adapter or shows an error page or a
 * toast, depending on whether rows are already listed. Error pages and onResume both call
 * refreshData, and its answer comes back through the same observer.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.databinding.FragmentAllshortcutsBinding
import com.coloros.shortcuts.ui.base.BaseViewPagerFragment
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.ui.manual.SpaceItemDecoration
import com.coloros.shortcuts.utils.AppStateUtil
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.google.android.material.appbar.AppBarLayout
import q2.ItemTypeRegistry

class AllAutoShortcutsFragment
    : BaseViewPagerFragment<AllShortcutsViewModel, FragmentAllshortcutsBinding>() {

    private lateinit var mAllShortcutViewMode: AllShortcutsViewModel
    private lateinit var mAdapter: MultiTypeAdapter

    override fun getLayoutId(): Int = R.layout.fragment_allshortcuts

    override fun getViewModelClass(): Class<AllShortcutsViewModel> = AllShortcutsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    // Order matters here. mAdapter is assigned before observeResponse subscribes, because the
    // observer reads mAdapter.isEmpty, and the ViewModel is fetched before its LiveData is
    // observed.
    private fun initViews() {
        registerItemType()
        mAdapter = MultiTypeAdapter(mContext, ItemTypeRegistry())
        initEvent()
        mDataBinding.recyclerView.addItemDecoration(
            SpaceItemDecoration(16)
        )
        mDataBinding.recyclerView.adapter = mAdapter
        mAllShortcutViewMode = ViewModelProvider(requireActivity()).get(AllShortcutsViewModel::class.java)
        observeResponse()
        // Show the loading state until the first response arrives
        mDataBinding.mAllshortcutsLoadingView.setState(1)
    }

    override val pageType: Int
        get() = 1

    override fun getRecyclerView(): RecyclerView = mDataBinding.recyclerView

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? = mAdapter

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getDividerView(): View = mDataBinding.dividerLine

    override fun getHeaderView(): Nothing? = null

    override fun getFooterView(): Nothing? = null

    override fun getNoContentView(): PageStateExceptionView = mDataBinding.noContent

    private fun observeResponse() {
        mDataBinding.noContent.setLifeCycle(lifecycle)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // binding is not touched after that. LiveData also redelivers its latest value when a new
        // view subscribes.
        mAllShortcutViewMode.secondResult.observe(viewLifecycleOwner, Observer {
            LogUtils.debug(TAG, "initEvents refresh")
            // Hide the loading state
            mDataBinding.mAllshortcutsLoadingView.setState(2)
            // Branches are checked in order and only the first true flag is handled, so a result
            // flagged both as a net error and as success is treated as a net error.
            when {
                it.isNetError -> {
                    LogUtils.debug(TAG, "initEvents netError :" + it.msg)
                    // If the list is empty, the error page is shown. If items are already listed,
                    // only a toast is shown.
                    if (mAdapter.isEmpty) {
                        showPageState(2)
                    } else {
                        ToastUtils.showToast(R.string.no_network_tip)
                    }
                }
                it.isUnKonwnError -> {
                    LogUtils.debug(TAG, "initEvents network unknownError :" + it.msg)
                    if (mAdapter.isEmpty) {
                        showPageState(2)
                    } else {
                        ToastUtils.showToast(getString(R.string.network_unknown_error))
                    }
                }
                // With items listed, a time error only hides the loading state and shows nothing
                // else.
                it.isTimeError -> {
                    if (mAdapter.isEmpty) {
                        showPageState(6)
                        LogUtils.info(TAG, "loading fail, no local record and time is error")
                    }
                }
                // Null or empty data leaves the screen unchanged apart from the hidden loading
                // view, so an earlier list or error page stays.
                it.isSuccess -> {
                    it.data?.let { data->
                        if (data.isNotEmpty()) {
                            mDataBinding.noContent.visibility = View.GONE
                            mDataBinding.recyclerView.visibility = View.VISIBLE
                            // When the host is AllShortcutsActivity with a non-empty menuTitle,
                            // each model is tagged with from type "menu" and that title, and the
                            // view holder copies both into its analytics events. Under any other
                            // host, target is null and the models keep their own values.
                            val target = (activity as? AllShortcutsActivity)?.menuTitle
                            if (!TextUtils.isEmpty(target)) {
                                for (m in it.data!!) {
                                    m.fromType = "menu"
                                    m.fromTitle = target
                                }
                            }
                            mAdapter.setData(it.data)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    // Swaps the list for the exception view in the given state. Any state other than 6, such as 2,
    // gets a refresh listener that hides the view, shows loading and calls refreshData. State 6
    // clears the listener so that one set by an earlier error does not stay active.
    private fun showPageState(pageType: Int) {
        mDataBinding.recyclerView.visibility = View.GONE
        mDataBinding.noContent.visibility = View.VISIBLE
        mDataBinding.noContent.setPageState(pageType)
        // The time-error state offers no refresh action
        if (pageType != 6) {
            mDataBinding.noContent.setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
                override fun onRefresh() {
                    mDataBinding.noContent.visibility = View.GONE
                    mDataBinding.mAllshortcutsLoadingView.setState(1)
                    mAllShortcutViewMode.refreshData()
                }
            })
        } else {
            mDataBinding.noContent.setOnRefreshListener(null)
        }
    }

    companion object {
        private const val TAG = "AllAutoShortcutsFragment"

        /**
         * Arguments are an empty bundle, and nothing in this fragment reads them.
         */
        fun newInstance(): AllAutoShortcutsFragment {
            val fragment = AllAutoShortcutsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries only while an error page is showing and the app is in the foreground, so a list
        // already on screen is not reloaded on resume.
        if (mDataBinding.noContent.visibility == View.VISIBLE && AppStateUtil.isForeground()) {
            LogUtils.debug(TAG, "onResume isVisible")
            mAllShortcutViewMode.refreshData()
        }
    }

}
