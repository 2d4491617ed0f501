/*
 * Shows a list of topics from the view model's LiveData in a RecyclerView, plays the list header,
 * and falls back to one of three empty layouts when the list is null or empty. onViewCreated reads
 * the arguments, restores the saved scroll state, builds the adapter and observes topics and play
 * state. Each topic delivery goes through onTopicsReceived, which submits the list and then, on
 * the next frame, either restores the saved layout state or scrolls to the item matching newsId.
 * Exposure time is measured from onResume to onPause with a main-thread handler and reported only
 * when it lasts at least one second. Impression checks are triggered on layout, focus change,
 * resume and data updates, and impressions are flushed on pause and on detach.
 */
package com.oplus.shortcuts.lab.aitopics

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.customer.feedback.sdk.util.NetworkUtil
import com.oplus.shortcuts.player.common.PlayState
import app.news.databinding.FragmentAiTopicsBinding
import logging.Logger
import app.resource.ColorResourceIds
import app.resource.LayoutIds
import resource.RawResourceIds
import app.resource.StringResources
import com.coloros.shortcuts.R.attr as CouiColorAttrs

/**
 * AITopics 页面 Fragment
 *
 * 展示 Topic 列表，支持播放
 */
class AiTopicsFragment : BasePermissionFragment<AITopicsFragmentViewModel, FragmentAiTopicsBinding>() {

    /**
     * Receives canScrollVertically(-1) for the list, meaning true when the list can still scroll
     * up. It is invoked on every scroll event and once on each resume.
     */
    private var visibilityListener: ((Boolean) -> Unit)? = null
    /**
     * Holds LinearLayoutManager state until the posted block in onTopicsReceived applies it and
     * clears it. An empty delivery also clears it, so a stale position is not restored onto a
     * later list.
     */
    private var savedLayoutState: Parcelable? = null
    /**
     * Makes the fade-in run only on the first non-empty delivery. It is reset on an empty
     * delivery, so the list fades in again when data returns.
     */
    private var hasFadedIn = false

