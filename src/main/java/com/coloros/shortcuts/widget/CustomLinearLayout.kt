/*
 * Renders a shortcut's triggers and tasks as one row of icon frames: trigger frames go into an
 * inner trigger container, an arrow image follows it, and task frames plus an optional "+N" text
 * are appended directly to this layout. init must run first, because it stores the context used by
 * every later inflation and inflates the base layout that holds the arrow and the trigger
 * container. setShortcuts asks calculateIconSpans how many icons fit, binds a grey and a coloured
 * image per icon, and adds the truncation texts. updateExpandState and the needAnimate argument
 * then switch the coloured images, the arrow drawable and the text alpha together. taskViews is
 * the shared record that lets each rebuild remove the old task frames.
 */
package com.coloros.shortcuts.widget

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.shortcuts.R.integer as IntegerRes
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StyleableResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.component.responsiveui.ResponsiveUIFeature
import com.garberex.component.responsiveui.status.FoldingState

class CustomLinearLayout : LinearLayout {

    companion object {

        private val interpolator = PathInterpolator(0.48f, 0.04f, 0.52f, 0.96f)
    }

    /**
     * Task frames sit in this layout next to the arrow and the trigger container, so they are
     * tracked here to be removed one by one on rebuild and to have their coloured alpha switched.
     */
    private val taskViews: MutableList<View> = mutableListOf()

    private var iconSize = 0
    private var arrowMargin = 0
    private var arrowDrawable: Drawable? = null

    private var animatorSet: AnimatorSet? = null
    private lateinit var customContext: Context

    /**
     * Two separate texts are needed because the task "+N" lives in this layout and the trigger
     * "+N" in the trigger container, and a view can have only one parent. Both inflate with
     * customContext, so they must not be read before init.
     */
    private val moreTextLazy = lazy {
        View.inflate(customContext, LayoutResources.item_more_view, null)
                as TextView
    }

    private val moreTriggersTextLazy = lazy {
        View.inflate(customContext, LayoutResources.item_more_view, null)
                as TextView
    }

    private var arrowView: ImageView? = null

    private var paddingEnd = 0

    private val moreTextView: TextView
        get() = moreTextLazy.value

