/*
 * Renders a news widget card: a header with a play button and summary line, a fixed-height list of
 * news items, and loading, error and no-permission panels, of which setViewState shows one at a
 * time. The host pushes data through setData, the playing item through setPlay, and play, loading
 * or paused state through setPlayingState, and it receives user actions through the listener
 * setters. Each list item's on-screen time is tracked in impressionTimes. Timing starts when more
 * than half of the item is visible and is reported when the item leaves view, the data changes,
 * the view detaches or the window loses focus. The RecyclerView cannot scroll, so its height is
 * set by hand to the sum of its children plus spacing after data or layout changes.
 */
package com.oplus.shortcuts.news.widget.board

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.LightOsChecker
import app.content.PressFeedbackHelper
import app.image.ImageLoader
import logging.Logger
import com.coloros.shortcuts.R
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.garberex.appcompat.button.COUILoadingButton
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.textview.COUITextView
import com.oplus.anim.EffectiveAnimationView
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.news.NetworkChecker
import com.oplus.shortcuts.news.board.HotTagEnum
import com.oplus.shortcuts.news.entity.ContentItem
import com.oplus.shortcuts.news.model.NewsDataModel
import com.oplus.shortcuts.news.widget.loading.PelbeTixGradientLoadingView
import com.oplus.shortcuts.player.stat.StatHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 卡片自定义view
 */
