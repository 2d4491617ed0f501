/*
 * Displays a play list in a RecyclerView with three kinds of row: regular rows, disabled rows for
 * items without a play URL and, when placeholderEnabled is set, a "more topics" header row plus a
 * trailing "ongoing recommendations" row. submitList stores a copy of the data and, in placeholder
 * mode, inserts empty PlayItem entries that getItemViewType maps to the two extra rows, so adapter
 * positions include them. updateSelection, setHasMore and the shared isPlaying, isLoading and
 * selectedPosition fields decide how rows render, and only the affected rows are refreshed. Clicks
 * reach the single listener set by setOnItemClickListener.
 */
package com.oplus.shortcuts.lab.player.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.TimeUtils
import com.garberex.appcompat.button.COUILoadingButton
import com.garberex.appcompat.textview.COUITextView
import com.oplus.anim.EffectiveAnimationView
import com.oplus.shortcuts.player.data.PlayItem
import logging.Logger
import app.resource.ColorResourceIds
import app.resource.LayoutIds
import app.resource.StringResources
import app.resource.ViewIds

/**
 * 播放列表适配器
 *
 * 本适配器支持四种视图类型，用于处理不同的内容展示：
 * - VIEW_TYPE_ITEM (1): 常规播放项，显示标题、描述、时长和播放状态
 * - VIEW_TYPE_MORE_TOPICS (0): 启用占位时在第4项显示"more topics"标题
 * - VIEW_TYPE_ONGOING (2): 启用占位时列表末尾的"继续推荐"项
 * - VIEW_TYPE_PLACEHOLDER (3): 没有播放地址的占位项
 *
 */
class PlayListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list that, in placeholder mode, also holds the two inserted entries, so every index
     * here is an adapter position.
     */
    private var items: MutableList<PlayItem> = mutableListOf()
    /**
     * Adapter position of the selected row; -1 means none and lies outside items.indices, so it
     * never triggers a refresh.
     */
    private var selectedPosition = -1
    /**
     * Called with the clicked item, its adapter position, whether the ongoing row was clicked, the
     * item to continue from, and the placeholder mode flag.
     */
    private var listener: ((PlayItem, Int, Boolean, PlayItem, Boolean) -> Unit)? = null
    private var isPlaying: Boolean = false
    private var isLoading: Boolean = false
    /**
     * Chooses between the load-more look and the no-more-content look of the ongoing row.
     */
    private var hasMore = true
    /**
     * Set this before submitList, because the header and trailing entries are inserted only there,
     * while getItemViewType and onBindViewHolder read this flag on every call.
     */
    var placeholderEnabled: Boolean = false
    /**
     * Set when the ongoing row is clicked and cleared by setHasMore.
     */
    private var pendingClick = false

    companion object {
        /** More Topics部分视图类型（仅在第4项显示） */
        private const val VIEW_TYPE_MORE_TOPICS = 0
        /** 常规播放项视图类型 */
        private const val VIEW_TYPE_ITEM = 1
        /** Ongoing recommendations视图类型（列表末尾） */
        private const val VIEW_TYPE_ONGOING = 2
        /** 无播放地址的占位项视图类型 */
        private const val VIEW_TYPE_PLACEHOLDER = 3

    }

    /**
     * Example: 5 submitted items in placeholder mode give [r0, r1, r2, header, r3, r4, ongoing],
     * so position 3 returns the header type, position 6 returns the ongoing type, and each other
     * row's type depends on its play URL.
     */
    override fun getItemViewType(position: Int): Int {
        // The size test runs on the stored list, which in placeholder mode has already grown by
        // two.
        if (placeholderEnabled && items.size > 3) {
            if (position == 3) {
                return VIEW_TYPE_MORE_TOPICS
            }
            if (position == itemCount - 1 && position >= 3) {
                return VIEW_TYPE_ONGOING
            }
        }
        // An out-of-range position falls back to the regular type instead of throwing.
        val item = items.getOrNull(position) ?: return VIEW_TYPE_ITEM
        return if (item.hasPlayUrl()) VIEW_TYPE_ITEM else VIEW_TYPE_PLACEHOLDER
    }

    /**
     * Maps an index in the submitted list to an adapter position by skipping the header at 3, so 5
     * becomes 6 while 2 stays 2.
     */
    private fun adjustPosition(position: Int): Int = if (placeholderEnabled && position >= 3) position + 1 else position

    /**
     * Inflates one layout per view type, and any unknown type gets the regular row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_MORE_TOPICS -> {
                val view = inflater.inflate(LayoutIds.item_match_more_topics, parent, false)
                MoreTopicsViewHolder(view)
            }
            VIEW_TYPE_ONGOING -> {
                val view = inflater.inflate(LayoutIds.item_ongoing_recommendations, parent, false)
                OngoingViewHolder(view)
            }
            VIEW_TYPE_PLACEHOLDER -> {
                val view = inflater.inflate(LayoutIds.item_playlist_placeholder, parent, false)
                PlaceholderViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(LayoutIds.item_playlist, parent, false)
                PlayItemViewHolder(view)
            }

        }
    }

    /**
     * Each holder type gets the item at the same adapter position, so the header and ongoing
     * holders receive the inserted empty entries.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (placeholderEnabled && items.size > 3) {
            val item = items[position]
            // The second-to-last entry is the last submitted item before the trailing ongoing
            // entry (r4 in the example above), and the ongoing row passes it to the listener as
            // the point to continue from.
            val endItem = items[items.size - 2]
            val isSelected = position == selectedPosition
            when (holder) {
                is PlaceholderViewHolder -> holder.disableClick()
                is PlayItemViewHolder -> holder.bind(item, isSelected, isPlaying, isLoading)
                is MoreTopicsViewHolder -> holder.logItem(item)
                is OngoingViewHolder -> holder.bind(item, hasMore, endItem)
            }
        } else {
            // Without the extra rows only placeholder and regular holders can occur, so the other
            // two holder types are not handled here.
            val item = items[position]
            val isSelected = position == selectedPosition
            when (holder) {
                is PlaceholderViewHolder -> holder.disableClick()
                is PlayItemViewHolder -> holder.bind(item, isSelected, isPlaying, isLoading)
            }
        }
    }
    /**
     * Clears pendingClick on every call, then refreshes the last row (the ongoing row in
     * placeholder mode) only when the value flips and the list is non-empty.
     */
    fun setHasMore(hasMore: Boolean) {
        val hasChanged = this.hasMore != hasMore
        this.pendingClick = false
        this.hasMore = hasMore
        if (hasChanged && itemCount > 0) {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * 设置列表项点击监听器
     */
    fun setOnItemClickListener(listener: (PlayItem, Int, Boolean, PlayItem, Boolean) -> Unit) {
        this.listener = listener
    }

    /**
     * 视图持有者，用于渲染排名第4的"more topics"标题
     */
    inner class MoreTopicsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * 记录item信息
         */
        fun logItem(item: PlayItem) {
            // 无需具体逻辑
            Logger.log("TAG", "item $item")
        }
    }

    /**
     * Holder for items without a play URL; disableClick makes the row inert and drops any listener
     * left over from the view's earlier use.
     */
    inner class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun disableClick() {
            itemView.apply {
                isClickable = false
                isFocusable = false
                isEnabled = false
                setOnClickListener(null)
            }
        }
    }

    /**
     * 常规播放项视图持有者
     *
     * 显示播放项的标题、描述、时长、加载动画和播放状态
     *
     */
    inner class PlayItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: COUITextView = itemView.findViewById(ViewIds.tv_title)
        private val descriptionView: COUITextView = itemView.findViewById(ViewIds.tv_description)
        private val loadAnimButton: COUILoadingButton = itemView.findViewById(ViewIds.load_anim)
        private val playingAnim: EffectiveAnimationView = itemView.findViewById(ViewIds.playing_anim)
        private val durationView: COUITextView = itemView.findViewById(ViewIds.tv_duration)
        private val playContainer: LinearLayout = itemView.findViewById(ViewIds.play_container)

        /**
         * 绑定播放项数据到视图
         *
         * @param item 播放列表项
         * @param isSelected 是否为当前选中项
         * @param isPlaying 是否正在播放
         * @param isLoading 是否正在加载
         */
        fun bind(item: PlayItem, isSelected: Boolean, isPlaying: Boolean, isLoading: Boolean) {
            titleView.text = item.title
            descriptionView.text = item.desc

            // 时长显示
            if (item.duration > 0) {
                // Zero or negative durations hide the label instead of showing a formatted value.
                durationView.text = TimeUtils.formatDuration(item.duration)
                durationView.visibility = View.VISIBLE
            } else {
                durationView.visibility = View.GONE
            }

            // 根据播放状态更新UI
            when {
                // 正在加载状态
                isSelected && isLoading -> {
                    // Loading takes precedence over playing when both flags are true, because this
                    // branch is tested first, and only the selected row shows either state.
                    playContainer.visibility = View.GONE
                    playingAnim.r()
                    playingAnim.visibility = View.GONE
                    loadAnimButton.visibility = View.VISIBLE
                    loadAnimButton.switchToLoadingState()
                    titleView.setTextColor(itemView.context.getColor(ColorResourceIds.playing_text_color))
                    descriptionView.setTextColor(itemView.context.getColor(ColorResourceIds.playing_text_color))
                    itemView.setBackgroundColor(itemView.context.getColor(ColorResourceIds.playing_item_background))
                }
                // 正在播放状态
                isSelected && isPlaying -> {
                    playContainer.visibility = View.GONE
                    loadAnimButton.visibility = View.GONE
                    loadAnimButton.resetButtonState()
                    playingAnim.visibility = View.VISIBLE
                    playingAnim.s()
                    titleView.setTextColor(itemView.context.getColor(ColorResourceIds.playing_text_color))
                    descriptionView.setTextColor(itemView.context.getColor(ColorResourceIds.playing_text_color))
                    itemView.setBackgroundColor(itemView.context.getColor(ColorResourceIds.playing_item_background))
                }
                // 默认状态
                else -> {
                    // Every branch sets all visibilities, text colours and the background, because
                    // a recycled holder would otherwise keep the previous row's look.
                    loadAnimButton.visibility = View.GONE
                    loadAnimButton.resetButtonState()
                    playingAnim.r()
                    playingAnim.visibility = View.GONE
                    playContainer.visibility = View.VISIBLE
                    titleView.setTextColor(itemView.context.getColor(ColorResourceIds.text_title_color))
                    descriptionView.setTextColor(itemView.context.getColor(ColorResourceIds.text_description_color))
                    itemView.setBackgroundColor(itemView.context.getColor(ColorResourceIds.play_list_background))
                }
            }

            // 设置点击监听器
            itemView.setOnClickListener {
                // The position is read when the click happens rather than captured at bind time,
                // so it reflects later inserts or moves, and NO_POSITION means the row is being
                // removed.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // This is an adapter position, so in placeholder mode rows after the header
                    // arrive one higher than their index in the submitted list; false marks a
                    // regular click, and the item is passed twice.
                    listener?.invoke(item, pos, false, item, placeholderEnabled)
                }
            }
            // The play container makes the same call, so tapping it acts like tapping the row.
            playContainer.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    listener?.invoke(item, pos, false, item, placeholderEnabled)
                }
            }
        }
    }

    /**
     * 列表末尾"继续推荐"项的视图持有者
     */
    inner class OngoingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holder for the trailing row, which either offers more recommendations or states that
         * there is no more content.
         */
        private val loadMoreContainer: RelativeLayout = itemView.findViewById(ViewIds.rl_load_more)
        private val titleView: COUITextView = itemView.findViewById(ViewIds.tv_title)
        private val actionButton: ImageView = itemView.findViewById(ViewIds.btn_load_more)
        private val loadingButton: COUILoadingButton = itemView.findViewById(ViewIds.playing_anim)

        /**
         * 绑定占位数据到视图
         *
         * @param item 播放列表项
         * @param hasMore 是否有更多内容
         * @param endItem 最后一个播放项（列表倒数第二项）
         */
        fun bind(item: PlayItem, hasMore: Boolean, endItem: PlayItem) {
            if (hasMore) {
                loadMoreContainer.visibility = View.VISIBLE
                titleView.visibility = View.VISIBLE
                titleView.text = itemView.context.getString(StringResources.ongoing_recommendations)
                actionButton.visibility = View.VISIBLE
                loadingButton.resetButtonState()
                loadingButton.visibility = View.GONE
                itemView.isEnabled = true
                // The listener is set again on each bind with the current item and endItem, so it
                // never fires with data from an earlier bind.
                itemView.setOnClickListener {
                    val pos = bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        pendingClick = true
                        // true tells the listener this is a load-more request, and endItem, rather
                        // than the clicked empty entry, marks where to continue.
                        listener?.invoke(item, pos, true, endItem, placeholderEnabled)
                    }
                }

            } else {
                loadMoreContainer.visibility = View.VISIBLE
                titleView.visibility = View.VISIBLE
                titleView.text = itemView.context.getString(StringResources.no_more_content)
                actionButton.visibility = View.GONE
                loadingButton.resetButtonState()
                loadingButton.visibility = View.GONE
                // Disabling the view keeps a listener set by an earlier hasMore bind from firing,
                // since that listener is not removed here.
                itemView.isEnabled = false
            }
        }

    }

    /**
     * 检查列表项是否有播放URL
     *
     * @return 如果有播放URL返回true，否则返回false
     */
    private fun PlayItem.hasPlayUrl(): Boolean {
        // Rows whose playUrl is empty become placeholder rows.
        return this.playUrl.isNotEmpty()
    }

    /**
     * 获取列表项数量
     *
     * @return 列表项总数
     */
    override fun getItemCount(): Int = items.size

    /**
     * 提交新的列表数据
     *
     * @param newItems 新的列表数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(newItems: List<PlayItem>) {
        if (placeholderEnabled) {
            // The input is copied, so later changes to the caller's list do not reach the adapter;
            // with more than 3 items, one empty entry goes in at index 3 and another at the end,
            // so 5 items become 7 rows, while 3 or fewer get no extra rows.
            this.items = newItems.toMutableList()
            if (items.size > 3) {
                // 第4个索引位置（索引3）
                items.add(3, PlayItem())
                // 添加到列表末尾
                items.add(PlayItem())
            }
        } else {
            this.items = newItems.toMutableList()
        }
        // Every row is rebound, because the insertions shift positions and no finer set of changes
        // is computed.
        notifyDataSetChanged()
    }

    /**
     * 更新选中项状态
     *
     * 控制播放状态变化时的UI更新，包括选中项的切换、播放状态更新和加载状态更新
     *
     * @param position 选中项位置
     * @param isPlaying 是否正在播放
     * @param isLoading 是否正在加载
     */
    fun updateSelection(position: Int, isPlaying: Boolean, isLoading: Boolean) {
        // The caller passes an index in the submitted list, which is converted to an adapter
        // position before being compared with selectedPosition.
        val adjustPosition = adjustPosition(position)
        val previousSelection = selectedPosition
        val selectionChanged = previousSelection != adjustPosition
        // A change in playing or loading alone still requires the selected row to be redrawn.
        val stateChanged = this.isPlaying != isPlaying || this.isLoading != isLoading

        // Nothing changed, so no row is refreshed.
        if (!selectionChanged && !stateChanged) {
            return
        }

        // State is stored before the empty check, so a later submitList shows the new selection
        // and flags.
        selectedPosition = adjustPosition
        this.isPlaying = isPlaying
        this.isLoading = isLoading

        if (items.isEmpty()) {
            return
        }

        // The old row is redrawn first to clear its highlight, and -1 or an index past the end of
        // the list is skipped.
        if (previousSelection in items.indices) {
            notifyItemChanged(previousSelection)
        }

        // Example: in placeholder mode with row 2 selected, updateSelection(4, true, false) maps 4
        // to 5 and refreshes rows 2 and 5; with the same index and only a new state, the selected
        // row is refreshed again.
        if (selectionChanged && adjustPosition in items.indices) {
            notifyItemChanged(adjustPosition)
        } else if (!selectionChanged) {
            notifyItemChanged(adjustPosition)
        }
    }

    /**
     * 检查是否正在播放
     *
     * @return 如果正在播放返回true，否则返回false
     */
    fun isPlaying(): Boolean = isPlaying

    /**
     * 检查是否正在加载
     *
     * @return 如果正在加载返回true，否则返回false
     */
    fun isLoading(): Boolean = isLoading

    /**
     * 获取当前选中项位置
     *
     * @return 当前选中项位置
     */
    fun getSelectedPosition(): Int = selectedPosition
}