    // 曝光时长计算相关
    private var exposureStartTime = 0L
    /**
     * Refreshed about once a second by exposureTicker while tracking is on. The reported duration
     * is computed separately from exposureStartTime.
     */
    private var exposureElapsed = 0L
    /**
     * Prevents a second start from resetting the start time, and stops the ticker from reposting
     * itself.
     */
    private var exposureTracking = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms only while exposureTracking is true. Clearing the flag
     * therefore ends the chain even if a post is already queued.
     */
    private val exposureTicker = object : Runnable {
        override fun run() {
            if (exposureTracking) {
                val now = System.currentTimeMillis()
                exposureElapsed = now - exposureStartTime
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Replaced on every setupRecyclerView call. It is nullable so that adapter calls made before
     * setup do nothing.
     */
    private var adapter: AiTopicsAdapter? = null

    private var recommendTopicId: String? = null
    private var newsId: String? = null

    /**
     * The root takes the theme's background attribute and the frame takes a fixed color resource.
     * This runs again on configuration changes so theme-dependent colors follow the new mode.
     */
    private fun applyColors() {
        val bgColor = COUIContextUtil.getAttrColor(
            dataBinding.root.context,
            CouiColorAttrs.couiColorBackground
        )
        dataBinding.root.setBackgroundColor(bgColor)
        dataBinding.frame.setBackgroundColor(
            ContextCompat
                .getColor(dataBinding.recycler.context, ColorResourceIds.topic_list_background)
        )
    }

    companion object {
        private const val TAG = "AITopicsFragment"
    }

    override fun getLayoutId(): Int = LayoutIds.fragment_ai_topics

    override fun getViewModelClass(): Class<AITopicsFragmentViewModel> {
        return AITopicsFragmentViewModel::class.java
    }

    /**
     * Saves the scroll position before the adapter and layout manager are replaced, because the
     * new ones start at the top. The current LiveData value is then resubmitted, and the posted
     * block in onTopicsReceived restores that position.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        savedLayoutState = (dataBinding.recycler.layoutManager as? LinearLayoutManager)
            ?.onSaveInstanceState()
        Logger.debug(TAG, "onConfigurationChanged")
        applyColors()
        setupRecyclerView()
        onTopicsReceived(viewModel.topicsLiveData.value)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments both ids stay null. scrollToNewsItem then returns immediately, and
        // reload calls pass "".
        arguments?.apply {
            recommendTopicId = getString("recommendTopicId")
            newsId = getString("newsId")
        }

        // savedInstanceState is non-null only when the fragment is recreated.
        savedInstanceState?.let {
            savedLayoutState = restoreLayoutState(it)
        }
        // Only initializes the player; topic loading is requested in observeViewModel.
        loadTopics()
        setupRecyclerView()
        observeViewModel()

        // 为曝光检测添加更多触发点
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (dataBinding.recycler.isShown) {
                Logger.debug(TAG, "Initial layout complete, trigger impression check")
                adapter?.triggerNewsImpressionCheck()
            }
        }
        dataBinding.recycler.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // 监听窗口焦点变化
        val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            Logger.debug(TAG, "Window focus changed: $hasFocus")
            adapter?.triggerNewsImpressionCheck()
        }
        dataBinding.recycler.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)

        // 监听 RecyclerView 的 attach 事件
        dataBinding.recycler.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Logger.debug(TAG, "RecyclerView attached to window")
            }

            // Flushing here keeps recorded impressions from being lost when the view goes away
            // without a matching onPause. The listener also removes the two window observers
            // registered above.
            override fun onViewDetachedFromWindow(v: View) {
                Logger.debug(TAG, "RecyclerView detached from window")
                viewModel.flushImpressions()
                // Both listeners sit on the window's observer, which outlives this view.
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                v.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
            }
        })
        Logger.info(TAG, "onCreateViewed arguments: $arguments, recommendTopicId: $recommendTopicId, newsId=$newsId")
    }

    private fun loadTopics() {
        viewModel.initPlayer(requireContext())
    }

    /**
     * Order matters: impressions are cleared before the new check, so items still on screen are
     * counted again for this visit.
     */
    override fun onResume() {
        super.onResume()
        startExposureTracking()
        adapter?.setPageVisible(true)
        // 页面恢复时清空已记录的曝光
        viewModel.clearImpressions()
        // 触发一次曝光检测
        adapter?.triggerNewsImpressionCheck()
        // 通知页面滚动状态
        visibilityListener?.invoke(dataBinding.recycler.canScrollVertically(-1))
    }

    override fun onPause() {
        super.onPause()
        stopExposureTracking()
        adapter?.setPageVisible(false)
        // Flushes after hiding the page in the adapter, so no new impressions are recorded after
        // the flush.
        viewModel.flushImpressions()
    }

    /**
     * 开始记录 Topic 曝光时长
     */
    private fun startExposureTracking() {
        // Repeated resumes without a pause keep the original start time.
        if (exposureTracking) return
        exposureTracking = true
        exposureStartTime = System.currentTimeMillis()
        exposureElapsed = 0L
        handler.post(exposureTicker)
    }

    /**
     * 结束记录 Topic 曝光时长，时长不少于 1 秒时上报
     */
    private fun stopExposureTracking() {
        // Returns if tracking is off or the start time has already been reset. Example: resume at
        // 10,000 ms and pause at 10,600 ms gives 600 ms, so nothing is reported. Pausing at 12,500
        // ms gives 2,500 ms, which is reported along with the start and end times.
        if (!exposureTracking || exposureStartTime <= 0L) return
        exposureTracking = false
        handler.removeCallbacks(exposureTicker)
        val endTime = System.currentTimeMillis()
        val duration = endTime - exposureStartTime
        Logger.info(TAG, "exposureDuration=$duration startTime=$exposureStartTime endTime=$endTime")
        if (duration >= 1000) {
            StatisticsUtils.reportCommon(
                "event_sb_topic_impressions",
                mapOf(
                    "from" to "AITopicsFragment",
                    "type" to "0",
                    "topic_id" to viewModel.topicId,
                    "topic_title" to viewModel.topicTitle,
                    "start_time" to exposureStartTime.toString(),
                    "end_time" to endTime.toString()
                )
            )
        }
        // Zeroing the start time makes a later call, such as the one in onDestroy after onPause,
        // return early without reporting twice.
        exposureStartTime = 0L
        exposureElapsed = 0L
    }

    private fun setupRecyclerView() {
        // The click callback ignores its argument and always plays recommendTopicId, or "" when it
        // is null.
        adapter = AiTopicsAdapter({ _ ->
            val detailsId = recommendTopicId ?: ""
            Logger.debug(TAG, "playClickCallback topicId: $detailsId")
            viewModel.playClick("AITopicsDetailsPage", detailsId)
        }, viewModel)
        dataBinding.recycler.layoutManager = LinearLayoutManager(requireContext())
        dataBinding.recycler.overScrollMode = View.OVER_SCROLL_NEVER
        dataBinding.recycler.setOverScrollEnable(false)
        dataBinding.recycler.adapter = adapter
        dataBinding.recycler.itemAnimator = null
        // The RecyclerView outlives the adapter rebuilds done on configuration changes, so the
        // decoration is added only once.
        if (dataBinding.recycler.itemDecorationCount == 0) {
            dataBinding.recycler.addItemDecoration(TopicItemDecoration())
        }
        // 添加滚动监听
        dataBinding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // 检查是否可以向上滚动
                val canScrollUp = recyclerView.canScrollVertically(-1)
                visibilityListener?.invoke(canScrollUp)
            }
        })
    }

