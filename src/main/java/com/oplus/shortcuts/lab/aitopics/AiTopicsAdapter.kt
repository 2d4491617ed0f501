/*
 * Feeds a RecyclerView with a header row that carries a podcast play control, news content rows
 * that each show one image, and a footer row. New data arrives through submitList, which diffs it
 * against the current items. Play-state changes reach the header through a partial-bind payload. A
 * scroll listener, a page-visibility switch and application memory callbacks all share the
 * isScrolling, pageVisible and bitmapCache state. Content rows use that state to put off network
 * image loads until scrolling stops, to report impressions to the view model, and to trim or clear
 * cached bitmaps. The visible-range features do nothing until onAttachedToRecyclerView has stored
 * the RecyclerView, and they stop again after detach.
 */
package com.oplus.shortcuts.lab.aitopics

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.content.LightOsChecker
import app.content.PressFeedbackHelper
import app.content.RomBrandDetector
import app.news.databinding.TopicContentItemBinding
import app.news.databinding.TopicHeaderBinding
import app.news.databinding.TopicNoMoreFooterBinding
import app.resource.ArrayResourceIds
import app.resource.DimenResourceIds
import app.resource.DrawableIds
import app.resource.StringResources
import app.resource.ViewIds
import com.coloros.shortcuts.R
import app.ui.RecyclerUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.garberex.appcompat.button.COUILoadingButton
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.anim.EffectiveAnimationView
import com.oplus.shortcuts.lab.pelbetix.HotTagSpan
import com.oplus.shortcuts.lab.tts.PlayerController
import com.oplus.shortcuts.player.common.PlayState
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import textstyle.TextStyles
import ui.view.VisibilityChecker
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * onItemClick is invoked only from the header's play area and receives the whole header item.
 * viewModel receives news impressions; when it is null, checkNewsImpressions still walks the range
 * but reports nothing.
 */