internal class NewsWidgetContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    View.OnAttachStateChangeListener,
    ViewTreeObserver.OnWindowFocusChangeListener {
    private var attached = false
    private var newsList: List<ContentItem>? = null
    private var imageLoader: ImageLoader
    private var playButtonListener: (() -> Unit)? = null
    private var listClickListener: ((String?) -> Unit)? = null
    private var prefersClickListener: (() -> Unit)? = null
    private var reloadClickListener: (() -> Unit)? = null
    private var noPermissionListener: (() -> Unit)? = null
    private val adapter = ContentAdapter()
    private var listItemClickListener: ((String?, String) -> Unit)? = null

    // 记录曝光开始时间 key: 新闻项 value: 开始统计时间
    private val impressionTimes = ConcurrentHashMap<ContentItem, Long>()

    // 列表图标尺寸（懒加载）
    private val listItemIconSizePx by lazy {
        (42 * resources.displayMetrics.density).toInt()
    }

    /**
     * Root clickable area of the card. Taps on it open the full list unless the loading panel is
     * showing.
     */
    private val contentView: View
    private val titleText: COUITextView
    private val summaryText: COUITextView
    private val playButtonLayout: LinearLayout
    private val lottieView: EffectiveAnimationView
    private val loadAnimButton: COUILoadingButton
    private val playButtonIcon: ImageView
    private val preferLayout: LinearLayout
    private val moreNewsLayout: LinearLayout

    private val noPermissionAction: View
    private val errorAction: View
    private val recyclerView: COUIRecyclerView
    private val loadingLayout: View
    private val gradientLoadingView: PelbeTixGradientLoadingView
    private val noPermissionLayout: View
    private val normalLayout: View
    private val errorLayout: View
    /**
     * Both colours are resolved once from theme attributes at construction, so a later theme
     * change does not update them until the view is recreated.
     */
    private val defaultTextColor = COUIContextUtil.getAttrColor(context, CouiColorAttrs.couiColorLabelPrimary, 0)
    private val secondaryTextColor = COUIContextUtil.getAttrColor(context, CouiColorAttrs.couiColorLabelSecondary, 0)
    private val defaultListenText: COUITextView
    /**
     * Shared formatter that formatRelativeTime uses to parse each item's updateTime string in the
     * device default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Registering the focus listener here, and removing it on detach, keeps the listener count to
     * one for each attach cycle.
     */
    override fun onViewAttachedToWindow(v: View) {
        Logger.d(TAG, "View attached to window")
        attached = true
        viewTreeObserver.addOnWindowFocusChangeListener(this)
    }

    /**
     * Detaching flushes every running impression timer, so items do not keep accumulating time
     * while the card is off screen.
     */
    override fun onViewDetachedFromWindow(v: View) {
        Logger.d(TAG, "View detached from window")
        attached = false
        viewTreeObserver.removeOnWindowFocusChangeListener(this)
        reportAllImpressions("View detached")
    }

    /**
     * Views are looked up right after inflating with attachToRoot=true. Every non-null view field
     * must be assigned in this block, before refreshUi at its end touches them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ai_news_content_view, this, true)

        // contentView
        contentView = findViewById(R.id.content)
        titleText = findViewById(R.id.title_text)
        summaryText = findViewById(R.id.summary_text)
        playButtonLayout = findViewById(R.id.play_button_layout)
        lottieView = findViewById(R.id.lottie_view)
        loadAnimButton = findViewById(R.id.load_anim)
        playButtonIcon = findViewById(R.id.play_button)
        noPermissionAction = findViewById(R.id.no_permission_action)
        errorAction = findViewById(R.id.error_action)
        recyclerView = findViewById(R.id.recycler_view)
        loadingLayout = findViewById(R.id.loading_layout)
        gradientLoadingView = findViewById(R.id.gradient_loading_view)
        noPermissionLayout = findViewById(R.id.no_permission_layout)
        normalLayout = findViewById(R.id.normal_layout)
        errorLayout = findViewById(R.id.error_layout)
        preferLayout = findViewById(R.id.tv_prefers)
        moreNewsLayout = findViewById(R.id.tv_more_news)
        // The helper is constructed only for its side effect on the passed layout; the instance is
        // not kept.
        PressFeedbackHelper(preferLayout)
        PressFeedbackHelper(moreNewsLayout)

        val tvMore = findViewById<COUITextView>(R.id.moreNewsTv)
        val tvPrefer = findViewById<COUITextView>(R.id.preferTv)
        // The more and prefer labels are capped at 16dp and the summary at 12dp. At fontScale 1.0
        // the summary gets min(14, 12) = 12.
        setAdaptiveTextSize(tvMore, 16f)
        setAdaptiveTextSize(tvPrefer, 16f)
        setAdaptiveTextSize(summaryText, 12f)

        defaultListenText = findViewById(R.id.default_listen_textview)
        setAdaptiveTextSize(defaultListenText, 16f)

        // Order matters. The global-layout listener is added before the adapter is set, and it
        // skips every pass until the adapter exists.
        setupNonScrollingRecyclerView(recyclerView)
        recyclerView.layoutManager = ContentLayoutManager(context)
        recyclerView.adapter = adapter
        // A 20dp gap goes below every item. updateRecyclerHeight adds the same 20dp for each item
        // when it sizes the list.
        recyclerView.addItemDecoration(SpacingItemDecoration(dpToPx(20), false))

        // While loading, the card ignores taps, so the host is never asked to open a list that has
        // no data yet. The callback gets the first item's taskId, or null when the list is empty.
        contentView.setOnClickListener {
            if (loadingLayout.isVisible) {
                Logger.d(TAG, "loadingView is visible, not invoke listClickListener")
                return@setOnClickListener
            }
            listClickListener?.invoke(newsList?.firstOrNull()?.taskId)
        }

        titleText.setOnClickListener {
            listClickListener?.invoke(newsList?.firstOrNull()?.taskId)
        }

        // 设置播放按钮点击监听器
        playButtonIcon.setOnClickListener {
            // The play icon, the listen label and the whole play-button layout all fire the same
            // callback, so a tap anywhere on the button acts the same way.
            playButtonListener?.invoke()
        }

        defaultListenText.setOnClickListener {
            playButtonListener?.invoke()
        }

        playButtonLayout.setOnClickListener {
            playButtonListener?.invoke()
        }

        // The loading panel and its animation view take taps without acting on them. This keeps
        // taps from reaching contentView behind them.
        loadingLayout.setOnClickListener {
            // 消费点击，不做处理
        }

        gradientLoadingView.setOnClickListener {
            // 消费点击，不做处理
        }

        noPermissionAction.setOnClickListener {
            noPermissionListener?.invoke()
        }
        noPermissionLayout.setOnClickListener {
            noPermissionListener?.invoke()
        }

        // Retry clears the list before showing loading. The loading timeout therefore sees an
        // empty list and can switch back to error if reload brings nothing within 10 s.
        errorAction.setOnClickListener {
            newsList = null
            setViewState(STATE_LOADING)
            reloadClickListener?.invoke()
        }

        preferLayout.setOnClickListener {
            prefersClickListener?.invoke()
        }

        moreNewsLayout.setOnClickListener {
            listClickListener?.invoke(newsList?.firstOrNull()?.taskId)
        }

        // 设置标题
        titleText.text = context.getString(R.string.ai_news_widget_title)

        // 初始化图片加载器
        imageLoader = ImageLoaderImpl(context, this)
        // 设置默认状态
        refreshUi(false, true)

        // One-shot listener: it removes itself on the first global layout and then runs an initial
        // impression check only if the view is actually shown.
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (isShown) {
                        Logger.d(TAG, "Initial layout complete, trigger impression check")
                        checkImpression("viewTreeObserver OnGlobalLayout first pass")
                    }
                }
            }
        )

        // Attach and detach events from now on drive the focus-listener registration and the
        // impression flush.
        addOnAttachStateChangeListener(this)
    }

    /**
     * Focus loss flushes all timers. Regaining focus re-scans visible children so timing starts
     * again for items still on screen.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        Logger.d(TAG, "Window focus changed: $hasWindowFocus")
        attached = hasWindowFocus
        if (!hasWindowFocus) {
            reportAllImpressions("Window focus lost")
        } else {
            checkImpression("onWindowFocusChanged")
        }
    }

    /**
     * 设置新闻数据
     */
    fun setData(data: List<ContentItem>?) {
        // 在设置新数据之前，先上报所有已经曝光的内容
        reportAllImpressions("Data updated", data)
        // The summary is rebuilt only for non-empty data. For empty or null data the old summary
        // text is left as it is.
        CommonCoroutine.refreshUX {
            if (!data.isNullOrEmpty()) {
                summaryText.text =
                    context.getString(R.string.ai_news_ai_summary, data.size, estimateReadTimeMinutes(data))
                val oldItemCount = adapter.itemCount
                // The first fill after an empty state uses a full refresh. Later updates go
                // through DiffUtil, so unchanged rows keep their views.
                if (oldItemCount == 0) {
                    Logger.d(TAG, "Full update: oldItemCount=$oldItemCount, newItemCount=${data.size}")
                    newsList = data
                    adapter.notifyDataSetChanged()
                } else {
                    Logger.d(TAG, "Incremental update: oldItemCount=$oldItemCount, newItemCount=${data.size}")
                    applyDiffUpdate(data)
                }
            } else {
                // Null or empty data empties the adapter, so getItemCount returns 0.
                newsList = null
                adapter.notifyDataSetChanged()
            }
            Logger.d(TAG, "setData: ${data?.size}")
            // Posted so the new children have been laid out before their heights are summed and
            // their visibility is measured.
            post {
                updateRecyclerHeight()
                if (isShown) {
                    Logger.d(TAG, "Data updated, trigger impression check")
                    checkImpression("setData ${data?.size}")
                }
            }
        }
    }

    /**
     * 设置播放按钮点击事件
     */
    fun setPlayButtonListener(listener: () -> Unit) {
        playButtonListener = listener
    }

    /**
     * 设置默认的播放状态UI
     */
    fun refreshUi(isPlaying: Boolean, isInit: Boolean) {
        Logger.d(TAG, "refreshUi isPlaying:$isPlaying isInit:$isInit")
        // The header play button is reset to its idle look first; setPlayingState below then
        // applies the real state.
        playButtonLayout.setBackgroundResource(R.drawable.ai_news_round_bg)
        playButtonIcon.setImageResource(R.drawable.ai_news_icon_play)
        // All bound rows are rebound without a payload, so each row runs the full bind and picks
        // up the current isPlaying style.
        var itemCount = adapter.itemCount
        if (itemCount > 0) {
            adapter.notifyItemRangeChanged(0, itemCount)
        }
        post {
            updateRecyclerHeight()
        }
        setPlayingState(isPlaying)
        // Only the first call (isInit) picks the starting panel: loading if
        // NewsDataModel.checkAgreeStatement() is true, otherwise no-permission.
        if (isInit) {
            if (NewsDataModel.checkAgreeStatement()) {
                setViewState(STATE_LOADING)
            } else {
                setViewState(STATE_NO_PERMISSION)
            }
        }
    }

    /**
     * Handles three header states. Playing shows the pause icon and an animation, or on light OS a
     * playing label instead. Not playing with isInit shows the loading button. Otherwise the
     * paused state shows the play icon and the default listen tip.
     */
    fun setPlayingState(isPlaying: Boolean, isInit: Boolean = false) {
        CommonCoroutine.refreshUX {
            if (isPlaying) {
                playButtonIcon.setImageResource(R.drawable.ai_news_icon_pause)
                loadAnimButton.visibility = View.GONE
                loadAnimButton.resetButtonState()
                // On light OS the animation view stays hidden and a text label takes its place
                // while playing.
                if (LightOsChecker.isLightOs) {
                    lottieView.r()
                    lottieView.visibility = View.GONE
                    defaultListenText.setText(R.string.ai_news_light_os_playing_label)
                    defaultListenText.visibility = View.VISIBLE
                } else {
                    defaultListenText.visibility = View.GONE
                    lottieView.visibility = View.VISIBLE
                    lottieView.s()
                }
            } else { // 分为暂停播放和加载中两种状态
                // isInit with isPlaying=false is the loading case: the pause icon plus a spinning
                // loading button while playback starts.
                if (isInit) {
                    playButtonIcon.setImageResource(R.drawable.ai_news_icon_pause)
                    defaultListenText.visibility = View.GONE
                    lottieView.r()
                    lottieView.visibility = View.GONE
                    loadAnimButton.visibility = View.VISIBLE
                    loadAnimButton.switchToLoadingState()
                } else {
                    playButtonIcon.setImageResource(R.drawable.ai_news_icon_play)
                    loadAnimButton.visibility = View.GONE
                    loadAnimButton.resetButtonState()
                    lottieView.r()
                    lottieView.visibility = View.GONE
                    defaultListenText.setText(R.string.ai_news_listen_default_tips)
                    defaultListenText.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Marks the item at index as playing and clears the flag on all others. An index outside the
     * list, such as -1, clears every flag and notifies only the old position.
     */
    fun setPlay(index: Int) {
        CommonCoroutine.refreshUX {
            Logger.d(TAG, "setPlay: $index ${newsList?.size}")
            newsList?.let { list ->
                val oldPlayingIndex = list.indexOfFirst { it.isPlaying }
                // Nothing changes when the requested item is already the playing one; this avoids
                // a rebind and a restarted gradient.
                if (oldPlayingIndex != index) {
                    // Items are copied rather than changed in place. Each running impression start
                    // time moves from the old item to its copy, so later lookups and removals by
                    // the new list's items still find it.
                    val newList =
                        list.mapIndexed { i, item ->
                            item.copy(isPlaying = i == index).also { copied ->
                                impressionTimes.remove(item)?.let { impressionTimes[copied] = it }
                            }
                        }
                    newsList = newList

                    // Only the two affected rows are notified, with a payload, so only their title
                    // style is redrawn and not the whole row.
                    if (oldPlayingIndex >= 0) {
                        // 刷新老位置
                        adapter.notifyItemChanged(oldPlayingIndex, PAYLOAD_PLAYING_STATE)
                    }
                    if (index >= 0 && index < newList.size) {
                        // 刷新新位置
                        adapter.notifyItemChanged(index, PAYLOAD_PLAYING_STATE)
                    }
                }
            }
        }
    }

    /**
     * Both divisions round up to whole numbers, because the dividend's scale is 0. Example: titles
     * plus briefs of 500 characters give 500000 / 4.6 = 108695.65, rounded to 108696; then 108696
     * / 60000 = 1.81, rounded to 2 minutes.
     */
    private fun estimateReadTimeMinutes(data: List<ContentItem>): Long {
        return if (data.isEmpty()) {
            0L
        } else {
            val totalWords = data.sumOf {
                it.title.length + it.brief.length
            }
            (
                BigDecimal(totalWords * 1000L)
                    .divide(BigDecimal("4.6"), RoundingMode.UP)
                    .divide(BigDecimal(60 * 1000L), RoundingMode.UP)
                ).toLong()
        }
    }

    /**
     * 为标题设置从蓝色到紫色的线性渐变 Shader。
     *
     * 渐变宽度取自 View 的布局宽度，因此应在 View 完成布局后调用。
     * 当 `tag` 不为 true 时仅记录日志并取消设置。
     *
     * @param targetView 需要应用渐变 Shader 的目标 View（通常为 TextView / COUITextView）。
     */
    private fun applyTextGradient(targetView: TextView) {
        // The tag is set to true by setPlayingStyle and cleared by onViewRecycled. A gradient
        // deferred to a later layout is therefore skipped if the row has stopped playing or been
        // recycled by then.
        if (targetView.tag == true) {
            val colors = intArrayOf(
                Color.parseColor("#0FA7FF"),
                Color.parseColor("#3D8BFF"),
                Color.parseColor("#BE5DFF"),
                Color.parseColor("#CCFF5447")
            )
            // Each colour stop lines up with one entry here: the first at the left edge, then at
            // 40% and 70% of the width, and the last at the right edge.
            val positions = floatArrayOf(0f, 0.4f, 0.7f, 1f)
            // The gradient runs horizontally from x=0 to the current view width. A width read
            // before layout would give a degenerate gradient, which is why setTextGradient waits
            // for layout.
            val shader = LinearGradient(
                0f, 0f,
                targetView.width.toFloat(), 0f,
                colors,
                positions,
                Shader.TileMode.CLAMP
            )
            targetView.paint.shader = shader
            targetView.invalidate()
        } else {
            Logger.d(TAG, "applyTextGradient cancelled: tag=${targetView.tag}")
        }
    }

    /**
     * 设置ViewState
     */
    fun setViewState(state: Int) {
        // Any code not listed below, including STATE_NO_PERMISSION, falls into the else branch and
        // shows the no-permission panel.
        Logger.d(TAG, "setViewState: $state")
        CommonCoroutine.refreshUX {
            when (state) {
                STATE_NORMAL -> {
                    Logger.d(TAG, "setViewState: NORMAL")
                    hideAllStateViews()
                    normalLayout.visibility = View.VISIBLE
                }

                // No data is shown as the error panel when there is no network, and otherwise as
                // loading. Unlike STATE_LOADING, this path does not schedule the timeout.
                STATE_NO_DATA -> {
                    Logger.d(TAG, "setViewState: NO_DATA")
                    if (!NetworkChecker.isNetworkAvailable(context)) {
                        Logger.d(TAG, "setViewState: NETWORK_ERROR")
                        hideAllStateViews()
                        errorLayout.visibility = View.VISIBLE
                    } else {
                        hideAllStateViews()
                        loadingLayout.visibility = View.VISIBLE
                        gradientLoadingView.startAnimation()
                    }
                }

                // Repeated loading calls do not restart the animation, but each call pushes the 10
                // s error timeout forward by removing and re-posting it.
                STATE_LOADING -> {
                    Logger.d(TAG, "setViewState: STATE_LOADING")
                    // 只有在不是加载状态时才执行视图切换
                    if (loadingLayout.visibility != View.VISIBLE) {
                        hideAllStateViews()
                        loadingLayout.visibility = View.VISIBLE
                        gradientLoadingView.startAnimation()
                    }
                    Logger.d(TAG, "show error view after loading $LOADING_TIMEOUT")
                    // 移除之前的超时任务
                    removeCallbacks(loadingTimeoutRunnable)
                    // 设置新的timeout
                    postDelayed(loadingTimeoutRunnable, LOADING_TIMEOUT)
                }

                // Network and generic errors share the same error panel and retry action.
                STATE_NETWORK_ERROR, STATE_ERROR -> {
                    Logger.d(TAG, "setViewState: NETWORK_ERROR")
                    hideAllStateViews()
                    errorLayout.visibility = View.VISIBLE
                }

                else -> {
                    Logger.d(TAG, "setViewState: not defined ($state)")
                    hideAllStateViews()
                    noPermissionLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Called before every panel switch, so exactly one of the four panels is visible afterwards
     * and the loading animation is stopped unless it is restarted.
     */
    private fun hideAllStateViews() {
        loadingLayout.visibility = View.GONE
        noPermissionLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
        normalLayout.visibility = View.GONE
        gradientLoadingView.stopAnimation()
    }

    /**
     * 加载超时后切换到错误状态
     */
    private val loadingTimeoutRunnable = Runnable {
        // Runs LOADING_TIMEOUT ms after the last STATE_LOADING call. It switches to error only if
        // loading is still showing and no news arrived in the meantime.
        Logger.d(TAG, "check and replace loading view to error view. loadingView.isVisible:${loadingLayout.isVisible} newsList.isNullOrEmpty:${newsList.isNullOrEmpty()}")
        if (loadingLayout.visibility == View.VISIBLE && newsList.isNullOrEmpty()) {
            setViewState(STATE_ERROR)
        }
    }

    /**
     * 设置新闻列表点击监听器
     */
    fun setListClickListener(listener: (String?) -> Unit) {
        listClickListener = listener
    }

    fun setPrefersClickListener(listener: () -> Unit) {
        prefersClickListener = listener
    }

    /**
     * 设置单个新闻项点击监听器
     * @param listener 点击回调 (topicId, taskId)  -> Unit
     */
    fun setListItemClickListener(listener: (topicId: String?, taskId: String) -> Unit) {
        // The callback receives the tapped item's topicId and taskId, as bound in
        // ContentViewHolder.bind.
        listItemClickListener = listener
    }

    /**
     * The view holders read this field at bind time, so a new loader applies to rows bound after
     * this call; rows already bound keep their loaded images.
     */
    fun setImageLoader(loader: ImageLoader) {
        Logger.i(TAG, "setImageLoader: $loader")
        imageLoader = loader
    }

    fun setOnReloadClickListener(listener: () -> Unit) {
        reloadClickListener = listener
    }

    fun setOnNoPermissionListener(listener: () -> Unit) {
        noPermissionListener = listener
    }

    /**
     * Up to 10 off-screen views are kept for reuse. The fixed-size flag is safe here because the
     * list's size is set by hand through updateRecyclerHeight.
     */
    private fun setupNonScrollingRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(10)
            // 添加布局完成监听
            viewTreeObserver.addOnGlobalLayoutListener(NonScrollingLayoutListener(this))
        }
    }

    /**
     * newsList must be replaced before dispatchUpdatesTo. The adapter reads newsList for counts
     * and binds while the updates are dispatched. Moves are not detected.
     */
    private fun applyDiffUpdate(newData: List<ContentItem>) {
        val oldList = newsList ?: emptyList()
        val newList = newData
        val diffCallback = ContentDiffCallback(oldList, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback, false)
        newsList = newData
        diffResult.dispatchUpdatesTo(adapter)
    }

    // 根据子项高度和间距更新 RecyclerView 高度
    private fun updateRecyclerHeight() {
        // 计算所有item的总高度和间距
        val totalHeight = (0 until recyclerView.childCount)
            .sumOf { recyclerView.getChildAt(it).height }
        // This matches the 20dp bottom offset that SpacingItemDecoration adds for each item.
        // Example: 3 children of 100px at density 3 give 300 + 3 * 60 = 480px.
        val totalSpacing = recyclerView.adapter?.itemCount?.times(dpToPx(20)) ?: 0
        val newHeight = totalHeight + totalSpacing
        // 更新 recyclerView 高度
        val layoutParams = recyclerView.layoutParams
        // Layout params are reassigned only when the height really changes, which avoids a
        // needless relayout pass.
        if (layoutParams.height != newHeight) {
            layoutParams.height = newHeight
            recyclerView.layoutParams = layoutParams
        }
    }

    /**
     * The size is computed from fontScale and applied in dp, so the system font scale is applied
     * once and not again on top.
     */
    private fun setAdaptiveTextSize(textView: TextView, maxSp: Float) {
        val base = 14f // 默认字体大小
        val scale = resources.configuration.fontScale
        val scaledSp = base * scale
        // Example: fontScale 1.3 gives 14 * 1.3 = 18.2, which exceeds a 16 cap, so 16dp is used.
        // fontScale 1.0 gives 14dp under that cap.
        if (scaledSp > maxSp) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, maxSp)
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledSp)
        }
    }

    /**
     * 内容项适配器
     */
    private inner class ContentAdapter : RecyclerView.Adapter<ContentViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.ai_news_item_content,
                parent,
                false
            )
            return ContentViewHolder(view).also { vh ->
                vh.getTitleView().setDefaultColor()
            }
        }

        /**
         * Payload binds only restyle the title for the playing state. Any bind without a payload
         * runs the full bind.
         */
        override fun onBindViewHolder(
            holder: ContentViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                // A position beyond the current list is ignored here rather than read.
                val item = newsList?.get(position) ?: return
                if (payloads.contains(PAYLOAD_PLAYING_STATE)) {
                    holder.setPlayingStyle(item.isPlaying)
                }
            }
        }

        /**
         * Clearing the tag cancels any pending gradient on this title, and the colour reset stops
         * a gradient or playing style from leaking into the next item bound here.
         */
        override fun onViewRecycled(holder: ContentViewHolder) {
            super.onViewRecycled(holder)
            holder.getTitleView().tag = null
            holder.getTitleView().setDefaultColor()
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            val item = newsList?.get(position) ?: return
            holder.bind(item)
        }

        override fun getItemCount(): Int {
            return newsList?.size ?: 0
        }
    }

    /**
     * 内容项ViewHolder
     */
    private inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.icon)
        private val titleView: COUITextView = itemView.findViewById(R.id.item_title)
        private val tagView: COUITextView = itemView.findViewById(R.id.pelbetixTag)
        private val timeView: COUITextView = itemView.findViewById(R.id.newsTime)
        private val hotTagView: ImageView = itemView.findViewById(R.id.hot_tag)

        /**
         * The click listener is set again on every bind, so it always reports the item currently
         * shown in this row.
         */
        fun bind(item: ContentItem) {
            itemView.setOnClickListener {
                listItemClickListener?.invoke(item.topicId, item.taskId)
            }

            loadIcon(icon, item.icon)
            titleView.text = item.title

            updateHotTag(item)
            setPlayingStyle(item.isPlaying)
            // The tag label is the part of topicId before its first '-'. Example: "abc-42" shows
            // "abc".
            val tagText = item.topicId.substring(0, item.topicId.indexOf("-"))
            tagView.text = tagText
            // Shown as a relative age computed from updateTime when the row is bound; it does not
            // refresh on its own afterwards.
            timeView.text = formatRelativeTime(item.updateTime)
            tagView.setDefaultColor()
            timeView.setTextColor(secondaryTextColor)
        }

        /**
         * An empty URL shows the placeholder without calling the loader.
         */
        fun loadIcon(imageView: ImageView, iconUrl: String) {
            if (iconUrl.isEmpty()) {
                imageView.setImageResource(R.drawable.ai_news_placeholder)
                return
            }

            imageLoader.load(iconUrl, imageView)
        }

        /**
         * The icon is made visible first and hidden again only when hotTags matches none of the
         * three known values.
         */
        private fun updateHotTag(item: ContentItem) {
            hotTagView.visibility = VISIBLE
            val value = item.hotTags
            when (value) {
                HotTagEnum.NEW.value -> {
                    hotTagView.setImageResource(R.drawable.hot_tag_new)
                }
                HotTagEnum.HOT.value -> {
                    hotTagView.setImageResource(R.drawable.hot_tag_hot)
                }
                HotTagEnum.POPULAR.value -> {
                    hotTagView.setImageResource(R.drawable.hot_tag_popular)
                }
                else -> {
                    hotTagView.visibility = GONE
                }
            }
        }
        fun getTitleView(): COUITextView = titleView
        /**
         * The tag stores the playing flag for the deferred gradient check. When the item stops
         * playing, the shader is cleared first, because a paint shader would otherwise keep
         * drawing the gradient over the new text colour.
         */
        fun setPlayingStyle(isPlaying: Boolean) {
            titleView.tag = isPlaying
            if (isPlaying) {
                titleView.setTextGradient()
                titleView.setTextAppearance(R.style.playingText)
            } else {
                titleView.paint.shader = null
                titleView.setTextAppearance(R.style.normalText)
                titleView.setDefaultColor()
            }
        }
    }

    /**
     * One-shot layout listener. It removes itself on the first layout change and then tries the
     * gradient, which still applies only if the title's tag is true.
     */
    private inner class TextGradientLayoutListener(private val titleView: TextView) :
        View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Fires on the next layout, applies the gradient and then removes itself.
            v?.removeOnLayoutChangeListener(this)
            applyTextGradient(titleView)
        }
    }

    /**
     * One-shot listener that sizes the list on the first global layout after an adapter is
     * attached.
     */
    private inner class NonScrollingLayoutListener(private val recyclerView: RecyclerView) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (recyclerView.adapter == null) {
                return
            }
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            updateRecyclerHeight()
        }
    }

    /**
     * 不可滚动的列表布局管理器
     */
    private class ContentLayoutManager(
        context: Context
    ) : LinearLayoutManager(context) {
        /**
         * With vertical scrolling off, every item must be laid out in place, which is why the list
         * height is set by hand.
         */
        override fun canScrollVertically(): Boolean = false
    }

    /**
     * Flushes every running timer. Reported entries, and any whose topicId appears in the incoming
     * data, are dropped from impressionTimes, so the new list starts timing again from its next
     * check.
     */
    private fun reportAllImpressions(
        reason: String,
        data: List<ContentItem>? = null
    ) {
        Logger.d(TAG, "Reporting all impressions due to: $reason")

        // The end time is taken here, on the caller's thread, so durations stop at the flush and
        // not at whenever the IO coroutine runs.
        val currentTime = System.currentTimeMillis()
        // Entries reported here, and those whose topicId appears in the incoming data, are
        // cleared afterwards.
        val newTopicIds = data?.map { it.topicId }?.toSet() ?: setOf()
        val packageName = context.packageName
        // The keys are snapshotted first so the map can change during iteration without affecting
        // the list of items to report.
        val impressions = impressionTimes.keys.toList().mapNotNull { item ->
            val startTime = impressionTimes[item] ?: return@mapNotNull null
            if (startTime > 0) {
                item to startTime
            } else {
                null
            }
        }

        // Stats are sent off the caller's thread. The task uses only the snapshot pairs, the end
        // time and the package name, and does not read the map.
        CommonCoroutine.multiScope.launch(
            Dispatchers.IO
        ) {
            for ((item, startTime) in impressions) {
                val duration = currentTime - startTime
                Logger.d(TAG, "Reporting impression: ${item.topicId}, duration=$duration")
                StatHelper.statCommon(
                    "event_ab_topic_impressions",
                    mapOf(
                        "from" to packageName,
                        "task_id" to item.taskId,
                        "topic_id" to item.topicId,
                        "type" to "0",
                        "duration" to duration.toString()
                    )
                )
            }
        }

        // 清理已处理的ID和它们的显示时间
        impressionTimes.entries.removeAll { entry ->
            newTopicIds.contains(entry.key.topicId) || impressions.any { it.first == entry.key }
        }

        // statPost is delayed by 100 ms. This gives the IO coroutine above a short head start,
        // though it does not guarantee that all statCommon calls finish first.
        postDelayed({
            // 上报所有统计的view
            StatHelper.statPost(context, reason)
        }, 100)
    }

    /**
     * RecyclerView分割线
     */
    class SpacingItemDecoration(
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        /**
         * Without edges each item gets only a bottom gap. With edges, the first item also gets a
         * top gap and every item gets left and right gaps.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            if (includeEdge) {
                outRect.left = spacing
                outRect.right = spacing
                outRect.bottom = spacing
                if (position == 0) {
                    outRect.top = spacing
                }
            } else {
                outRect.bottom = spacing
            }
        }
    }

    /**
     * Each laid-out child is checked against the screen bounds. Rows that have no adapter
     * position, such as rows being removed, are skipped.
     */
    private fun checkImpression(
        reason: String,
        recyclerView: RecyclerView = this.recyclerView
    ) {
        Logger.d(TAG, "checkImpression: $reason")
        if (recyclerView.childCount == 0) {
            Logger.d(
                TAG,
                "checkImpression recyclerView.isEmpty"
            )
        }
        // The bounds are computed once per pass and shared by every child.
        val accessibleRect = createImpressionBounds()
        for (i in 0 until recyclerView.childCount) {
            val view = recyclerView.getChildAt(i)
            val index = recyclerView.getChildAdapterPosition(view)
            if (index == RecyclerView.NO_POSITION) continue
            reportImpression(index, view, accessibleRect)
        }
    }

    /**
     * A row that is more than half visible and overlaps the bounds starts timing if it is not
     * already timed. Any other row that was being timed is reported with its elapsed time and
     * removed from the map.
     */
    private fun reportImpression(
        index: Int,
        view: View,
        accessibleRect: Rect?
    ) {
        // 获取当前view对应的item
        val item = newsList?.get(index) ?: return
        if (view.isVisible) {
            val globalVisibleRect = Rect()
            // The visible rect is the part of the row not clipped by its ancestors, in screen
            // coordinates.
            view.getGlobalVisibleRect(globalVisibleRect)
            // intersect returns true when the two rects overlap, and it shrinks globalVisibleRect
            // to the overlap, so the area below counts only the part inside the bounds.
            val isFullyVisible = globalVisibleRect.intersect(accessibleRect)
            val visibleArea = globalVisibleRect.width() * globalVisibleRect.height()
            if (visibleArea != 0) {
                // Example: a 1000x200px row with 1000x120px inside the bounds gives 120000 / 1000
                // / 200 = 0.6, which is above 0.5, so timing starts.
                val visibleRatio = visibleArea.toFloat() / view.width.toFloat() / view.height.toFloat()
                if (isFullyVisible && visibleRatio > 0.5f) {
                    if (!impressionTimes.containsKey(item)) {
                        Logger.d(TAG, "news ${item.topicId} is shown $visibleRatio")
                        // 记录开始显示时间
                        impressionTimes[item] = System.currentTimeMillis()
                    }
                    // Returns without reporting, so an item that stays visible keeps its first
                    // start time across repeated checks.
                    return
                }
            }
        }
        // 检查是否需要上报
        if (impressionTimes.containsKey(item)) {
            // Unlike the bulk flush, this single report is sent on the calling thread, using the
            // time at this check as the end time.
            val duration = impressionTimes.remove(item)?.let { System.currentTimeMillis() - it } ?: 0L
            Logger.d(TAG, "Reporting impression: ${item.topicId}, duration=$duration")
            // 上报统计数据
            StatHelper.statCommon(
                "event_ab_topic_impressions",
                mapOf(
                    "from" to context.packageName,
                    "task_id" to item.taskId,
                    "topic_id" to item.topicId,
                    "type" to "0",
                    "duration" to duration.toString()
                )
            )
        }
    }

    @SuppressLint("NewApi")
    private fun createImpressionBounds(): Rect {
        val accessibleRect = Rect()
        // The bounds span the full real display size, so rows hidden behind system bars still
        // count as long as they fall inside this rect.
        val systemService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        systemService.defaultDisplay.getRealSize(point)
        accessibleRect.set(0, 0, point.x, point.y)
        // The top 24dp of the display is excluded; at density 3 that is 72px.
        accessibleRect.top += (24 * resources.displayMetrics.density).toInt()
        return accessibleRect
    }

    private fun formatRelativeTime(time: String): String {
        val timestamp = dateFormat.parse(time)?.time ?: 0L
        val now = System.currentTimeMillis()
        val diff = now - timestamp

        // Ages under an hour read as just now, then as whole hours, then as whole days. Example:
        // 5.5 hours gives 5小时前 and 50 hours gives 2天前.
        return when {
            diff < 60 * 60 * 1000 -> "刚刚"
            diff > 60 * 60 * 1000 && diff < 24 * 60 * 60 * 1000 -> "${diff / (60 * 60 * 1000)}小时前"
            diff > 24 * 60 * 60 * 1000 -> "${diff / (24 * 60 * 60 * 1000)}天前"
            else -> ""
        }
    }

    private fun dpToPx(dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Uses the primary label colour resolved when the view was created.
     */
    private fun TextView.setDefaultColor() {
        this.setTextColor(defaultTextColor)
    }

    /**
     * If the text has not been laid out, or a layout is pending, the width is not final yet, so
     * the gradient waits for the next layout. Otherwise it is applied now, but only while the tag
     * is true.
     */
    private fun TextView.setTextGradient() {
        if (!this.isLaidOut || this.isLayoutRequested) {
            val listener = TextGradientLayoutListener(this)
            this.addOnLayoutChangeListener(listener)
        } else {
            if (this.tag == true) {
                applyTextGradient(this)
            }
        }
    }

    /**
     * The state codes are compared by value only in setViewState. LOADING_TIMEOUT is in
     * milliseconds, for postDelayed.
     */
    companion object {
        private const val STATE_NO_DATA = 101
        private const val STATE_NORMAL = 40
        private const val STATE_ERROR = 102
        private const val STATE_LOADING = 20
        private const val STATE_NO_PERMISSION = 10 // 未同意协议
        private const val STATE_NETWORK_ERROR = 100
        private const val LOADING_TIMEOUT = 10000L

        private const val TAG = "NewsWidgetContentView"
        /**
         * Payload sent with notifyItemChanged so the adapter restyles only the title for the
         * playing state.
         */
        private const val PAYLOAD_PLAYING_STATE = "payload_playing_state"
    }
}