    fun setVisibilityListener(listener: (Boolean) -> Unit) {
        visibilityListener = listener
    }

    /**
     * Written under KEY_RV_LAYOUT_STATE and read back by restoreLayoutState in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (dataBinding.recycler.layoutManager as? LinearLayoutManager)?.onSaveInstanceState()
            ?.also { state ->
                outState.putParcelable(KEY_RV_LAYOUT_STATE, state)
            }
    }

    private fun observeViewModel() {
        viewModel.topicsLiveData.observe(viewLifecycleOwner) { items ->
            onTopicsReceived(items)
        }
        // A load is requested only when recommendTopicId is non-empty. Otherwise the topics come
        // only from whatever else fills topicsLiveData.
        recommendTopicId?.takeIf { it.isNotEmpty() }?.let {
            viewModel.loadTopic(it)
        }
        viewModel.playStateLiveData.observe(viewLifecycleOwner) { state ->
            Logger.debug(TAG, "currentState: $state this:${hashCode()}")
            adapter?.updatePlayState(state)
        }
    }

    /**
     * Null or empty input picks an empty layout. Without a network it shows type 5 and hides the
     * list, a null list shows type 3 (failed request), and an empty list shows type 4 (no
     * content). Network is checked first, so a null list while offline shows the no-network
     * layout.
     */
    private fun onTopicsReceived(topics: List<TopicViewData>?) {
        Logger.info(TAG, "onViewCreated topics received: $topics")
        dataBinding.content.visibility = View.GONE
        if (topics.isNullOrEmpty()) {
            savedLayoutState = null
            hasFadedIn = false
            if (!NetworkUtil.hasNetworkConnect(requireContext())) {
                Logger.debug(TAG, "no network")
                dataBinding.recycler.visibility = View.GONE
                showEmptyState(5)
                return
            }
            if (topics == null) {
                showEmptyState(3)
                return
            }
            showEmptyState(4)
            return
        }

        // 隐藏空状态，显示列表
        dataBinding.bottomBar.visibility = View.GONE
        dataBinding.topBar.visibility = View.GONE
        dataBinding.emptyView.visibility = View.GONE
        dataBinding.recycler.visibility = View.VISIBLE
        // 首次显示数据时淡入
        if (!hasFadedIn) {
            dataBinding.recycler.alpha = 0f
            dataBinding.recycler.animate()
                .alpha(1f)
                .setDuration(180)
                .setInterpolator(DecelerateInterpolator())
                .start()
            hasFadedIn = true
        }
        // 提交数据到 adapter
        adapter?.submitList(topics)
        // 播放列表头部，并按结果刷新首项的播放状态
        val header = topics.firstOrNull()?.data as? TopicHeader
        // Whatever the callback reports, item 0 is refreshed with a play-state payload, so only
        // that row rebinds.
        viewModel.playTopicList(header) { success ->
            if (success) {
                adapter?.notifyItemChanged(0, PlayState.PLAY_STATE_PLAYING)
            } else {
                adapter?.notifyItemChanged(0, PlayState.PLAY_STATE_PAUSE)
            }
        }
        // 数据更新后强制检查一次曝光
        dataBinding.recycler.post {
            savedLayoutState?.let { state ->
                (dataBinding.recycler.layoutManager as? LinearLayoutManager)?.onRestoreInstanceState(
                    state
                )
                savedLayoutState = null
            } ?: scrollToNewsItem(true)
            adapter?.triggerNewsImpressionCheck()
        }
    }

    /** 无数据时显示缺省布局：3 请求失败，4 无内容，5 无网络 */
    private fun showEmptyState(type: Int) {
        Logger.debug(TAG, "initNoContent type=$type")
        dataBinding.topBar.visibility = View.GONE
        dataBinding.emptyView.visibility = View.GONE
        dataBinding.bottomBar.visibility = View.GONE
        val isNightMode = COUIDarkModeUtil.isNightMode(requireContext())

        // All three containers are hidden first, so exactly one is visible afterwards. Type 5
        // shows bottomBar with a reload click and a Wi-Fi settings button. Type 4 shows emptyView.
        // Type 3 shows topBar, which on tap hides itself, shows content and reloads.
        when (type) {
            5 -> {
                dataBinding.bottomBar.visibility = View.VISIBLE
                dataBinding.bottomBar.setOnClickListener {
                    viewModel.loadTopic(recommendTopicId ?: "")
                }
                val noNetwork = dataBinding.layoutNoNetwork
                noNetwork.noContentButton.setOnClickListener {
                    startActivity(Intent("android.settings.WIFI_SETTINGS"))
                }
                noNetwork.noContentTitle.text = getString(StringResources.not_network)
                noNetwork.noContentImg.setAnimation(
                    if (isNightMode) RawResourceIds.no_network_connection_night1 else RawResourceIds.no_network_connection1
                )
                noNetwork.noContentImg.s()
            }

            4 -> {
                dataBinding.emptyView.visibility = View.VISIBLE
                dataBinding.header.noTopicImg.setAnimation(
                    if (isNightMode) RawResourceIds.no_content_night1 else RawResourceIds.no_content1
                )
                dataBinding.header.noTopicImg.s()
            }

            3 -> {
                dataBinding.topBar.visibility = View.VISIBLE
                dataBinding.topBar.setOnClickListener {
                    dataBinding.topBar.visibility = View.GONE
                    dataBinding.content.visibility = View.VISIBLE
                    viewModel.loadTopic(recommendTopicId ?: "")
                }
                dataBinding.loading.image.setAnimation(
                    if (isNightMode) RawResourceIds.no_content_night1 else RawResourceIds.no_content1
                )
                dataBinding.loading.image.s()
            }
        }
    }