class AiTopicsAdapter(
    val onItemClick: ((TopicViewData) -> Unit)? = null,
    private var viewModel: AITopicsFragmentViewModel? = null
) : RecyclerView.Adapter<AiTopicsAdapter.TopicViewHolder>() {

    /**
     * Backing list that adapter positions index directly. submitList replaces it as a whole, and
     * updatePlayState expects the header at index 0.
     */
    private val items = mutableListOf<TopicViewData>()

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView. Every helper that
     * needs the visible range returns early while it is null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * True for any scroll state other than idle. ContentHolder.loadImage reads it to decide
     * whether a cache miss may start a Glide request.
     */
    private var isScrolling = false
    /**
     * Holds the absolute dy of the most recent onScrolled call; within this class it is only
     * written to logs.
     */
    private var scrollVelocity = 0f
    /**
     * Gates impression reporting. setPageVisible acts only on changes of this value.
     */
    private var pageVisible = true

    /**
     * LRU map of at most 40 bitmaps keyed by image URL. The cache owns these bitmaps and recycles
     * them on eviction or clear, so views are always given copies.
     */
    private val bitmapCache = BitmapCache(40)

    /**
     * Main-thread handler that runs cache trims, so a trim reads recyclerView and items on the
     * same thread as binding.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 注册在 Application 上的内存回调, 内存紧张时裁剪位图缓存
     */
    private var memoryCallbacks: ComponentCallbacks2? = null

    /**
     * Holds the adapter only weakly, so the registration on the application context does not keep
     * a detached adapter reachable. Both callbacks post a trim at any level instead of trimming
     * inline.
     */
    private class MemoryCallbacks(
        private val adapterRef: WeakReference<AiTopicsAdapter>
    ) : ComponentCallbacks2 {
        /**
         * Configuration changes need no handling here; only the memory signals matter.
         */
        override fun onConfigurationChanged(newConfig: Configuration) {}
        override fun onLowMemory() {
            Logger.debug(AiTopicsAdapterTAG, "onLowMemory, clear bitmap cache")
            adapterRef.get()?.postTrimBitmapCache()
        }

        override fun onTrimMemory(level: Int) {
            Logger.debug(AiTopicsAdapterTAG, "onTrimMemory, level:$level")
            adapterRef.get()?.postTrimBitmapCache()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The previous state is captured before it is overwritten, so an idle event can tell
            // whether it ended a scroll.
            val wasScrolling = isScrolling
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            Logger.debug(AiTopicsAdapterTAG, "Scroll state changed: $newState, " +
                    "isScrolling=$isScrolling, wasScrolling=$wasScrolling scrollVelocity:$scrollVelocity")

            // On idle, any pending throttled check is cancelled and one impression pass runs at
            // once. If the list was scrolling, each visible content row also gets a "LOAD_IMAGE"
            // payload so rows that skipped their load during the scroll now load it.
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    newsImpressionJob?.cancel()
                    newsImpressionJob = null
                    val range = RecyclerUtils.getVisibleItemRange(recyclerView)
                    if (range != null) {
                        Logger.debug(AiTopicsAdapterTAG, "onScrollStateChanged: \u53ef\u89c1\u8303\u56f4:${range.first}, ${range.last}")
                        if (wasScrolling) {
                            // For example, with visible range 0..4 where 0 is the header, only
                            // positions 1 to 4 receive the payload. Positions outside items are
                            // skipped as well.
                            for (i in range.first..range.last) {
                                if (i in items.indices && items[i].viewType == TYPE_CONTENT) {
                                    notifyItemChanged(i, "LOAD_IMAGE")
                                }
                            }
                        }
                        checkNewsImpressions(recyclerView, range.first, range.last)
                    } else {
                        Logger.warn(AiTopicsAdapterTAG, "onScrollStateChanged: \u672a\u627e\u5230\u53ef\u89c1\u8303\u56f4")
                    }
                }

                // While the finger drags or the list settles, impressions are checked at most once
                // per delay window instead of on every state change.
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    scheduleThrottledNewsImpressionCheck(recyclerView)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only the magnitude is kept, so scroll direction is lost.
            scrollVelocity = abs(dy).toFloat()
        }
    }

    /**
     * Widens the visible range by PRELOAD_ITEM_COUNT on each side and clamps it to the list. With
     * visible 1..4 and 10 items, the range becomes 0..6. Only content rows with a non-empty
     * picture URL contribute, and duplicate URLs collapse in the set. The result is empty when the
     * adapter is detached or no range is found.
     */
    private fun getProtectedUrls(): Set<String> {
        val rv = recyclerView ?: return emptySet()
        val range = RecyclerUtils.getVisibleItemRange(rv) ?: return emptySet()
        val protectStart = max(0, range.first - PRELOAD_ITEM_COUNT)
        // With an empty list this yields -1, which gives an empty range and therefore an empty
        // set.
        val protectEnd = min(items.size - 1, range.last + PRELOAD_ITEM_COUNT)
        return (protectStart..protectEnd)
            .mapNotNull { items.getOrNull(it) }
            .mapNotNull { getNewsImageUrl(it) }
            .toSet()
    }

    /**
     * Acts only on transitions; setting the same value again does nothing. Hiding cancels
     * in-flight loads for visible rows and recycles every cached bitmap, but the views keep their
     * own copies and stay drawable. Showing again re-runs loadImage for the visible rows.
     */
    fun setPageVisible(visible: Boolean) {
        val wasVisible = pageVisible
        pageVisible = visible
        Logger.debug(AiTopicsAdapterTAG, "setPageVisible: $visible, wasVisible: $wasVisible")
        if (!visible && wasVisible) {
            releaseAllImages()
            bitmapCache.clear()
        } else if (visible && !wasVisible) {
            reloadVisibleImages()
        }
    }

    private fun releaseAllImages() {
        // Only visible positions are touched; header and footer holders fail the safe cast and are
        // skipped.
        Logger.debug(AiTopicsAdapterTAG, "releaseAllImages keep current drawables")
        val rv = recyclerView ?: return
        val range = RecyclerUtils.getVisibleItemRange(rv) ?: return
        for (i in range.first..range.last) {
            val holder = rv.findViewHolderForAdapterPosition(i) as? ContentHolder
            holder?.cancelImageLoad()
        }
    }

    /**
     * Relies on every position bound to a ContentHolder holding TopicContent data. loadImage still
     * applies its scrolling and same-URL rules, so rows that already show their image are left as
     * they are.
     */
    private fun reloadVisibleImages() {
        Logger.debug(AiTopicsAdapterTAG, "reloadVisibleImages")
        val rv = recyclerView ?: return
        val range = RecyclerUtils.getVisibleItemRange(rv) ?: return
        for (i in range.first..range.last) {
            val holder = rv.findViewHolderForAdapterPosition(i) as? ContentHolder ?: continue
            val data = items.getOrNull(i) ?: continue
            holder.loadImage(data.data as TopicContent)
        }
    }

    private fun getNewsImageUrl(item: TopicViewData): String? {
        // Returns null for header and footer rows and for empty URLs, so getProtectedUrls counts
        // only real image URLs.
        if (item.viewType != TYPE_CONTENT) {
            return null
        }
        return (item.data as? TopicContent)?.pictureUrl?.takeIf {
            it.isNotEmpty()
        }
    }

    /**
     * At most one throttled check is pending at a time. It is cancelled on idle and on detach.
     */
    private var newsImpressionJob: Job? = null

    /**
     * While a previous job is still running, calls return at once. During a continuous scroll,
     * checks therefore run at most once per IDLE_IMPRESSION_CHECK_DELAY_MS, which is 100 ms. The
     * wait runs on IO, and the check then switches to Main because it touches views.
     */
    private fun scheduleThrottledNewsImpressionCheck(recyclerView: RecyclerView) {
        if (newsImpressionJob?.isCompleted == false) {
            return
        }
        newsImpressionJob =
            ShortcutsScope.launch(Dispatchers.IO) {
                delay(IDLE_IMPRESSION_CHECK_DELAY_MS)
                withContext(Dispatchers.Main) {
                    // Visibility is checked again after the delay because the page may have been
                    // hidden during the wait.
                    if (!pageVisible) {
                        return@withContext
                    }
                    val range = RecyclerUtils.getVisibleItemRange(recyclerView)
                    if (range != null) {
                        checkNewsImpressions(recyclerView, range.first, range.last)
                    }
                }
            }
    }

    /**
     * Kept as a single instance so that removeCallbacks can find and drop an already posted trim.
     */
    private val trimRunnable = Runnable { trimBitmapCache() }

    private fun postTrimBitmapCache() {
        // Several memory callbacks in a row collapse into one pending trim.
        handler.removeCallbacks(trimRunnable)
        handler.post(trimRunnable)
    }

    /**
     * Entry point for outside callers that want one impression pass over the current visible range
     * without waiting for a scroll event.
     */
    fun triggerNewsImpressionCheck() {
        val rv = recyclerView ?: return
        if (!pageVisible) {
            Logger.debug(AiTopicsAdapterTAG, "triggerNewsImpressionCheck: page not visible, skip")
            return
        }
        val range = RecyclerUtils.getVisibleItemRange(rv) ?: return
        checkNewsImpressions(rv, range.first, range.last)
    }

    /**
     * The number of protected URLs doubles as the minimum number of unprotected entries to keep.
     * For example, with 5 protected URLs and 25 unprotected entries, trimTo drops the 20 least
     * recently used unprotected entries. With no protected URLs, for example after detach or when
     * no image row is near the screen, the whole cache is recycled.
     */
    private fun trimBitmapCache() {
        val protectedUrls = getProtectedUrls()
        val targetSize = protectedUrls.size
        if (targetSize <= 0) {
            bitmapCache.clear()
            Logger.debug(AiTopicsAdapterTAG, "trimBitmapCache: no protected urls, clear all, size=${bitmapCache.size()}")
            return
        }
        val before = bitmapCache.size()
        bitmapCache.trimTo(targetSize, protectedUrls)
        Logger.debug(
            AiTopicsAdapterTAG,
            "trimBitmapCache: minRetention=$targetSize, protected=${protectedUrls.size}, before=$before, after=${bitmapCache.size()}"
        )
    }

    /**
     * Changes the header object in place and sends a payload, so the header redraws only its play
     * controls. Nothing happens when the list is empty or its first item is not a header.
     */
    fun updatePlayState(playState: PlayState) {
        if (items.isNotEmpty()) {
            val header = items[0].data as? TopicHeader
            if (header != null) {
                header.playState = playState

                notifyItemRangeChanged(0, 1, "PLAY_STATE_CHANGED")
                Logger.debug(AiTopicsAdapterTAG, "updatePlayState playState:$playState")
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The stored viewType is returned unchanged, so onCreateViewHolder sees one of the TYPE_
        // constants or falls back to the footer layout.
        return items[position].viewType
    }

    /**
     * Each attach registers a new MemoryCallbacks on the application context. The reference is
     * kept so that detach can unregister it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        val callbacks = MemoryCallbacks(WeakReference(this))
        recyclerView.context.applicationContext.registerComponentCallbacks(callbacks)
        memoryCallbacks = callbacks
    }

    /**
     * Pending trim work and the impression job are stopped first, then the listener and memory
     * callbacks are removed. Cached bitmaps are recycled and Glide's memory cache is cleared.
     * recyclerView is nulled last, so visible-range helpers become no-ops from then on.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        Logger.debug(AiTopicsAdapterTAG, "onDetachedFromRecyclerView ")
        handler.removeCallbacks(trimRunnable)
        newsImpressionJob?.cancel()
        newsImpressionJob = null
        recyclerView.removeOnScrollListener(scrollListener)
        memoryCallbacks?.let {
            recyclerView.context.applicationContext.unregisterComponentCallbacks(it)
            memoryCallbacks = null
        }
        // 清理位图缓存
        bitmapCache.clear()
        // 清除 Glide 的内存缓存
        Glide.get(recyclerView.context).clearMemory()
        // 调用父类方法
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Items count as the same only when the whole TopicViewData values are equal. Contents are
     * then compared by ID alone: topicId for headers, newsId for content rows. A type mismatch
     * means the contents differ.
     */
    private class TopicDiffCallback(
        private val oldList: List<TopicViewData>,
        private val newList: List<TopicViewData>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            if (oldItem.viewType != newItem.viewType) return false
            return when (oldItem.viewType) {
                TYPE_HEADER -> {
                    val oldData = oldItem.data as? TopicHeader
                    val newData = newItem.data as? TopicHeader
                    oldData?.topicId == newData?.topicId
                }

                TYPE_CONTENT -> {
                    val oldData = oldItem.data as? TopicContent
                    val newData = newItem.data as? TopicContent
                    oldData?.newsId == newData?.newsId
                }

                // The footer carries nothing to compare, so two footers always count as having the
                // same contents.
                TYPE_NO_MORE -> true
                else -> oldItem.data == newItem.data
            }
        }
    }

    /**
     * Both lists are copied, so later changes to the caller's list cannot affect the diff. The
     * diff is computed synchronously on the calling thread. items is replaced before dispatch, so
     * the binds that dispatch triggers read the new data.
     */
    fun submitList(list: List<TopicViewData>) {
        val oldSnapshot = items.toList()
        val newSnapshot = list.toList()
        val diffCallback = TopicDiffCallback(oldSnapshot, newSnapshot)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newSnapshot)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Reports every content row in the given range to the view model, along with whether its view
     * is visible. A position with no attached holder is reported as not visible, and positions
     * outside items are skipped. With range -1..2, position -1 is ignored and 0 to 2 are examined.
     */
    fun checkNewsImpressions(
        recyclerView: RecyclerView, firstPosition: Int, lastPosition: Int
    ) {
        if (!pageVisible) {
            Logger.debug(AiTopicsAdapterTAG, "checkNewsImpressions: page not visible, skip")
            return
        }
        var position = firstPosition
        while (position <= lastPosition) {
            if (position in items.indices) {
                val item = items[position]
                if (item.viewType == TYPE_CONTENT) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(position) as? ContentHolder
                    (item.data as? TopicContent)?.let { content ->
                        val visible = if (holder != null) {
                            VisibilityChecker.isViewVisible(recyclerView.context, holder.itemView)
                        } else {
                            false
                        }
                        viewModel?.trackNewsImpression(content, visible)
                    }
                }
            }
            position++
        }
    }

    /**
     * Used for full binds; RecyclerView routes binds through the payload overload below.
     */
    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.bindTopic(items[position], position)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int, payloads: List<Any>) {
        Logger.debug(AiTopicsAdapterTAG, "onBindViewHolder payloads: $payloads position: $position")
        // An empty payload list means a full rebind. Any other list goes to the holder's partial
        // update, which handles only the payload strings it knows.
        if (payloads.isEmpty()) {
            holder.bindTopic(items[position], position)
            return
        }
        holder.updateTopic(position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        // Any view type other than header or content gets the footer layout.
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = TopicHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderHolder(binding)
            }

            TYPE_CONTENT -> {
                val binding = TopicContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContentHolder(binding)
            }

            else -> {
                val binding = TopicNoMoreFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DefaultHolder(binding)
            }
        }
    }

    /**
     * Content rows cancel their load and hide both image views before reuse, so a recycled row
     * cannot show the previous item's picture.
     */
    override fun onViewRecycled(holder: TopicViewHolder) {
        if (holder is ContentHolder) {
            holder.recycle()
        }
        super.onViewRecycled(holder)
    }

    inner class HeaderHolder(val binding: TopicHeaderBinding) : TopicViewHolder(binding.root) {

        /**
         * 对齐播放按钮
         */
        private fun View.alignWithPlayButton(playButton: View) {
            // Assumes the view sits directly in a ConstraintLayout. Its end is chained to the play
            // button's start with a 12 dp margin, and both views are asked to lay out again.
            val params = this.layoutParams as ConstraintLayout.LayoutParams
            params.endToStart = playButton.id
            val dpToPx12like = ResourceUtil.dpToPx(12f)
            params.marginEnd = dpToPx12like
            this.layoutParams = params

            this.requestLayout()
            playButton.requestLayout()
        }

        /**
         * 更新播放控件相关状态的UI
         */
        private fun updatePlayControls(playStatus: PlayState, header: TopicHeader) {
            // Views are looked up by ID on each call. Idle-type states show the headset icon with
            // the duration. Ready and loading show the pause icon with the loading button. Playing
            // shows the pause icon plus either a text label on LightOs or the looping headset
            // animation. START only logs and leaves the views as they were.
            val playButton = itemView.findViewById<ImageView>(ViewIds.action_play)
            val durationText = itemView.findViewById<TextView>(ViewIds.ttsLength)
            val headsetAnim = itemView.findViewById<EffectiveAnimationView>(ViewIds.lottie_view)
            val loadingButton = itemView.findViewById<COUILoadingButton>(ViewIds.load_anim)
            val context = itemView.context

            when (playStatus) {
                PlayState.PLAY_STATE_UNKNOWN, PlayState.PLAY_STATE_END, PlayState.PLAY_STATE_ERROR, PlayState.PLAY_STATE_COMPLETE, PlayState.PLAY_STATE_PAUSE -> {
                    playButton.setImageResource(R.drawable.icon_play_headset)
                    durationText.visibility = View.VISIBLE
                    updateDuration(header)
                    loadingButton.visibility = View.GONE
                    loadingButton.resetButtonState()
                    headsetAnim?.cancelAnimation()
                    headsetAnim.visibility = View.INVISIBLE
                }

                PlayState.PLAY_STATE_READY, PlayState.PLAY_STATE_LOADING -> {
                    playButton.setImageResource(R.drawable.icon_pause)
                    durationText.visibility = View.INVISIBLE
                    loadingButton.visibility = View.VISIBLE
                    loadingButton.switchToLoadingState()
                    headsetAnim?.cancelAnimation()
                    headsetAnim.visibility = View.INVISIBLE
                }

                PlayState.PLAY_STATE_PLAYING -> {
                    playButton.setImageResource(R.drawable.icon_pause)
                    loadingButton.visibility = View.GONE
                    loadingButton.resetButtonState()
                    if (LightOsChecker.isLightOs) {
                        headsetAnim?.cancelAnimation()
                        headsetAnim.visibility = View.GONE
                        durationText.visibility = View.VISIBLE
                        durationText.text = context.getString(StringResources.ai_lab_light_os_playing_pause)
                    } else {
                        durationText.visibility = View.INVISIBLE
                        headsetAnim.visibility = View.VISIBLE
                        headsetAnim.playAnimation()
                    }
                }

                PlayState.PLAY_STATE_START -> {
                    Logger.info(
                        AiTopicsAdapterTAG,
                        "playClick PLAY_STATE_START, index:${PlayerController.currentIndex}"
                    )
                }
            }
        }

        /**
         * 更新播放时长
         */
        private fun updateDuration(header: TopicHeader) {
            // Writes the text only when the first podcast has a positive duration and a URL.
            // Otherwise the existing text is kept.
            val durationText = itemView.findViewById<TextView>(ViewIds.ttsLength)
            header.podcastList?.firstOrNull()?.let { firstPodcast ->
                if (firstPodcast.durationSeconds > 0 && !firstPodcast.url.isNullOrEmpty()) {
                    durationText.text = TimeUtils.formatDuration(firstPodcast.durationSeconds)
                }
            }
        }

        /**
         * The header data is cast without a check, so the row must hold a TopicHeader.
         * updatePlayControls runs last, so the play state can override the duration text set
         * earlier, for example with the LightOs playing label.
         */
        override fun bindTopic(topic: TopicViewData, position: Int) {
            Logger.debug(AiTopicsAdapterTAG, "bind HeaderHolder:$topic")

            val data = topic.data as TopicHeader
            binding.title.text = data.title.orEmpty()
            TextStyles.applyTitleStyle(binding.title, 18f, 20f)
            binding.title.isSelected = true

            binding.desc.text = data.desc

            binding.desc.ellipsize = TextUtils.TruncateAt.END
            TextStyles.applyTitleStyle(binding.desc, 12f, 14f)

            // The icon is set inside a launched coroutine, so it may appear after bindTopic has
            // returned. Without an icon URL, a text avatar built from the title is used.
            ShortcutsScope.launch {
                val iconUrl = data.icon
                val imageView = binding.ttsIcon
                if (!iconUrl.isNullOrEmpty()) {
                    ImageUtils.displayImageWithDefaults(binding.root.context, iconUrl, imageView)
                } else {
                    ImageUtils.setTextAvatarDelayed(imageView, data.title.orEmpty())
                }
            }

            PressFeedbackHelper(binding.cardActionPlay, 1)
            TextStyles.applyDescStyle(binding.ttsLength, 12f, 1.1f)
            binding.clContent.alignWithPlayButton(binding.cardActionPlay)

            // The play card is shown only when the first podcast has both a positive duration and
            // a URL; otherwise it is GONE.
            val firstPodcast = data.podcastList?.firstOrNull()
            if (firstPodcast != null && firstPodcast.durationSeconds > 0 && !firstPodcast.url.isNullOrEmpty()) {
                binding.ttsLength.text = TimeUtils.formatDuration(firstPodcast.durationSeconds)
                binding.cardActionPlay.visibility = View.VISIBLE
            } else {
                binding.cardActionPlay.visibility = View.GONE
            }

            // A click on the play area forwards the whole header item; playback handling lives
            // with the onItemClick owner.
            binding.rlActionPlay.setOnClickListener {
                onItemClick?.invoke(topic)
            }
            updatePlayControls(data.playState, data)
        }

        override fun updateTopic(position: Int, payloads: List<Any>) {
            // Only the "PLAY_STATE_CHANGED" payload is handled, and other payload values are
            // ignored. The adapter calls this method only with non-empty payloads, so the rebind
            // branch below is reached only through other callers.
            Logger.debug(AiTopicsAdapterTAG, "HeaderHolder update position: $position payloads: $payloads")
            val item = items[position]
            val header = item.data as TopicHeader
            payloads.forEach { payload ->
                when (payload) {
                    "PLAY_STATE_CHANGED" -> {
                        updatePlayControls(header.playState, header)
                    }
                }
            }
            if (payloads.isEmpty()) {
                bindTopic(item, position)
            }
        }
    }

    /**
     * AI资讯实验室 内容View控制器
     *
     * 图片加载:
     *   - 滑动中: 命中内存缓存(bitmapCache)直接上屏; 未命中则等 SCROLL_STATE_IDLE 后再加载
     *   - 静止时: 相同 URL 且已展示或正在加载则跳过; 命中缓存直接上屏;
     *     否则由 Glide 异步加载, 成功后 applyDrawable 上屏, 失败则 hideImages 隐藏
     *   - applyDrawable 上屏时从 alpha=0 淡入
     */
    inner class ContentHolder(val binding: TopicContentItemBinding) : TopicViewHolder(binding.root) {
        /**
         * URL bound to this row, or null when the item has no picture. ImageLoadTarget compares
         * against it to drop results that belong to an earlier binding.
         */
        private var imageUrl: String? = null

        // 代际号, 每次重置或发起加载时递增; 加载回调中代际不一致则跳过
        private var loadGeneration = 0
        /**
         * Non-null while a Glide request for this row is in flight. Failure and clear callbacks
         * and the reset paths set it back to null, and the same-URL skip checks read it.
         */
        private var glideTarget: CustomTarget<Drawable>? = null

        /**
         * Built once per holder on first bind, then reused for every item the holder shows.
         */
        private val disclaimerSpan: Spannable by lazy {
            buildDisclaimer(binding.root.context)
        }

        /**
         * Character offset in the disclaimer where a space is inserted and then covered by the
         * brand icon span. The string must be at least this long.
         */
        private val iconIndex = 2

        /**
         * When the icon array is missing, or the brand index falls outside it, the text is
         * returned with the inserted space but no icon. For example, with 3 icons and brand index
         * 3 a warning is logged and plain text is returned.
         */
        private fun buildDisclaimer(context: Context): Spannable {
            val resources = context.resources
            val disclaimerIconPadding = context.resources.getDimensionPixelSize(DimenResourceIds.ai_statement_icon_padding_end)
            val fullText = resources.getString(StringResources.news_disclaimer)
            val spannable = SpannableStringBuilder(fullText)
            spannable.insert(iconIndex, " ")
            val iconResId = ArrayResourceIds.news_provider
            val brandAiIcons = ResourceUtil.getTypedArrayResIds(iconResId)
            if (brandAiIcons == null) return spannable
            val brandIndex = RomBrandDetector.brandIndex
            val index = brandIndex
            if (index !in 0 until brandAiIcons.size) {
                Logger.warn(AiTopicsAdapterTAG, "brandAiIcons index out of bounds $index")
                return spannable
            }
            val drawableRes = brandAiIcons[index]
            val icon = HotTagSpan(context, drawableRes, endPadding = disclaimerIconPadding)
            spannable.setSpan(icon, iconIndex, iconIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }

        /**
         * 滑动状态/静止状态 处理 图片加载
         */
        private fun handleScrollIdle(position: Int, topic: TopicViewData) {
            // Runs for the "LOAD_IMAGE" payload after scrolling stops and does not check
            // isScrolling. An empty URL counts as no picture. A cache miss puts the invisible
            // placeholder in place before loadImage starts Glide.
            if (Logger.isDebugEnabled()) {
                Logger.debug(AiTopicsAdapterTAG, "handleScrollIdle: position=$position")
            }
            val data = topic.data as TopicContent
            val imageUrl = data.pictureUrl?.takeIf { it.isNotEmpty() }
            this.imageUrl = imageUrl
            if (imageUrl == null) {
                Logger.debug(AiTopicsAdapterTAG, "handleScrollIdle No picture URL, hiding images ${data.title}")
                hideImages()
                return
            }
            // The tag holds the URL most recently applied or requested for this row.
            val sameUrl = binding.root.getTag(ViewIds.image_tag) == imageUrl
            if (sameUrl && (hasImageShowing() || glideTarget != null)) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(AiTopicsAdapterTAG, "handleScrollIdle skip, already showing or loading: $imageUrl")
                }
                return // 图片已满足要求，无需重新加载
            }
            val cachedBitmap = bitmapCache.get(imageUrl)
            if (cachedBitmap != null) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(AiTopicsAdapterTAG, "handleScrollIdle cache hit, apply directly")
                }
                // The reset raises the generation so that any in-flight Glide result is discarded
                // before the cached copy is shown.
                resetImages(clearVisibleImages = false)
                binding.root.setTag(ViewIds.image_tag, imageUrl)
                applyBitmap(cachedBitmap)
                return
            }
            Logger.debug(AiTopicsAdapterTAG, "handleScrollIdle URL: $imageUrl, loading image ${data.title}")
            // resetImages clears the tag, so the tag is set again afterwards.
            resetImages(clearVisibleImages = true)
            binding.root.setTag(ViewIds.image_tag, imageUrl)
            // Here the tag equals the URL, but nothing is showing and glideTarget is null after
            // the reset. The idle branch of loadImage therefore misses the cache again and starts
            // Glide.
            loadImage(data)
        }

        /**
         * 取消加载并重置图片控件
         */
        private fun resetImages(clearVisibleImages: Boolean) {
            // Raising the generation makes every callback of an outstanding target fail its
            // generation check. Both image views then have their Glide requests and fade
            // animations cancelled. With clearVisibleImages true, the main image stays as an
            // INVISIBLE placeholder that keeps its space; with false, both views become GONE. The
            // tag is cleared at the end, so callers must set it afterwards.
            loadGeneration++
            // Activity 销毁时跳过 Glide.with(root)
            val destroyed = binding.root.context.let { it is android.app.Activity && (it.isDestroyed || it.isFinishing) }
            glideTarget?.let { runCatching { if (!destroyed) Glide.with(binding.root).clear(it) } }
            glideTarget = null
            runCatching {
                Glide.with(binding.image).clear(binding.image)
                Glide.with(binding.imageSmall).clear(binding.imageSmall)
            }
            binding.image.animate().cancel()
            binding.imageSmall.animate().cancel()
            binding.image.alpha = 1f
            binding.imageSmall.alpha = 1f
            if (clearVisibleImages) {
                resetIconLayout()
            } else {
                hideImageViews()
            }
            binding.root.setTag(ViewIds.image_tag, null)
        }

        /**
         * 设置展示noImage
         */
        private fun hideImages() {
            // Unlike hideImageViews, this also drops both drawables, so hasImageShowing reports
            // false afterwards.
            binding.image.animate().cancel()
            binding.imageSmall.animate().cancel()
            binding.image.alpha = 1f
            binding.imageSmall.alpha = 1f
            binding.image.setImageDrawable(null)
            binding.imageSmall.setImageDrawable(null)
            hideImageViews()
            Logger.debug(AiTopicsAdapterTAG, "defaultNotShow")
        }

        private fun hideImageViews() {
            binding.image.visibility = View.GONE
            binding.imageSmall.visibility = View.GONE
        }

        private fun hasImageShowing(): Boolean {
            // An image counts as showing only when its view is VISIBLE and holds a drawable; an
            // INVISIBLE placeholder does not count.
            return (binding.image.visibility == View.VISIBLE && binding.image.drawable != null)
                    || (binding.imageSmall.visibility == View.VISIBLE && binding.imageSmall.drawable != null)
        }

        /**
         * The new generation is captured by the target before the old target is cleared, so the
         * old target's onLoadCleared fails its checks and leaves glideTarget alone. Each side is
         * at least 1 px and at most 720 px. For example, an unmeasured 1080 px-wide row gets
         * height = width and is decoded at 720 x 720.
         */
        private fun loadImageInternal(imageUrl: String) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(AiTopicsAdapterTAG, "loadImageInternal: starting load for url=$imageUrl")
            }
            val generation = ++loadGeneration
            glideTarget?.let { runCatching { Glide.with(binding.root).clear(it) } }
            glideTarget = null
            val target = ImageLoadTarget(generation, this, imageUrl, this@AiTopicsAdapter)
            glideTarget = target
            val maxLoadWidth = getTargetWidth().coerceAtLeast(1)
            val maxLoadHeight = getTargetHeight(maxLoadWidth).coerceAtLeast(1)
            val loadWidth = minOf(maxLoadWidth, MAX_GLIDE_BITMAP_SIZE)
            val loadHeight = minOf(maxLoadHeight, MAX_GLIDE_BITMAP_SIZE)

            // DATA keeps the downloaded source on disk. Glide's own memory cache is skipped
            // because decoded bitmaps go into bitmapCache in onResourceReady instead.
            Glide.with(binding.root)
                .load(imageUrl)
                .override(loadWidth, loadHeight)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(target)
        }

        private fun getTargetWidth(): Int {
            // Sizes are tried in this order: the largest laid-out width of the root and both image
            // views, then a positive fixed layout width, then the screen width minus two 16 dp
            // margins, then 328 dp. WRAP_CONTENT is negative, so it also falls through.
            val defaultWidth = ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_328)
            val visibleWidth = max(
                binding.root.width, max(binding.image.width, binding.imageSmall.width)
            )
            if (visibleWidth > 0) return visibleWidth
            val configuredWidth = (binding.image.layoutParams?.width ?: 0)
                .takeIf { it > 0 && it != ViewGroup.LayoutParams.MATCH_PARENT }
            // 未布局时: 先取 LayoutParams 中的固定宽度, 否则用屏幕宽度减去两侧边距
            return configuredWidth
                ?: (DisplayUtil.getScreenWidth(binding.root.context) - ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_16) * 2).takeIf { it > 0 }
                ?: defaultWidth
        }

        private fun getTargetHeight(width: Int): Int {
            // Before layout, the height falls back to the width, which gives a square request.
            val actualHeight = max(binding.image.height, binding.imageSmall.height)
            return actualHeight.takeIf { it > 0 } ?: width
        }

        /**
         * 设置主图宽度
         */
        private fun updateIconLayoutWidth() {
            // On small screens the main image spans the screen minus 16 dp on each side; on other
            // screens it gets a fixed 328 dp. Null layout params are left unchanged.
            val params = binding.image.layoutParams as? LinearLayout.LayoutParams
            if (DisplayUtil.isSmallScreen(binding.image.context)) {
                val margin = ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_16)
                params?.width = DisplayUtil.getScreenWidth(binding.image.context) - margin * 2
            } else {
                // 大屏固定宽度328dp
                params?.width = ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_328)
            }
            binding.image.layoutParams = params
        }

        /**
         * 设置小图位置
         */
        private fun setIconGravityCenter() {
            // Used for tall images on small screens; setIconGravityStart covers other screens.
            val params = binding.imageSmall.layoutParams as? LinearLayout.LayoutParams
            params?.gravity = Gravity.CENTER
            binding.imageSmall.layoutParams = params
        }

        private fun setIconGravityStart() {
            val params = binding.imageSmall.layoutParams as? LinearLayout.LayoutParams
            params?.gravity = Gravity.START
            binding.imageSmall.layoutParams = params
        }

        private fun resetIconLayout() {
            // 主图已是 INVISIBLE 占位时无需重复处理
            if (binding.image.isInvisible) {
                return
            }
            binding.image.isInvisible = true
            binding.imageSmall.isGone = true
            binding.image.setImageDrawable(null)
            updateIconLayoutWidth()
        }

        /**
         * The cache's bitmap is copied, so a later recycle of the cached entry cannot recycle the
         * bitmap this view draws. A bitmap with width equal to height counts as wide.
         */
        private fun applyBitmap(bitmap: Bitmap) {
            val drawable = BitmapDrawable(binding.root.resources, bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false))
            applyDrawable(drawable, bitmap.width >= bitmap.height)
        }

        /**
         * Wide images go to the main view with the computed width. Tall images go to the small
         * view, centred on small screens and placed at the start elsewhere. The other view is
         * emptied and made GONE, and the target view fades in over 160 ms.
         */
        private fun applyDrawable(drawable: Drawable, isWide: Boolean) {
            // 恢复主图宽度为 MATCH_PARENT
            binding.image.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            val targetIcon: COUIRoundImageView
            val hiddenIcon: COUIRoundImageView
            if (isWide) {
                targetIcon = binding.image
                hiddenIcon = binding.imageSmall
                updateIconLayoutWidth()
            } else {
                targetIcon = binding.imageSmall
                hiddenIcon = binding.image
                if (DisplayUtil.isSmallScreen(binding.root.context)) {
                    setIconGravityCenter()
                } else {
                    setIconGravityStart()
                }
            }
            hiddenIcon.animate().cancel()
            targetIcon.animate().cancel()
            hiddenIcon.isGone = true
            hiddenIcon.alpha = 1f
            hiddenIcon.setImageDrawable(null)
            targetIcon.setImageDrawable(drawable)
            targetIcon.isVisible = true
            targetIcon.alpha = 0f
            targetIcon.animate()
                .alpha(1f)
                .setDuration(160L)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }

        /**
         * 直接跳转到新闻 详情页
         */
        private fun openNewsDetail(data: TopicContent, holder: ContentHolder) {
            // Opens the news URL with ACTION_VIEW. The click is reported only after startActivity
            // returns without throwing. Any exception from building or starting the intent is
            // logged and swallowed, so no statistics are sent in that case.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.url))
                holder.binding.gotoDetail.context.startActivity(intent)

                StatisticsUtils.reportCommon(
                    "event_sb_news_click", mapOf(
                        "from" to "AITopicsFragment",
                        "news_title" to data.title.orEmpty(),
                        "topic_title" to data.topicTitle,
                        "topic_id" to data.topicId,
                        "news_id" to (data.newsId ?: ""),
                        "click_time" to System.currentTimeMillis().toString()
                    )
                )
            } catch (e: Exception) {
                Logger.error(AiTopicsAdapterTAG, "startActivity error $e")
            }
        }

        fun cancelImageLoad() {
            // Stops the in-flight load the same way resetImages does, but leaves drawables,
            // visibility and the tag untouched, so the current picture stays on screen. A later
            // loadImage with the same URL skips work if the picture is still showing and reloads
            // it if not.
            loadGeneration++
            val destroyed = binding.root.context.let { it is android.app.Activity && (it.isDestroyed || it.isFinishing) }
            glideTarget?.let {
                runCatching { if (!destroyed) Glide.with(binding.root).clear(it) }
            }
            glideTarget = null
            binding.image.animate().cancel()
            binding.imageSmall.animate().cancel()
            binding.image.alpha = 1f
            binding.imageSmall.alpha = 1f
        }

        fun recycle() {
            // Hides both image views without keeping the INVISIBLE placeholder, because the next
            // bind decides the layout again.
            resetImages(false)
        }

        /**
         * 图片加载逻辑
         */
        fun loadImage(data: TopicContent) {
            // A null URL returns at once. While scrolling, a row keeps an image that matches,
            // shows a cache hit, and otherwise waits for the idle "LOAD_IMAGE" pass. When idle, a
            // row skips work if the same URL is showing or loading, shows a cache hit, and
            // otherwise starts Glide.
            if (Logger.isDebugEnabled()) {
                Logger.debug(AiTopicsAdapterTAG, "loadImage: isScrolling=$isScrolling, velocity=$scrollVelocity, url=${data.pictureUrl}")
            }
            val imageUrl = data.pictureUrl ?: return
            val hasShowing = hasImageShowing()
            val sameUrl = binding.root.getTag(ViewIds.image_tag) == imageUrl

            // ─────────── 滑动时处理 ───────────
            if (isScrolling) {
                // 相同URL 且 已经正在展示 → 保留当前图片
                if (sameUrl && hasShowing) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(AiTopicsAdapterTAG, "Scrolling, keep current image for same url")
                    }
                    return
                }
                // 命中内存缓存直接上屏,不加闪烁
                val cached = bitmapCache.get(imageUrl)
                if (cached != null) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(AiTopicsAdapterTAG, "Scrolling, bitmap cache hit, apply directly")
                    }
                    resetImages(clearVisibleImages = false)
                    binding.root.setTag(ViewIds.image_tag, imageUrl)
                    applyBitmap(cached)
                    return
                }
                if (Logger.isDebugEnabled()) {
                    Logger.debug(AiTopicsAdapterTAG, "Scrolling, no cache hit, postpone until IDLE")
                }
                // 滑动中未命中缓存 → holder 保持当前状态, 等 IDLE 再加载
                return
            }

            // ─────────── 停止状态处理 ───────────
            if (sameUrl && (hasShowing || glideTarget != null)) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(AiTopicsAdapterTAG, "\u76f8\u540cURL\u4e14\u5df2\u5c55\u793a\u6216\u52a0\u8f7d\u4e2d, \u4e0d\u91cd\u590d\u52a0\u8f7d")
                }
                return
            }
            val cached = bitmapCache.get(imageUrl)
            if (cached != null) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(AiTopicsAdapterTAG, "Cache hit, apply directly, skip Glide")
                }
                resetImages(clearVisibleImages = false)
                binding.root.setTag(ViewIds.image_tag, imageUrl)
                applyBitmap(cached)
                return
            }
            // The tag is set before Glide starts, so a rebind with the same URL sees the load in
            // progress and does not start another.
            binding.root.setTag(ViewIds.image_tag, imageUrl)
            loadImageInternal(imageUrl)
            if (Logger.isDebugEnabled()) {
                Logger.debug(AiTopicsAdapterTAG, "Normal loading image")
            }
        }

        /**
         * Each result must pass up to three checks before it affects the view: the same
         * generation, the same bound URL, and for failure and clear, still being the holder's
         * current target.
         */
        private inner class ImageLoadTarget(
            private val generation: Int,
            private val holder: ContentHolder,
            private val url: String,
            private val adapter: AiTopicsAdapter
        ) : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(AiTopicsAdapterTAG, "onResourceReady: drawable loaded, attached=${holder.binding.root.isAttachedToWindow}")
                }
                // A newer reset, cancel or load has raised the generation since this request
                // started, so the result belongs to an older binding.
                if (generation != holder.loadGeneration) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(AiTopicsAdapterTAG, "onResourceReady: stale generation, skip")
                    }
                    return
                }
                // The cache gets its own copy, while the view shows the Glide resource itself.
                // Drawables that are not bitmaps, recycled bitmaps, or bitmaps with a null config
                // are shown but not cached.
                if (url == holder.imageUrl) {
                    (resource as? BitmapDrawable)?.bitmap?.let { bitmap ->
                        if (!bitmap.isRecycled) {
                            bitmap.config?.let { config ->
                                adapter.bitmapCache.put(url, bitmap.copy(config, false))
                            }
                        }
                    }
                    holder.applyDrawable(resource, resource.intrinsicWidth >= resource.intrinsicHeight)
                } else {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(AiTopicsAdapterTAG, "onResourceReady: stale url, skip apply url=$url bound=${holder.imageUrl}")
                    }
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failure hides the images only when this request is still current; stale
                // failures change nothing.
                if (generation != holder.loadGeneration || url != holder.imageUrl || this != glideTarget) return
                glideTarget = null
                Logger.debug(AiTopicsAdapterTAG, "onLoadFailed: hide image placeholder url=$url")
                hideImages()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // A clear on the current target only drops the reference, so a later bind with the
                // same URL will load again.
                if (generation != holder.loadGeneration || this != glideTarget) return
                glideTarget = null
                Logger.debug(AiTopicsAdapterTAG, "onLoadCleared: image load cleared")
            }
        }

        /**
         * The TopicContent cast is unchecked. The reset happens before loadImage, so loadImage
         * sees a consistent tag and target. When the same URL is rebound while its image is
         * showing, no reset occurs, and loadImage returns early both while scrolling and when
         * idle, so the picture does not flicker.
         */
        override fun bindTopic(topic: TopicViewData, position: Int) {
            Logger.debug(AiTopicsAdapterTAG, "bind position:$position ContentHolder:$topic")
            val data = topic.data as TopicContent
            // 更新图片URL记录
            val newImageUrl = data.pictureUrl?.takeIf { it.isNotEmpty() }
            imageUrl = newImageUrl
            // 仅在(1)无图(2)新URL或内部状态异常 时才reset, 图片已正常展示时保留不闪
            if (newImageUrl.isNullOrEmpty()) resetImages(clearVisibleImages = false)
            else if (newImageUrl != binding.root.getTag(ViewIds.image_tag) || !hasImageShowing()) resetImages(clearVisibleImages = true)
            binding.title.text = data.title
            // A missing update time is formatted as the current moment.
            binding.time.text = TimeUtils.formatRecentTime(data.updateTime ?: System.currentTimeMillis())
            binding.source.text = data.source
            TextStyles.applyTextStyle(binding.time, 14f)
            TextStyles.applyTextStyle(binding.source, 14f)
            TextStyles.applyTextStyle(binding.gotoDetail, 14f)

            val currentLocale = Locale.getDefault()
            val layoutDirection = android.text.TextUtils.getLayoutDirectionFromLocale(currentLocale)
            val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL

            // In RTL locales the arrow sits at the start and uses the mirrored drawable; otherwise
            // it sits at the end.
            if (isRtl) {
                binding.gotoDetail.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(DrawableIds.ic_go_rtl), null, null, null)
            } else {
                binding.gotoDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(DrawableIds.ic_go), null)
            }

            // The source label and the detail link share one listener that opens the news page.
            val clickListener = View.OnClickListener { v ->
                openNewsDetail(data, this)
            }
            binding.source.setOnClickListener(clickListener)
            binding.gotoDetail.setOnClickListener(clickListener)

            if (!data.pictureUrl.isNullOrEmpty()) {
                Logger.debug(AiTopicsAdapterTAG, "Has picture URL: ${data.pictureUrl}, loading image")
                loadImage(data)
            } else {
                Logger.debug(AiTopicsAdapterTAG, "No picture URL, hiding images")
                hideImages()
            }

            binding.content.text = data.content
            // Adds 8 dp of extra space between lines and keeps the multiplier at 1.
            binding.content.setLineSpacing(ResourceUtil.dpToPx(8f).toFloat(), 1f)
            binding.tvDisclaimer.setText(disclaimerSpan, TextView.BufferType.SPANNABLE)
        }

        /**
         * Only "LOAD_IMAGE" is handled. Any non-empty payload list returns without rebinding the
         * text, even if it holds only unknown values.
         */
        override fun updateTopic(position: Int, payloads: List<Any>) {
            Logger.debug(AiTopicsAdapterTAG, "ContentHolder update position: $position payloads: $payloads")
            val item = items[position]
            if (payloads.isNotEmpty()) {
                payloads.forEach {
                    when (it) {
                        "LOAD_IMAGE" -> handleScrollIdle(position, item)
                    }
                }
                return
            }
            bindTopic(item, position)
        }
    }

    /**
     * The base implementations do nothing, so the footer holder binds nothing and ignores
     * payloads.
     */
    open class TopicViewHolder(view: View) : BaseViewHolder(view) {
        open fun bindTopic(topic: TopicViewData, position: Int) {}

        open fun updateTopic(position: Int, payloads: List<Any>) {}
    }

    inner class DefaultHolder(private val binding: TopicNoMoreFooterBinding) : TopicViewHolder(binding.root)

    /**
     * The third LinkedHashMap argument selects access order, so every get or put moves an entry to
     * the end and iteration starts at the least recently used entry. Every method locks the cache
     * instance.
     */
    private class BitmapCache(private val maxSize: Int) {
        private val cache = object : LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
            // Runs after each insertion. Once the size exceeds maxSize, the eldest bitmap is
            // recycled and removed, so the 41st distinct URL evicts the least recently used one.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Bitmap>?): Boolean {
                val shouldRemove = size > maxSize
                if (shouldRemove) {
                    eldest?.value?.let { bitmap ->
                        if (!bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                    }
                }
                return shouldRemove
            }
        }

        @Synchronized
        fun put(url: String, bitmap: Bitmap) {
            cache[url] = bitmap
        }

        /**
         * A recycled entry is removed and reported as a miss, so callers never receive a recycled
         * bitmap from here.
         */
        fun get(url: String): Bitmap? = synchronized(this) {
            val bitmap = cache[url]
            if (bitmap?.isRecycled == true) {
                cache.remove(url)
                return@synchronized null
            }
            bitmap
        }

        @Synchronized
        fun size(): Int {
            return cache.size
        }

        @Synchronized
        fun clear() {
            cache.values.forEach { bitmap ->
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            cache.clear()
        }

        /**
         * 当内存紧张时 对内存中的缓存图片瘦身
         */
        @Synchronized
        fun trimTo(minRetention: Int, protectedUrls: Set<String>) {
            // Protected URLs are never removed. When the unprotected entries number at most
            // minRetention, all of them are removed. Otherwise the oldest unprotected entries are
            // removed in access order until minRetention of them remain. For example, with
            // minRetention 5 and 3 unprotected entries, all 3 go; with 25, the oldest 20 go.
            val removableUrls = cache.keys.filter { it !in protectedUrls }
            if (removableUrls.isEmpty()) return
            if (removableUrls.size <= minRetention) {
                removableUrls.forEach { url ->
                    cache.remove(url)?.let { bitmap ->
                        if (!bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                    }
                }
                return
            }
            val targetSize = removableUrls.size - minRetention
            var trimmed = 0
            val iterator = cache.entries.iterator()
            while (iterator.hasNext() && trimmed < targetSize) {
                val entry = iterator.next()
                if (entry.key in protectedUrls) continue
                if (!entry.value.isRecycled) {
                    entry.value.recycle()
                }
                iterator.remove()
                trimmed++
            }
        }
    }

    companion object Companion {
        /**
         * The TYPE_ values must match TopicViewData.viewType. PRELOAD_ITEM_COUNT is the number of
         * rows on each side of the visible range whose images a trim keeps. MAX_GLIDE_BITMAP_SIZE
         * caps each side of a Glide decode in pixels.
         */
        private const val AiTopicsAdapterTAG = "AiTopicsAdapter"
        private const val TYPE_HEADER = 1
        private const val TYPE_CONTENT = 2
        private const val TYPE_NO_MORE = 3
        private const val PRELOAD_ITEM_COUNT = 2
        private const val IDLE_IMPRESSION_CHECK_DELAY_MS = 100L
        private const val MAX_GLIDE_BITMAP_SIZE = 720
    }

}
