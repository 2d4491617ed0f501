/*
 * Builds a guide panel from one inflated layout: a paged ViewPager2, a dot page indicator, a
 * height-capped scroll area with two link-enabled text views, and a container for the bottom
 * buttons. Construction runs initViews, which fills the pager from the inner adapter's fixed
 * resource arrays, ties the indicator to pager callbacks and then builds the buttons. On every
 * configuration change the bottom buttons are torn down and rebuilt as a vertical or horizontal
 * layout, chosen from the fold state and window width class, and that same choice sets the scroll
 * area's maximum height.
 */
package com.coloros.shortcuts.ui.guide

import android.content.Context
import android.content.res.Configuration
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.statement.COUIMaxHeightScrollView
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import com.garberex.appcompat.textviewcompatutil.COUITextViewCompatUtil
import com.garberex.component.responsiveui.ResponsiveUIFeature
import com.garberex.component.responsiveui.status.FoldingState
import com.garberex.component.responsiveui.window.WindowWidthSizeClass

/**
 * JvmOverloads generates the one- to four-argument constructors that XML inflation and code need;
 * the four-argument LinearLayout super constructor needs API 21 or higher.
 */
class GuideContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "GuideContentView"
    }

    /**
     * initViews assigns every view during construction except sureButton and exitButton, which
     * updateBottomButtons reassigns each time it inflates a new button layout.
     */
    private lateinit var contentView: TextView
    private lateinit var detailView: TextView
    private lateinit var sureButton: COUIButton
    private lateinit var exitButton: TextView

    private lateinit var scrollView: COUIMaxHeightScrollView

    private lateinit var viewPager: ViewPager2

    private lateinit var flBottomButtonContainer: FrameLayout


    private lateinit var pageIndicator: COUIPageIndicator

    /**
     * Kotlin runs initializers in declaration order, so mContext is already set when the init
     * block below calls initViews and inflates with it.
     */
    private var mContext: Context = context

    init {
        initViews()
    }

    private fun initViews() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // each findViewById below searches the newly added children.
        val root =
            LayoutInflater.from(mContext).inflate(LayoutResources.fragment_multiple_page_guides, this)
        viewPager = root.findViewById(ViewIds.view_pager)
        flBottomButtonContainer = root.findViewById(ViewIds.fl_bottom_button_container)

        pageIndicator = root.findViewById(ViewIds.cpi)
        scrollView = root.findViewById(ViewIds.privacy_scroll_view)
        contentView = root.findViewById(ViewIds.privacy_content_desc)
        detailView = root.findViewById(ViewIds.privacy_detail_url)
        root.findViewById<TextView>(ViewIds.app_name_title).text = ResourceUtil.getAppName()

        // The adapter reports exactly one page, so the pager shows a single page.
        val adapter = GuideAdapter(context)
        viewPager.adapter = adapter


        //绑定圆点指示器
        pageIndicator.setDotsCount(adapter.itemCount)
        // With one page this branch is taken; INVISIBLE rather than GONE keeps the indicator's
        // space, so the layout does not shift.
        if (adapter.itemCount <= 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }


        setPagerCallback(pageIndicator)


        COUIChangeTextUtil.adaptFontSize(contentView, 2)
        COUIChangeTextUtil.adaptFontSize(detailView, 2)

        // This runs last because it needs scrollView and the button container, which are assigned
        // above.
        updateBottomButtons()
    }

    /**
     * Rebuilds the bottom button row from scratch: inflating into the container appends, so
     * without the removal below each call would stack one more set of buttons. Listeners are
     * attached again at the end because the buttons are new views on each call.
     */
    private fun updateBottomButtons() {
        // If the container is not assigned yet, the method returns instead of throwing
        // UninitializedPropertyAccessException.
        if (!::flBottomButtonContainer.isInitialized) {
            return
        }
        // 清除现有的按钮
        flBottomButtonContainer.removeAllViews()
        val foldingState = ResponsiveUIFeature.getFoldingState(context)
        LogUtils2.logDebug(TAG, "foldingState: ${foldingState}")
        // UNKNOWN counts as folded, so when the fold state cannot be read the vertical layout is
        // used.
        val isFold = when (foldingState) {
            FoldingState.UNKNOWN, FoldingState.FOLD -> true
            else -> false
        }
        //折叠或未知状态、紧凑窗口宽度 --> 采用垂直布局
        if (isFold || WindowWidthSizeClass.fromWidth(
                context,
                context.resources.displayMetrics.widthPixels
            ) == WindowWidthSizeClass.Compact
        ) {
            // Vertical branch, taken when the device is folded or its state is unknown, or when
            // the current screen width in pixels falls in the Compact class; an unfolded device
            // with compact width also lands here. The scroll area is capped by the dp_100
            // dimension.
            val bottomButtonView =
                LayoutInflater.from(context).inflate(
                    LayoutResources.layout_bottom_buttons,
                    flBottomButtonContainer
                )
            // Both button layouts must contain privacy_sure_button and privacy_exit_button,
            // because each branch looks them up by the same IDs.
            sureButton = bottomButtonView.findViewById(ViewIds.privacy_sure_button)
            exitButton = bottomButtonView.findViewById(ViewIds.privacy_exit_button)
            // Only the vertical layout gives the exit text button a press ripple.
            COUITextViewCompatUtil.setPressRippleDrawable(exitButton)
            scrollView.setMaxHeight(ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_100))

        } else {
            val bottomButtonView = LayoutInflater.from(context).inflate(
                LayoutResources.layout_bottom_buttons_horizontal,
                flBottomButtonContainer
            )
            sureButton = bottomButtonView.findViewById(ViewIds.privacy_sure_button)
            exitButton = bottomButtonView.findViewById(ViewIds.privacy_exit_button)

            // The horizontal branch caps the scroll area with the dp_70 dimension instead of
            // dp_100.
            scrollView.setMaxHeight(ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_70))
        }

        // 重新添加OnClickListener
        sureButton.setOnClickListener { view -> onSureClicked(view) }
        exitButton.setOnClickListener { view -> onExitClicked(view) }
    }


    /**
     * Forwards all three pager events unchanged to the indicator so its dots follow swipes. It is
     * called once from initViews; a second call would register a second callback.
     */
    private fun setPagerCallback(pageIndicator: COUIPageIndicator) {
        //绑定圆点指示器
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                pageIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageIndicator.onPageSelected(position)
            }
        })
    }


    fun setButtonListener(listener: ButtonListener) {
    }

    /**
     * 设置隐私政策内容
     *
     * @param contentDes 隐私政策内容
     */
    fun setContentText(contentDes: CharSequence?) {
        // LinkMovementMethod lets the link spans in contentDes respond to taps; without it they
        // are drawn but ignore clicks. A null argument clears the text.
        contentView.text = contentDes
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setDetailText(contentDes: CharSequence?) {
        // Same handling as setContentText, applied to the detail view below the content.
        detailView.text = contentDes
        detailView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The buttons are rebuilt after super handles the change, so a fold or width change switches
     * between the vertical and horizontal layouts.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils2.logDebug(TAG, "$TAG -- onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        updateBottomButtons()
    }

    private fun onSureClicked(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }
    }

    private fun onExitClicked(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }
    }


    /**
     * Holds parallel arrays indexed by page position. titleIds and summaryIds need at least count
     * entries, or binding throws ArrayIndexOutOfBoundsException; imageIds is empty, so no page
     * gets an image.
     */
    inner class GuideAdapter(private val context: Context?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val count: Int
        private val titleIds: IntArray
        private val summaryIds: IntArray
        private val imageIds: IntArray

        init {
            count = 1
            titleIds = intArrayOf(
                StringResources.guide_tab_function_title
            )
            summaryIds = intArrayOf(
                StringResources.guide_tab_function_des2
            )
            imageIds = intArrayOf()
        }

        override fun getItemCount(): Int {
            return count
        }

        /**
         * The cast always succeeds because onCreateViewHolder only returns PageViewHolder. Strings
         * come from the outer view's context, not the nullable constructor parameter. The image is
         * set only when a matching entry exists: with empty imageIds, position 0 < 0 is false, so
         * the ImageView keeps what the item layout gives it.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pageHolder = holder as PageViewHolder
            pageHolder.titleView.text = this@GuideContentView.context.getString(titleIds[position])
            pageHolder.summaryView.text = this@GuideContentView.context.getString(summaryIds[position])
            // 仅在有对应图片时设置
            if (context != null && position < imageIds.size) {
                pageHolder.imageView.setImageDrawable(ContextCompat.getDrawable(context, imageIds[position]))
            }
        }

        /**
         * attachToRoot is false because RecyclerView attaches item views itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(LayoutResources.item_view_pager_multiple_page_guides, parent, false)
            return PageViewHolder(view)
        }
    }

    /**
     * Looks up the three views once when the holder is created, so binding does not search the
     * item layout each time; font size adaptation also runs once per holder.
     */
    inner class PageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        val titleView: TextView
        val summaryView: TextView

        init {
            imageView = itemView.findViewById(ViewIds.image)
            titleView = itemView.findViewById(ViewIds.page_title)
            summaryView = itemView.findViewById(ViewIds.summary)
            COUIChangeTextUtil.adaptFontSize(titleView, 4)
            COUIChangeTextUtil.adaptFontSize(summaryView, 4)
        }
    }

    interface ButtonListener
}