    /**
     * 滚动到 newsId 对应的条目；首次滚动时若目标位于列表末尾两项之内，延迟后再滚动一次。
     */
    private fun scrollToNewsItem(isFirstAttempt: Boolean) {
        // No newsId means no scroll.
        val targetNewsId = newsId ?: return
        val position = viewModel.findSkipIndex(targetNewsId)
        Logger.debug(TAG, "findPosition = $position")
        // A negative index means the news item was not found, so the list stays where it is.
        if (position < 0) return

        val recycler = dataBinding.recycler
        val layoutManager = recycler.layoutManager as? LinearLayoutManager
        // A negative offset places the item's top 24 dp above the list's top edge. Other layout
        // managers fall back to plain scrollToPosition.
        layoutManager?.scrollToPositionWithOffset(position, -ResourceUtil.dpToPx(24f))
            ?: recycler.scrollToPosition(position)

        // The retry happens only once, because it passes false. Example: with 10 items, positions
        // 8 and 9 trigger a second scroll after 80 ms, while position 7 does not.
        if (isFirstAttempt) {
            val itemCount = adapter?.itemCount ?: 0
            if (itemCount > 0 && position >= itemCount - 2) {
                recycler.postDelayed({ scrollToNewsItem(false) }, 80)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards visibility to the adapter alongside the resume and pause updates.
        adapter?.setPageVisible(isVisibleToUser)
    }

    /**
     * Releases the player and clears Glide's memory cache. Stopping exposure here does nothing if
     * onPause already stopped it.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroyPlayer(requireContext())
        com.bumptech.glide.Glide.get(requireContext()).clearMemory()
        stopExposureTracking()
        handler.removeCallbacks(exposureTicker)
    }

    /**
     * Positions 0 and 1 get no top gap, and every other item gets 24 dp. When there are 4 or 5
     * items, the last item gets a bottom gap of parent height minus its own height minus the
     * second-to-last item's height, capped at 24 dp and applied only when positive. Example: 2000
     * − 600 − 500 = 900 px, which is capped to 24 dp. If the second-to-last item is not attached,
     * 180 dp stands in for its height.
     */
    private class TopicItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            if (pos == 0 || pos == 1) {
                outRect.top = 0
            } else {
                outRect.top = ResourceUtil.dpToPx(24f)
            }

            // 条目数为 4~5 时，按倒数第二项的高度给最后一项补底部间距
            val shouldApplySoftKeyboardGap = itemCount in 4..5 && pos == itemCount - 1
            if (shouldApplySoftKeyboardGap) {
                val lastChildHeight = view.height
                val anchorChildHeight = (0 until parent.childCount)
                    .asSequence()
                    .map { parent.getChildAt(it) }
                    .firstOrNull { parent.getChildAdapterPosition(it) == itemCount - 2 }
                    ?.height
                    ?: 0

                val measuredAnchorHeight =
                    if (anchorChildHeight > 0) anchorChildHeight else ResourceUtil.dpToPx(180f)

                val gap18 =
                    (parent.height - lastChildHeight - measuredAnchorHeight)
                        .coerceAtMost(ResourceUtil.dpToPx(24f))
                if (gap18 > 0) {
                    outRect.bottom = gap18
                }
            } else {
                outRect.bottom = 0
            }

        }
    }

    /**
     * Bundle key shared by onSaveInstanceState and restoreLayoutState.
     */
    private val KEY_RV_LAYOUT_STATE = "ai_topics_rv_layout_state"

    /**
     * Returns null when the bundle has no entry under KEY_RV_LAYOUT_STATE, which leaves
     * savedLayoutState empty.
     */
    private fun restoreLayoutState(
            savedInstanceState: Bundle
        ): Parcelable? {
            return savedInstanceState.getParcelable<Parcelable>(KEY_RV_LAYOUT_STATE)
        }
}
