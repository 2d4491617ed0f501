/*
 * Shows a full-page placeholder for the state codes in the companion object: an animation, a
 * title, a description and an optional button inside a scrolling container. A caller passes a code
 * to setPageState. The code is stored and is only applied once both the root view and the image
 * have reported a non-zero size through their layout listeners. After that, updateLayout resizes
 * the image, places the content block and calls setContent to swap the animation and texts. Child
 * views are bound in onFinishInflate, so every other method needs inflation first. The layout
 * listeners are attached and released by the lifecycle observer from setLifeCycle.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.coloros.shortcuts.RawResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil.getStringFromAny
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.anim.EffectiveAnimationView
import kotlin.math.roundToInt

class PageStateExceptionView : ScrollView
{
    // Invoked by a tap on the content block once setOnRefreshListener has run; until then it stays
    // null and taps do nothing.
    private var refreshListener: OnRefreshListener? = null
    private lateinit var noContentLayout: RelativeLayout
    private lateinit var noContentImage: EffectiveAnimationView
    // Set once the image reports a non-zero size. The shown code never clears it, so after the
    // first measure, later state changes apply at once.
    private var imageSizeChanged = false
    // Holds the most recently requested code, while currentPageState holds the one on screen;
    // setContent copies this value into currentPageState.
    private var lastPageState = PAGE_STATE_NULL
    private var currentPageState = PAGE_STATE_NULL
    private lateinit var noContentTitle: TextView
    private lateinit var noContentDes: TextView
    private lateinit var noContentButton: COUIButton
    // Same role as imageSizeChanged, but for the root view.
    private var layoutSizeChanged = false
    // Full-size image bounds in pixels, resolved once at construction; updateLayout scales both by
    // SMALL_IMAGE_RATIO when the container counts as small.
    private val maxWidth = resources.getDimensionPixelOffset(BaseUiDimenResources.dp_280)
    private val maxHeight = resources.getDimensionPixelOffset(BaseUiDimenResources.dp_200)
    private val rootLayoutListener =
        OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left == oldLeft && right == oldRight && bottom == oldBottom && top == oldTop) {
                return@OnLayoutChangeListener
            }

            // Requires non-zero width and height; posting runs updateLayout after the current
            // layout pass instead of changing layout params inside this callback.
            if (right - left != 0 && top - bottom != 0) {
                layoutSizeChanged = true
                post { updateLayout(this, noContentLayout, noContentImage) }
            } else {
                LogUtils.d(TAG, "this onLayoutChange")
            }
        }


    // Mirrors rootLayoutListener for the image; updateLayout proceeds only after both listeners
    // have set their flags.
    private val imageLayoutListener =
        OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left == oldLeft && right == oldRight && bottom == oldBottom && top == oldTop) {
                return@OnLayoutChangeListener
            }

            if (right - left != 0 && top - bottom != 0) {
                imageSizeChanged = true
                noContentImage.post { updateLayout(this, noContentLayout, noContentImage) }
            } else {
                LogUtils.d(TAG, "noContentImage onLayoutChange")
            }
        }

    // Constructors chain down to the three-argument ScrollView constructor, with a default style
    // of 0.
    constructor (context: Context) : this(context, null)

    constructor (context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    // Counterpart of addListeners, run when the lifecycle is destroyed; it also drops the image
    // drawable.
    private fun releaseListeners()
    {
        noContentImage.removeOnLayoutChangeListener(imageLayoutListener)
        noContentImage.i()
        noContentImage.setImageDrawable(null)
        removeOnLayoutChangeListener(rootLayoutListener)
    }

    // Shrinks or keeps the image, then sets the content block's top margin so the block's centre
    // sits near CONTENT_TOP_RATIO of the container height.
    private fun updateLayout(
        pageStateRootView: View,
        layout: View,
        image: View
    )
    {
        // Waits until both the root view and the image have been laid out with a real size
        if (!imageSizeChanged || !layoutSizeChanged) {
            LogUtils.d(TAG, "calculate return")
            return
        }

        val isSmallSize = isSmallSize(pageStateRootView)
        LogUtils.d(TAG, "calculate isSmallSize:$isSmallSize")
        var finalImageHeight = image.height
        val layoutHeight = layout.height

        var contentTop: Double
        // The image is resized only when its parent is a RelativeLayout; otherwise
        // finalImageHeight keeps the measured image height.
        val imgParams = image.layoutParams as? RelativeLayout.LayoutParams
        imgParams?.apply {
            width = if (isSmallSize) {
                (maxWidth * SMALL_IMAGE_RATIO).roundToInt()
            } else {
                maxWidth
            }
            val imageHeight = if (isSmallSize) {
                (maxHeight * SMALL_IMAGE_RATIO).roundToInt()
            } else {
                maxHeight
            }
            height = imageHeight
            // finalImageHeight becomes the measured height minus the new target height, that is,
            // how much the image will change.
            finalImageHeight -= imageHeight
        }
        image.layoutParams = imgParams

        val layoutContainerHeight = pageStateRootView.height
        // Example: container 2000 px, layout 900 px, image measured 600 px and target 600 px give
        // finalImageHeight 0, (900 - 0) / 2 = 450 by integer division, and contentTop = 2000 *
        // 0.45 - 450 = 450.
        contentTop =
            layoutContainerHeight * CONTENT_TOP_RATIO - (layoutHeight - finalImageHeight).div(
                2
            )
        // Clamped so that a block taller than the space above the ratio line starts at the top
        // instead of being pushed above it.
        if (contentTop < 0) {
            contentTop = 0.0
        }

        // The margin is applied only when the content block sits in a FrameLayout.
        val layoutParams = layout.layoutParams as? FrameLayout.LayoutParams
        layoutParams?.apply {
            topMargin = contentTop.roundToInt()
            layout.layoutParams = this
        }

        // Applies any state requested through setPageState before the sizes were known.
        setContent()

    }

    // Converts a pixel value to dp and triples it
    private fun Int.toScaledDp(): Int {
        return (this / resources.displayMetrics.density * 3.0f).toInt()
    }

    // The threshold is a pixel size divided by density and tripled, so it tracks the dp value
    // rather than the density: a 360 dp resource at density 2 is 720 px, which becomes 1080. A
    // root narrower than that, or shorter than the matching height threshold, is small.
    private fun isSmallSize(pageStateRootView: View): Boolean
    {
        return pageStateRootView.width < resources.getDimensionPixelOffset(BaseUiDimenResources.dp_360)
            .toScaledDp() || pageStateRootView.height < resources.getDimensionPixelOffset(BaseUiDimenResources.dp_420)
            .toScaledDp()
    }

    // Registers both listeners; noContentImage is lateinit, so this must run after
    // onFinishInflate.
    private fun addListeners()
    {
        noContentImage.apply {
            addOnLayoutChangeListener(imageLayoutListener)
        }

        addOnLayoutChangeListener(rootLayoutListener)
    }


    private fun setContent()
    {
        // An unchanged state returns early, so repeated layout passes leave the shown content
        // untouched.
        if (currentPageState == lastPageState) {
            LogUtils.d(TAG, "setContent currentPageState:$currentPageState")
            return
        }
        LogUtils.d(TAG, "setContent lastPageState:$lastPageState")
        currentPageState = lastPageState
        // Reset before every switch, because only showLoadTimeException shows the button; each
        // branch then fills in what it needs.
        noContentButton.visibility = View.GONE
        noContentTitle.visibility = View.VISIBLE
        noContentDes.visibility = View.VISIBLE
        // PAGE_STATE_NULL or any unknown code reaches the empty else branch: it still becomes
        // currentPageState, and only the visibility reset above applies.
        when (currentPageState) {
            PAGE_STATE_NO_NETWORK -> {
                showNoNetworkState()
            }
            // The Bluetooth and no-content branches change only the animation, so the title and
            // description keep whatever text was set earlier.
            PAGE_STATE_CONNECT_BLUETOOTH -> {
                if (COUIDarkModeUtil.isNightMode(context)) {
                    noContentImage.setAnimation(RawResources.no_bluetooth_night1)
                    noContentImage.s()
                } else {
                    noContentImage.setAnimation(RawResources.no_bluetooth1)
                    noContentImage.s()
                }
            }
            PAGE_STATE_LOAD_FAIL -> {
                showLoadFailState()
            }
            PAGE_STATE_NO_CONTENT -> {
                if (COUIDarkModeUtil.isNightMode(context)) {
                    noContentImage.setAnimation(RawResources.no_content_night1)
                    noContentImage.s()
                } else {
                    noContentImage.setAnimation(RawResources.no_content1)
                    noContentImage.s()
                }
            }
            PAGE_STATE_NO_SEARCH_RESULT -> {
                showNoSearchResult()
            }
            PAGE_STATE_LOAD_TIME_EXCEPTION -> {
                showLoadTimeException()
            }
            PAGE_STATE_OFFLINE -> {
                showOfflineState()
            }
            else -> {
            }
        }
    }

    // Uses the same animation as PAGE_STATE_NO_CONTENT, but with its own title and description.
    private fun showOfflineState()
    {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.no_content_night1)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.no_content1)
            noContentImage.s()
        }
        noContentTitle.text = getStringFromAny(StringResources.highlight_detail_offline)
        noContentDes.text = getStringFromAny(StringResources.highlight_detail_offline_label)

    }

    private fun showLoadFailState()
    {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.short_cut_load_fail_night)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.short_cut_load_fail)
            noContentImage.s()
        }

        noContentTitle.text = getStringFromAny(StringResources.loading_fail)
        noContentDes.text = getStringFromAny(StringResources.refresh_click)
    }

    private fun showNoNetworkState()
    {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.no_network_connection_night1)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.no_network_connection1)
            noContentImage.s()
        }
        noContentTitle.text = getStringFromAny(StringResources.no_network)
        noContentDes.text = getStringFromAny(StringResources.refresh_click)
    }

    // Sets only the title; the description stays visible with its previous text.
    private fun showNoSearchResult()
    {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.no_search_result_night1)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.no_search_result1)
            noContentImage.s()
        }

        noContentTitle.text = getStringFromAny(StringResources.no_search_result)
    }

    private fun showLoadTimeException()
    {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.load_time_exception_night)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.load_time_exception)
            noContentImage.s()
        }
        noContentTitle.text = getStringFromAny(StringResources.loading_fail)
        noContentDes.text = getStringFromAny(StringResources.load_time_exception_content)
        noContentButton.text = getStringFromAny(StringResources.load_time_exception_des)
        noContentButton.visibility = View.VISIBLE
        // The button background is cleared, and its click opens the system date settings through
        // onDateSettingsClick.
        noContentButton.background = null
        noContentButton.setOnClickListener { onDateSettingsClick(this, it) }
    }


    // Binds the child views that every other method relies on; the IDs must exist in the inflated
    // layout.
    override fun onFinishInflate()
    {
        super.onFinishInflate()
        noContentLayout = findViewById(ViewIds.no_content_layout)
        noContentImage = findViewById(ViewIds.no_content_img)
        noContentTitle = findViewById(ViewIds.no_content_title)
        noContentDes = findViewById(ViewIds.no_content_desc)
        noContentButton = findViewById(ViewIds.no_content_button)
    }

    // Must be called after inflation. A lifecycle that is already past CREATED still delivers its
    // catch-up events, so the listeners get attached.
    fun setLifeCycle(lifecycle: Lifecycle)
    {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                LogUtils.d(TAG, "setLifeCycle state:${event.targetState}")
                when {
                    // Lifecycle.Event.targetState is CREATED for both ON_CREATE and ON_STOP.
                    event.targetState == Lifecycle.State.CREATED -> {
                        addListeners()
                    }
                    event.targetState == Lifecycle.State.DESTROYED -> {
                        releaseListeners()
                        // Removing the observer stops further callbacks once the view's owner is
                        // destroyed.
                        lifecycle.removeObserver(this)
                    }
                }
            }
        })
    }

    // setContent sets the description back to VISIBLE whenever the shown state changes, so a hide
    // made before a state change does not last.
    fun setNoContentDesViewVisible(visible: Boolean)
    {
        noContentDes.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    companion object
    {
        private const val TAG = "PageStateExceptionView"
        // State codes accepted by setPageState; PAGE_STATE_NULL is the initial value of both state
        // fields.
        const val PAGE_STATE_NO_NETWORK = 2
        const val PAGE_STATE_NO_CONTENT = 1
        const val PAGE_STATE_LOAD_FAIL = 4
        const val PAGE_STATE_CONNECT_BLUETOOTH = 3
        const val PAGE_STATE_NO_SEARCH_RESULT = 5
        const val PAGE_STATE_LOAD_TIME_EXCEPTION = 6
        const val PAGE_STATE_OFFLINE = 7
        const val PAGE_STATE_NULL = 0
        // Scale for the image bounds on small containers, for example a maxWidth of 840 px becomes
        // 504 px.
        private const val SMALL_IMAGE_RATIO = 0.6f
        private const val CONTENT_TOP_RATIO = 0.45

        // Lives in the companion object and so receives the owning view explicitly; a click that
        // ClickUtils.isFastClick flags is ignored.
        private fun onRefreshClick(view: PageStateExceptionView, clickedView: View)
        {
            if (ClickUtils.isFastClick(clickedView)) {
                return
            }

            view.refreshListener?.onRefresh()
        }

        private fun onDateSettingsClick(view: PageStateExceptionView, clickedView: View)
        {
            if (ClickUtils.isFastClick(clickedView)) {
                return
            }
            // Starts the system date settings screen from the view's context.
            view.context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        }
    }

    // Touches noContentLayout, so it must be called after inflation. A null listener leaves the
    // page without a retry.
    fun setOnRefreshListener(listener: OnRefreshListener?)
    {
        refreshListener = listener
        noContentLayout.setOnClickListener { onRefreshClick(this, it) }
    }

    // Always records the code, but applies it only after both size flags are set; otherwise
    // updateLayout applies it later.
    fun setPageState(pageState: Int)
    {
        lastPageState = pageState
        LogUtils.d(TAG, "setPageState lastPageState:$pageState")
        if (!layoutSizeChanged || !imageSizeChanged) {
            return
        }
        setContent()
    }

    // A titleResId of 0 keeps the current text, while the click listener is always replaced, so
    // passing null removes any earlier one.
    fun setTitle(titleResId: Int, clickListener: View.OnClickListener? = null)
    {
        if (titleResId != 0) {
            noContentTitle.text = getStringFromAny(titleResId)
        }
        noContentTitle.setOnClickListener(clickListener)
    }

    // Callback for taps on the content block, after ClickUtils.isFastClick filtering.
    interface OnRefreshListener
    {
        fun onRefresh()
    }
}
