/*
 * Base CoordinatorLayout behavior on an AppBarLayout that reshapes the toolbar title as a list
 * scrolls. When scrolling stops partway, it snaps the list so the title ends fully expanded or
 * collapsed. The init block reads all sizes and colors from resources. attachToAppBar must then be
 * called with the app bar and the scroll target to find the toolbar views, compute
 * listTopThreshold and register listeners. Every scroll leads to the abstract onListScroll, where
 * subclasses use the protected sizes. A rebound spring drives the snap through
 * ScrollSpringListener.
 */
package com.coloros.shortcuts.utils.behavior

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.utils.DialogUtils
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.google.android.material.appbar.AppBarLayout

/**
 * 控制listview滑动时头部变化的类
 */
abstract class BaseTitleBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<AppBarLayout>(context, attrs) {
    /**
     * Width read at attach time. A nonzero width together with a found toolbar makes later
     * attachToAppBar calls skip the setup.
     */
    protected var appBarWidth = 0
        private set

    // AppBarLayout
    private var appBarLayout: AppBarLayout? = null

    // ToolBar控件的大标题
    protected var mTitle: TextView? = null
        private set

    // toolbar中标题所在layout
    protected var mContent: LinearLayout? = null
        private set

    // ToolBar控件
    protected var mToolbar: COUIToolbar? = null
        private set

    protected var dividerLine: View? = null
        private set
    private var mContext: Context = context

    /**
     * Each behavior owns its own spring system, which feeds the single spring used for snap
     * scrolling.
     */
    private val mSpringSystem = SpringSystem.create()

    // rebound中的滚动控件
    protected val spring: Spring = mSpringSystem.createSpring()

    // RecyclerView的滚动Listener
    private var mOnScrollListener: RecyclerView.OnScrollListener? = null

    // 展开到松手后回滚的弹簧动画监听
    private var springListener: BaseTitleBehavior.ScrollSpringListener? = null

    // 列表视图
    protected var recyclerView: RecyclerView? = null
        private set

    // 初始化用资源
    protected var commonMargin = 0
        private set
    protected var mDividerWidthChangeOffset = 0
        private set
    protected var mDividerAlphaChangeOffset = 0
        private set
    private var mDividerHeight = 0
    protected var titleMarginTop = 0f
        private set
    private var titleWithSubtitleMarginTop = 0f
    protected var titleInitHeight = 0
        private set
    protected var titleFinalHeight = 0
        private set
    private var subtitleHeight = 0
    protected var titleInitMarginBottom = 0
        private set
    private var subtitleFinalMarginBottom = 0
    protected var titleMarginBottom = 0
    protected var titleInitTextSize = 0
        private set
    protected var titleFinalTextSize = 0
        private set
    protected var titleInitFontVariation = 0
        private set
    protected var titleFinalFontVariation = 0
        private set
    protected var titleEditModeMargin = 0
        private set
    protected var titleWidthDiff = 0
        private set
    protected var titleTextColor = 0
        private set

    private var subtitleTextColor = 0
    private var contentTopPadding = 0
    protected var dividerLayoutParams: LinearLayout.LayoutParams? = null
        private set

    // 整个列表的上方padding
    protected var listTopThreshold = 0
        private set

    // 滚动距离阈值
    protected var scrollRange = 0f
        private set

    // 子View在窗口中的坐标
    protected val windowLocation = IntArray(2)

    // 标题的paint
    protected var mPaint: Paint = Paint()
        private set

    // 标题字体是否为粗体
    protected var isBoldTitle = true
        private set

    // 当前偏移量
    protected var currentOffset = 0

    protected var editMode = false
        private set

    // 挂载的View
    protected var mChild: View? = null

