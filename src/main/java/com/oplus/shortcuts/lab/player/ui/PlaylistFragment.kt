/*
 * Shows a play list in a RecyclerView backed by a PlaylistViewModel taken from the parent
 * fragment. initData sets up the adapter first, then starts collectors that run only while the
 * view is at least STARTED. They push list contents, the load-more placeholder, the has-more flag,
 * the empty state and the combined play selection into the adapter. The next page is requested
 * either automatically, when a short list arrives while the placeholder is on, or by a click the
 * adapter reports as an end item; other clicks go to playAt.
 */
package com.oplus.shortcuts.lab.player.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.oplus.shortcuts.player.data.PlayItem
import app.news.databinding.RecyclerEmptyBindingBase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import logging.Logger
import com.coloros.shortcuts.R

class PlaylistFragment : BaseViewModelFragment<PlaylistViewModel, RecyclerEmptyBindingBase>() {

    companion object {
        private const val TAG = "PlaylistFragment"
        /**
         * Page size passed to every loadMore call, both the automatic one and the click-driven
         * one.
         */
        private const val PAGE_SIZE = 20
    }

    private val adapter = PlayListAdapter()
    /**
     * Compared by reference, so an emission of the very same list instance is ignored rather than
     * resubmitted.
     */
    private var currentList: List<PlayItem>? = null
    /**
     * 标记当前列表加载是否已触发拉取，避免重复请求；数据变化后重置
     */
    private var loadTriggered = false

    override fun getLayoutId() = R.layout.fragment_playlist

    override fun getViewModelClass() = PlaylistViewModel::class.java

    /**
     * The ViewModel comes from the parent fragment's store, so its lifetime follows the parent
     * rather than this fragment.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireParentFragment()

    override fun initData() {
        setupRecyclerView()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each child launch collects on its own; all of them are cancelled when the view stops
            // and relaunched when it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The playItems collector reads placeholderEnabled, so the automatic page load
                    // can fire only after this collector has seen a true value.
                    viewModel.isLoadMore.collect { loading ->
                        adapter.placeholderEnabled = loading == true
                    }
                }

                launch {
                    viewModel.playItems.collect { newList ->
                        if (newList === currentList) return@collect

                        // 记录新的列表引用，便于同列表重复收集时直接忽略
                        currentList = newList

                        // Example: with the placeholder on and a two-item list, loadMore(list[1],
                        // 20) runs once. Later lists of up to three items do not fire it again
                        // until a list of more than three items resets loadTriggered.
                        if (adapter.placeholderEnabled && newList.size <= 3) {
                            // 列表已到底部并处于加载态：只有在未触发且列表有数据时才拉取下一页
                            if (newList.isNotEmpty() && !loadTriggered) {
                                loadTriggered = true
                                val lastItem = newList[newList.size - 1]
                                viewModel.loadMore(lastItem, PAGE_SIZE)
                            }
                            adapter.submitList(newList)
                        } else {
                            // 列表超过 3 项时重置触发标记，并更新 UI
                            if (newList.size > 3) {
                                loadTriggered = false
                            }
                            adapter.submitList(newList)
                        }
                    }
                }

                launch {
                    viewModel.hasMore.collect { hasMore ->
                        adapter.setHasMore(hasMore)
                    }
                }

                launch {
                    // True hides the list and shows the empty text; false does the reverse.
                    viewModel.allUrlsEmpty.collect { playable ->
                        if (playable) {
                            dataBinding.recyclerView.visibility = View.GONE
                            dataBinding.emptyText.visibility = View.VISIBLE
                        } else {
                            dataBinding.recyclerView.visibility = View.VISIBLE
                            dataBinding.emptyText.visibility = View.GONE
                        }
                    }
                }

                launch {
                    // combine emits once all three flows have a value and again whenever any of
                    // them changes; distinctUntilChanged drops updates equal to the previous one.
                    combine(
                        viewModel.currentIndex,
                        viewModel.isPlaying,
                        viewModel.isLoading
                    ) { index, playing, loading ->
                        PlayStateUpdate(index = index, isPlaying = playing, isLoading = loading)
                    }.distinctUntilChanged().collect { state ->
                        applyItemState(state.index, state.isLoading, state.isPlaying)
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        dataBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PlaylistFragment.adapter
        }
        adapter.setOnItemClickListener { skuItem, position, isEnd, endItem, loadMore ->
            onItemClicked(skuItem, position, isEnd, endItem, loadMore)
        }
    }

    private fun onItemClicked(
        skuItem: PlayItem,
        position: Int,
        isEnd: Boolean,
        endItem: PlayItem,
        loadMore: Boolean
    ) {
        Logger.log(TAG, "Item clicked: position=$position, title=${skuItem.title}")
        Logger.log(TAG, "Item clicked: isEnd=$isEnd, endItem=${endItem.title}")
        if (loadMore) {
            if (isEnd) {
                // An end-item click requests the page after endItem and plays nothing.
                viewModel.loadMore(endItem, PAGE_SIZE)
            } else {
                // Positions from three upward are shifted down by one before playing: position 5
                // plays index 4, while positions 0 to 2 pass through unchanged.
                val newPosition = if (position >= 3) position - 1 else position
                viewModel.playAt(newPosition)
            }
            return
        }

        viewModel.playAt(position)
    }

    private fun applyItemState(index: Int, loading: Boolean, playing: Boolean) {
        adapter.updateSelection(index, loading, playing)
    }
}