    private val moreTriggersTextView: TextView
        get() = moreTriggersTextLazy.value

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }


    /**
     * 读取自定义属性并加载布局
     */
    fun init(context: Context, attrs: AttributeSet?) {
        // Kept for the inflations in updateIcons, setShortcuts and the lazy texts.
        customContext = context
        val ta = context.obtainStyledAttributes(attrs, StyleableResources.CustomLinearLayout)
        iconSize = ta.getDimensionPixelSize(
            StyleableResources.CustomLinearLayout_iconSize,
            0
        )

        arrowDrawable =
            ta.getDrawable(StyleableResources.CustomLinearLayout_arrowSrc)

        arrowMargin =
            ta.getDimensionPixelSize(StyleableResources.CustomLinearLayout_arrowMargin, 0)
        // Inflating with this as root attaches the base layout's children here, so the arrow and
        // the trigger container can be found right after.
        View.inflate(context, LayoutResources.custom_linearlayout, this)
        arrowView = findViewById(ViewIds.anim_arrow)
        arrowView?.setImageDrawable(arrowDrawable)
        (arrowView?.layoutParams as? LayoutParams)?.let {
            it.marginStart = arrowMargin
            it.marginEnd = arrowMargin
        }
        ta.recycle()
    }

    /**
     * Rebuilds the row from raw image resources and binds only the coloured image, so every grey
     * view stays hidden. Triggers go into the trigger container and tasks after it, and neither
     * list is truncated.
     */
    fun updateIcons(triggerImages: List<Int>?, taskImages: List<Int>?) {
        // Drops any task "+N" left by setShortcuts, since this path never adds one.
        removeView(moreTextView)
        for (view in taskViews) {
            removeView(view)
        }
        taskViews.clear()
        val layout = findViewById<LinearLayout>(ViewIds.layout_trigger_icons)
        layout.removeAllViews()
        triggerImages?.forEach {
            val view = LayoutInflater.from(customContext)
                .inflate(LayoutResources.item_auto_task_framelayout, null) as ViewGroup
            layout.addView(view)
            bindTaskIcons(view, null, it)
        }
        taskImages?.forEach {
            val view = LayoutInflater.from(customContext)
                .inflate(LayoutResources.item_auto_task_framelayout, null) as ViewGroup
            taskViews.add(view)
            addView(view)
            bindTaskIcons(view, null, it)
        }
    }


    /**
     * 设置 ViewGroup
     */
    fun setShortcuts(
        shortcutTriggers: List<ShortcutTrigger>,
        shortcutTasks: List<ShortcutTask>,
        needAnimate: Boolean? = null,
        colorIconsOnly: Boolean = false
    ) {
        for (view in taskViews) {
            removeView(view)
        }
        taskViews.clear()
        val layout = findViewById<LinearLayout>(ViewIds.layout_trigger_icons)
        layout.removeAllViews()
        // first is how many triggers to draw and second how many tasks; when even the narrowest
        // layout does not fit, both stay at the full counts.
        val pair: Pair<Int, Int> =
            calculateIconSpans(shortcutTriggers.size, shortcutTasks.size, colorIconsOnly)
        val triggerSpans = pair.first
        shortcutTriggers.forEachIndexed { index, trigger ->
            val triggerSpec = trigger.spec
            triggerSpec?.apply {
                //只显示可容纳的触发器
                if (index < triggerSpans) {
                    //显示触发器 Icon
                    val view = LayoutInflater.from(customContext)
                        .inflate(LayoutResources.item_auto_task_framelayout, null) as ViewGroup
                    layout.addView(view)
                    bindTriggerIcon(colorIconsOnly, view, triggerSpec)
                    // The last drawn trigger, whether cut off by the span or last in the list,
                    // gets the arrow margin adjustment.
                    val needAdjust =
                        index == triggerSpans - 1 || index == shortcutTriggers.size - 1
                    //箭头的margin要适配
                    adjustArrowMargin(needAdjust, view)
                }

                // The trigger "+N" is added only after the third icon, when exactly three are
                // drawn and more exist; e.g. 5 triggers with triggerSpans 3 append "+2". With 4 or
                // 5 spans no trigger text is shown.
                val shouldAppend = index == 2 && triggerSpans == 3 && shortcutTriggers.size - 3 > 0
                //显示更多触发器 icon
                addMoreTriggersView(
                    shouldAppend,
                    colorIconsOnly,
                    shortcutTriggers.size,
                    layout
                )
            }
        }
        val taskSpans = pair.second
        shortcutTasks.forEachIndexed { index, task ->
            val taskSpec = task.spec
            taskSpec?.apply {
                // Tasks at or beyond taskSpans are skipped; each drawn frame is appended to this
                // layout and to taskViews.
                addTaskIcon(index < taskSpans, colorIconsOnly, this)
            }
        }

        // The old task text is removed only after the new task frames are appended, so
        // addMoreTasksView re-adds it at the end of the row.
        removeView(moreTextView)
        // e.g. 4 tasks with taskSpans 1 show one icon followed by "+3".
        val shouldAppendMoreTasks =
            taskSpans == 1 && shortcutTasks.size > 1 && shortcutTasks.size - 1 > 0

        //更多快应用View
        addMoreTasksView(
            shouldAppendMoreTasks,
            colorIconsOnly,
            shortcutTasks.size
        )

        // With null, colours and arrow are left as bound, with the grey and coloured images both
        // visible.
        if (needAnimate != null) {
            updateIconsColor(needAnimate)
            setArrowIcon(needAnimate)
        }
    }


    private fun adjustArrowMargin(
        needAdjust: Boolean,
        view: ViewGroup
    ) {
        if (needAdjust) {
            val layoutParams = arrowView?.layoutParams as? LayoutParams
            layoutParams?.let {
                // The icon frame's end padding is taken off the arrow's start margin so that
                // padding plus margin equals marginEnd; e.g. margin 24 and padding 8 give a start
                // margin of 16.
                it.marginStart = it.marginEnd - view.paddingEnd
                paddingEnd = view.paddingEnd
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends a running animator set when the view leaves the window.
        cancelAnimation()
    }

    /**
     * 更多快应用截断符
     */
    private fun addMoreTasksView(
        needAdd: Boolean,
        colorIconsOnly: Boolean,
        shortcutTasks: Int
    ) {
        if (!needAdd) {
            return
        }
        // shortcutTasks is a count here; one task icon is shown, so the text counts the rest.
        moreTextView.text = "+${shortcutTasks - 1}"
        // In icon-only mode the text takes the icon's square size and a background so it lines up
        // with the icons.
        if (colorIconsOnly) {
            moreTextView.height = iconSize
            moreTextView.width = iconSize
            moreTextView.background =
                customContext.resources.getDrawable(DrawableResources.more_icons_edit_background)
        }
        addView(moreTextView)
    }

    /**
     * 更多触发器截断符
     */
    private fun addMoreTriggersView(
        needAdd: Boolean,
        colorIconsOnly: Boolean,
        shortcutTriggersSize: Int,
        layout: LinearLayout
    ) {
        if (!needAdd) {
            return
        }
        //需要重新添加 更多触发器的 View
        moreTriggersTextView.text = "+${shortcutTriggersSize - 3}"
        if (colorIconsOnly) {
            moreTriggersTextView.height = iconSize
            moreTriggersTextView.width = iconSize
            moreTriggersTextView.background =
                customContext.resources.getDrawable(DrawableResources.more_icons_edit_background)
        }
        (arrowView?.layoutParams as? LayoutParams)?.let {
            // The arrow now follows this text rather than a padded icon frame, so the padding
            // offset from adjustArrowMargin is undone.
            it.marginStart = it.marginEnd
        }
        // Removing first avoids adding a view that already has this parent, which addView rejects
        // with an exception.
        layout.removeView(moreTriggersTextView)
        layout.addView(moreTriggersTextView)
    }

    private fun bindTriggerIcon(
        justIcon: Boolean,
        view: ViewGroup,
        triggerSpec: TriggerSpec
    ) {
        // In icon-only mode only the coloured image is bound, and the grey view is hidden.
        if (justIcon) {
            bindTaskIcons(view, null, triggerSpec.iconRes)
        } else {
            bindTaskIcons(view, triggerSpec.grayIconRes, triggerSpec.iconRes)
        }
    }

    /**
     * Both images are sized to iconSize; a null resource sets its ImageView to GONE before the
     * load is made.
     */
    private fun bindTaskIcons(view: ViewGroup, grayImage: Int?, coloredImage: Int?) {
        val grayIconView = view.findViewById<ImageView>(ViewIds.task_gray)
        val colorIconView = view.findViewById<ImageView>(ViewIds.task_color)
        val layoutParamsGray = grayIconView.layoutParams
        layoutParamsGray.width = iconSize
        layoutParamsGray.height = iconSize
        val layoutParamsColor = colorIconView.layoutParams
        layoutParamsColor.width = iconSize
        layoutParamsColor.height = iconSize
        grayIconView.visibility = if (grayImage == null) View.GONE else View.VISIBLE
        colorIconView.visibility = if (coloredImage == null) View.GONE else View.VISIBLE
        ImageUtils.loadImage(customContext, grayImage, grayIconView)
        ImageUtils.loadImage(customContext, coloredImage, colorIconView)
    }


    /**
     * A false addIcon does nothing, so callers can pass the span test straight in.
     */
    private fun addTaskIcon(addIcon: Boolean, justIcon: Boolean, taskSpec: TaskSpec) {
        if (addIcon) {
            val layout = LayoutInflater.from(customContext)
                .inflate(LayoutResources.item_auto_task_framelayout, null) as ViewGroup
            taskViews.add(layout)
            addView(layout)
            if (justIcon) {
                bindTaskIcons(layout, null, taskSpec.icon)
            } else {
                bindTaskIcons(layout, taskSpec.grayIcon, taskSpec.icon)
            }
        }
    }


    fun setArrowIcon(needAnimate: Boolean) {
        LogUtils.d("test", "setArrowIcon = $needAnimate")
        // Only night mode with needAnimate false selects the close drawable; every other case,
        // including any day-mode call, shows the open one.
        if (COUIDarkModeUtil.isNightMode(context) && !needAnimate) {
            arrowView?.setImageDrawable(
                DimenUtils.getDrawableById(DrawableResources.icon_shortcut_close)
            )
        } else {
            arrowView?.setImageDrawable(
                DimenUtils.getDrawableById(DrawableResources.icon_shortcut_open)
            )
        }

        // Text alpha follows the same flag, so the truncation texts dim with the icons.
        setMoreTvAlpha(needAnimate)
    }

    private fun cancelAnimation() {
        animatorSet?.apply {
            if (isRunning) {
                end()
            }
        }
    }

    /**
     * Shows the icons coloured and the arrow open when expanded, grey and closed otherwise, as
     * setShortcuts does with needAnimate.
     */
    fun updateExpandState(expand: Boolean) {
        updateIconsColor(expand)
        setArrowIcon(expand)
    }

    private fun updateIconsColor(show: Boolean) {
        setTriggerIconsColor(show)
        setTaskIconsColor(show)
    }

    private fun setMoreTvAlpha(show: Boolean) {
        // Dimmed texts keep 30% opacity rather than vanishing as the coloured icons do.
        val alpha = if (show) 1.0f else 0.3f
        moreTextView.alpha = alpha
        moreTriggersTextView.alpha = alpha
    }

    private fun setTaskIconsColor(show: Boolean) {
        // Alpha 0 hides only the coloured image; the grey image in the same frame is untouched.
        val colorAlpha = if (show) 255 else 0
        taskViews.forEach {
            val tasKColor = it.findViewById<ImageView>(ViewIds.task_color)
            tasKColor.imageAlpha = colorAlpha
        }
    }

    private fun setTriggerIconsColor(show: Boolean) {
        val colorAlpha = if (show) 255 else 0
        val triggerIcons = findViewById<LinearLayout>(ViewIds.layout_trigger_icons)
        val triggerCount = triggerIcons.childCount
        // The trigger "+N" text is a child too; it has no task_color view, so findViewById gives
        // null and the safe call skips it.
        for (index in 0 until triggerCount) {
            val item = triggerIcons.getChildAt(index)
            item.findViewById<ImageView>(ViewIds.task_color)?.apply {
                imageAlpha = colorAlpha
            }
        }
    }


    /**
     * 设置一共显示多少条 应用
     */
    private fun calculateIconSpans(
        triggerSize: Int,
        taskSize: Int,
        justIcon: Boolean
    ): Pair<Int, Int> {
        val maxWidth: Int = calculateMaxWidth(justIcon)
        val spaceMargin = resources.getDimensionPixelSize(BaseCardResources.dp_4)
        // One slot is an icon plus a dp_4 gap; e.g. with iconSize 32 and a gap of 8, oneSize is
        // 40.
        val oneSize: Int = iconSize + spaceMargin
        //先显示全
        var pair: Pair<Int, Int> = Pair(triggerSize, taskSize)
        // If every icon fits side by side, all triggers and tasks are shown.
        if (triggerSize * oneSize + taskSize * oneSize < maxWidth) {
            pair = Pair(triggerSize, taskSize)
        } else {
            //画廊规则：可显示5条 -> 4条 -> 3条，快应用显示1个
            val arrowWidth = oneSize
            // Two slots are reserved for the arrow and the space between the groups.
            val betweenWidth = arrowWidth * 2
            val taskWidth: Int = oneSize
            // Cases are tried widest first. With oneSize 40, maxWidth 250 and 6 triggers, 5-1
            // needs 280 and fails; 4-1 needs 240 but applies only to exactly 4 triggers; 3-1 needs
            // 240 and gives (3, 1).
            if (oneSize * 5 + betweenWidth < maxWidth) {
                // 5-1
                pair = Pair(5, 1)
            } else if (oneSize * 4 + betweenWidth < maxWidth && triggerSize == 4) {
                // 4-1
                pair = Pair(4, 1)
            } else if (oneSize * 3 + taskWidth + betweenWidth < maxWidth) {
                // 3-1
                pair = Pair(3, 1)
            }
        }
        LogUtils.d("Injector", "maxWidth = $maxWidth pair = ${pair.first} ${pair.second}")
        return pair
    }

    /**
     * 计算最大宽度
     */
    private fun calculateMaxWidth(justIcon: Boolean): Int {
        //减去 箭头的宽度
        val arrowWidth = findViewById<ImageView>(ViewIds.anim_arrow).layoutParams.width
        // The single-slot width removes two dp_16 edges, the arrow and its two margins from the
        // screen width. The double-slot width removes four dp_16 edges, the arrow, its margins and
        // a dp_38.
        val screenWidth = DisplayUtil.getScreenWidth(context)
        val maxWidth: Int
        //列表页 1个槽位可显示的最大宽度
        val singleSlotMax: Int =
            screenWidth - DimenUtils.getDimenPixelOffset(BaseCardResources.dp_16) * 2 -
                    arrowWidth - arrowMargin * 2
        //可添加Icon的横向距离
        val horizontalMargin12: Int = DimenUtils.getDimenPixelOffset(BaseCardResources.dp_12)
        //列表页 2个槽位总可显示的最大宽度
        var doubleSlotMax: Int =
            screenWidth - DimenUtils.getDimenPixelOffset(BaseCardResources.dp_16) * 4 -
                    arrowWidth - arrowMargin * 2 -
                    DimenUtils.getDimenPixelOffset(BaseCardResources.dp_38)
        //开卷态
        val isFoldAndUnFold: Int = context.resources.getInteger(
            IntegerRes.span_count_ratio
        )
        //当前状态
        val isUnfold: Boolean =
            ResponsiveUIFeature.getFoldingState(customContext) == FoldingState.UNFOLD
        // When unfolded with a ratio above 1, a share of the screen is taken off; e.g. a 1080
        // screen with ratio 2 loses 540.
        if (isUnfold && isFoldAndUnFold > 1) {
            //开卷态下减去 screenWidth / 比例
            doubleSlotMax -= screenWidth / isFoldAndUnFold
        }
        // Icon-only mode uses the single-slot width; otherwise the double-slot width, less a
        // further dp_12.
        maxWidth = if (justIcon) singleSlotMax else doubleSlotMax - horizontalMargin12
        return maxWidth
    }

}