    /**
     * recyclerView is replaced on every call, but the rest runs only until a toolbar has been
     * found with a nonzero width. A call made before layout, when the width is 0, is therefore
     * done again later. listTopThreshold replaces the init value with the status bar height, the
     * toolbar height, the expanded title height and bottom margin, and the list's top padding.
     */
    fun attachToAppBar(appBarLayout: AppBarLayout, target: View) {
        recyclerView = if (target is RecyclerView) target else null
        if (mToolbar != null && appBarWidth != 0) {
            return
        }
        this.appBarLayout = appBarLayout
        mToolbar = appBarLayout.findViewById(R.id.toolbar)
        mTitle = appBarLayout.findViewById(R.id.toolbar_title)
        appBarWidth = this.appBarLayout?.width ?: 0
        listTopThreshold =
            DialogUtils.getStatusBarHeight(mContext) + mContext.resources.getDimensionPixelOffset(R.dimen.toolbar_height) + titleInitHeight + titleInitMarginBottom + mContext.resources.getDimensionPixelOffset(
                R.dimen.recyclerview_padding_top_main
            )
        mContent = appBarLayout.findViewById(R.id.content)
        dividerLine = appBarLayout.findViewById(R.id.divider_line)
        // The as? cast leaves this null when there is no divider or its params are not
        // LinearLayout params.
        dividerLayoutParams = dividerLine?.layoutParams as? LinearLayout.LayoutParams
        setupScrollListeners()
        mTitle?.let {
            TitleBehaviorUtils.prepareTitle()
        }
        refreshTitleLayout()
        // isBoldTitle is true when mPaint has no font variation settings or when they contain 550.
        val strFontSetting = mPaint.fontVariationSettings
        val zhFontWeightMedium = "550"
        isBoldTitle = strFontSetting == null || strFontSetting.contains(zhFontWeightMedium)
    }

    /**
     * On API 23 and above, the view's scroll-change callback calls onListScroll. The RecyclerView
     * listener does so only below 23, so each scroll is handled once. The listener objects are
     * created once and reused across calls.
     */
    private fun setupScrollListeners() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView?.let { it.setOnScrollChangeListener { v, _, _, _, _ -> onListScroll() } }
        }
        if (mOnScrollListener == null) mOnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    onListScroll()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // At idle, an offset within 0..scrollRange is finished by the spring. Past
                // halfway, the list scrolls on to scrollRange; otherwise it scrolls back to 0.
                // With scrollRange 100, offset 70 gives end value 30 and offset 30 gives -30. The
                // value -1 (no usable list) is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val scrollOffset = getTitleScrollOffset(this@BaseTitleBehavior.recyclerView)
                    if (scrollOffset >= 0 && scrollOffset.toFloat() <= scrollRange) {
                        if (scrollOffset.toFloat() / scrollRange > 0.5f) {
                            // The spring restarts at 0, so currentOffset is reset to match and the
                            // first scrollBy step is measured from the new start.
                            currentOffset = 0
                            spring.setCurrentValue(0.0)
                                .setEndValue(scrollRange - scrollOffset.toDouble())
                        } else {
                            currentOffset = 0
                            spring.setCurrentValue(0.0)
                                .setEndValue(-scrollOffset.toDouble())
                        }
                    }
                }
            }
        }
        mOnScrollListener?.let { recyclerView?.addOnScrollListener(it) }
        if (springListener == null) {
            springListener = ScrollSpringListener()
        }
        spring.addListener(springListener)
    }

    fun refreshTitleLayout() {
        onListScroll()
    }

    /**
     * 获取列表滚动的偏移量，列表为空或子项不足两个时返回-1，偏移量为负数时返回0
     *
     * @param recyclerView 列表View
     * @return 滚动偏移量
     */
    fun getTitleScrollOffset(recyclerView: RecyclerView?): Int {
        if (recyclerView == null || recyclerView.childCount <= 1) {
            return -1
        }
        // The first visible child is the anchor; if no child is visible, index 0 is used.
        var firstItemIndex = 0
        if (recyclerView.childCount > 0) {
            for (i in 0 until recyclerView.childCount) {
                if (recyclerView.getChildAt(i)?.visibility == View.VISIBLE) {
                    firstItemIndex = i
                    break
                }
            }
        }
        recyclerView.getChildAt(firstItemIndex).getLocationInWindow(windowLocation)
        // The offset is how far the anchor's top, in window coordinates, lies above
        // listTopThreshold. With a threshold of 400, a top at 350 gives 50, while a top at 420
        // gives -20, which is returned as 0.
        val offset = listTopThreshold - windowLocation[1]
        return if ((offset >= 0)) offset else 0
    }

    /**
     * Only stores the flag for subclasses to read; it triggers no title refresh.
     */
    fun updateEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * Called from both scroll listeners, from refreshTitleLayout and during attachToAppBar.
     */
    protected abstract fun onListScroll()

    /**
     * Turns spring motion into list scrolling. Each update scrolls by the spring value minus
     * currentOffset, which is the part not yet applied, and then records the new value. With end
     * value 30, updates at 12 and then 25 scroll by 12 and then 13. Once currentOffset equals the
     * end value truncated to an Int, the spring is put at rest.
     */
    inner class ScrollSpringListener : SimpleSpringListener() {
        override fun onSpringUpdate(updatedSpring: Spring) {
            if (currentOffset != spring.endValue.toInt()) {
                recyclerView?.scrollBy(0, (updatedSpring.currentValue - currentOffset).toInt())
            } else {
                spring.setAtRest()
            }
            currentOffset = spring.currentValue.toInt()
        }
    }

    companion object {}

    /**
     * listTopThreshold set here is the category padding plus the app bar height plus the expanded
     * title height and margin, and attachToAppBar overwrites it. scrollRange is the expanded title
     * height plus its bottom margin, the window in which the idle snap acts.
     */
    init {
        val resources = context.resources
        commonMargin = resources.getDimensionPixelOffset(R.dimen.common_margin)
        mDividerWidthChangeOffset = resources.getDimensionPixelOffset(R.dimen.line_width_range_count_height)
        mDividerAlphaChangeOffset = resources.getDimensionPixelOffset(R.dimen.line_alpha_range_change_offset)
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height)
        titleMarginTop = resources.getDimensionPixelOffset(R.dimen.toolbar_title_margin_top).toFloat()
        titleWithSubtitleMarginTop = resources.getDimensionPixelOffset(R.dimen.toolbar_title_with_subtitle_margin_top).toFloat()
        titleInitHeight = resources.getDimensionPixelOffset(R.dimen.toolbar_title_init_height)
        titleFinalHeight = resources.getDimensionPixelOffset(R.dimen.toolbar_title_final_height)
        subtitleHeight = resources.getDimensionPixelOffset(R.dimen.toolbar_subtitle_height)
        titleInitMarginBottom = resources.getDimensionPixelOffset(R.dimen.toolbar_title_init_margin_bottom)
        subtitleFinalMarginBottom = resources.getDimensionPixelOffset(R.dimen.toolbar_subtitle_final_margin_bottom)
        titleInitTextSize = resources.getDimensionPixelSize(R.dimen.toolbar_title_init_text_size)
        titleFinalTextSize = resources.getDimensionPixelSize(R.dimen.toolbar_title_final_text_size)
        titleInitFontVariation = resources.getInteger(R.integer.toolbar_title_init_font_variation)
        titleFinalFontVariation = resources.getInteger(R.integer.toolbar_title_final_font_variation)
        titleEditModeMargin = resources.getDimensionPixelOffset(R.dimen.toolbar_title_edit_mode_margin)
        titleWidthDiff = resources.getDimensionPixelOffset(R.dimen.toolbar_title_width_diff)
        titleTextColor = resources.getColor(R.color.coui_toolbar_title_text_color, mContext.theme)
        subtitleTextColor = resources.getColor(R.color.coui_toolbar_subtitle_text_color, mContext.theme)
        contentTopPadding = resources.getDimensionPixelOffset(R.dimen.category_top_padding) + resources.getDimensionPixelOffset(R.dimen.appbar_layout_height)
        listTopThreshold = contentTopPadding + titleInitHeight + titleInitMarginBottom
        scrollRange = (titleInitHeight + titleInitMarginBottom).toFloat()
    }
}
