/*
 * Shows an empty or error page inside a scroll view. It picks an animation, a title, a description
 * and optionally a button for a numeric page state, and it resizes and places that content to fit
 * the view. setPageState only records the requested state. The state is applied once both layout
 * listeners have seen a real layout, either directly or at the end of layoutContent, which is
 * posted from those listeners. The listeners are attached and removed through the lifecycle given
 * to setLifeCycle. onFinishInflate must run first, since every other method reads the lateinit
 * child views it binds.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.RawResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.view.SafeNestedScrollView
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.anim.EffectiveAnimationView
import kotlin.math.roundToInt

class PageStateExceptionNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SafeNestedScrollView(context, attrs, defStyle) {

    private lateinit var noContentLayout: RelativeLayout
    private lateinit var noContentImage: EffectiveAnimationView
    private lateinit var noContentTitle: TextView
    private lateinit var noContentDes: TextView
    private lateinit var noContentButton: COUIButton
    /**
     * The state most recently requested through setPageState. currentPageState is the state last
     * applied to the views. Both start at 0, so a request for 0 alone never changes the page.
     */
    private var lastPageState = 0
    private var currentPageState = 0
    /**
     * Image size in pixels at normal size. In small size, layoutContent uses 60% of each value.
     */
    private val fullWidth =
        context.resources.getDimensionPixelOffset(BaseUiDimenResources.dp_280)
    private val fullHeight =
        context.resources.getDimensionPixelOffset(BaseUiDimenResources.dp_200)
    /**
     * Set by the image and self layout listeners. Both must be true before layoutContent or
     * setPageState touches the content.
     */
    private var imageLayoutChanged = false
    private var selfLayoutChanged = false

    /**
     * Runs on every posted layout change. For example, with parent height 1000, layout height 600,
     * image height 200 and a target height of 360, totalHeight is 600 - (200 - 360) = 760 and the
     * top margin is 450 - 380 = 70.
     */
    private fun layoutContent(parent: View, layout: View, iv: View) {
        if (!imageLayoutChanged || !selfLayoutChanged) {
            LogUtils.logDebug(TAG, "calculate return")
            return
        }

        val isSmallSize = isSmallSize(parent)
        LogUtils.logDebug(TAG, "calculate isSmallSize:$isSmallSize")

        // 更改图片宽高
        val ivHeight = iv.height
        val layoutHeight = layout.height
        // Starts as the layout height without the image. When the layout params can be cast, it is
        // replaced by the height the layout will have after the image is resized.
        var totalHeight = layoutHeight - ivHeight
        val ivLp = iv.layoutParams as? RelativeLayout.LayoutParams
        ivLp?.let {
            ivLp.width = if (isSmallSize) (fullWidth * 0.6f).roundToInt() else fullWidth
            val targetHeight = if (isSmallSize) (fullHeight * 0.6f).roundToInt() else fullHeight
            ivLp.height = targetHeight
            totalHeight = layoutHeight - (ivHeight - targetHeight)
        }
        iv.layoutParams = ivLp

        // 更改布局位置
        var topMargin = if (parent.height * 0.45 > totalHeight / 2) {
            parent.height * 0.45 - totalHeight / 2
        } else {
            0.0
        }

        val layoutLp = layout.layoutParams as? FrameLayout.LayoutParams
        layoutLp?.let {
            layoutLp.topMargin = topMargin.roundToInt()
            layout.layoutParams = layoutLp
        }

        // Applies any pending page state only after the image size and position are set.
        updatePageContent()
    }

    /**
     * Converts pixels to dp, then multiplies by 3. At density 2.75, a 990 px value gives 990 /
     * 2.75 * 3 = 1080.
     */
    private fun scaleDimen(originValue: Int): Int {
        return (originValue / context.resources.displayMetrics.density * 3).toInt()
    }

    /**
     * Returns false only when the view is at least the scaled 360 dp wide and at least the scaled
     * 420 dp tall. At density 3 the scaling changes nothing.
     */
    private fun isSmallSize(view: View): Boolean {
        return if (view.width >= scaleDimen(
                context.resources
                    .getDimensionPixelOffset(BaseUiDimenResources.dp_360)
            ) && view.height >= scaleDimen(
                context.resources
                    .getDimensionPixelOffset(BaseUiDimenResources.dp_420)
            )
        ) {
            false
        } else {
            true
        }
    }

    /**
     * Reacts only when the bounds actually changed and both width and height are nonzero. The
     * resize is posted so that it runs after the current layout pass, not inside it.
     */
    private val selfLayoutListener by lazy {
        OnLayoutChangeListener { v, left, top, right, bottom,
                                 oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop) {
                if (right - left != 0 && top - bottom != 0) {
                    selfLayoutChanged = true
                    post {
                        layoutContent(this, noContentLayout, noContentImage)
                    }
                } else {
                    LogUtils.logDebug(TAG, "this onLayoutChange")
                }
            }
        }
    }

    /**
     * Same rule as selfLayoutListener, but for the image. The image's flag is set and the same
     * layoutContent call is posted through the image view.
     */
    private val imageLayoutListener by lazy {
        OnLayoutChangeListener { v, left, top, right, bottom,
                                 oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop) {
                if (right - left != 0 && top - bottom != 0) {
                    imageLayoutChanged = true
                    noContentImage.post {
                        layoutContent(this, noContentLayout, noContentImage)
                    }
                } else {
                    LogUtils.logDebug(TAG, "noContentImage onLayoutChange")
                }
            }
        }
    }

    /**
     * Called from the lifecycle observer. Without it the two flags never become true, and
     * setPageState never updates the page.
     */
    private fun addLayoutListeners() {
        noContentImage.addOnLayoutChangeListener(imageLayoutListener)
        addOnLayoutChangeListener(selfLayoutListener)
    }

    /**
     * Returns early when the requested state is already applied, so repeated layout passes do not
     * reload the animation.
     */
    private fun updatePageContent() {
        if (currentPageState == lastPageState) {
            LogUtils.logDebug(TAG, "setContent currentPageState:$currentPageState")
            return
        } else {
            LogUtils.logDebug(TAG, "setContent lastPageState:$lastPageState")
            currentPageState = lastPageState
        }

        // Resets shared views before each state. The button shows only for state 6. States 1 and 3
        // set only the animation, and state 5 leaves the description text as it was. Any value
        // outside 1 to 7 only performs this reset.
        noContentButton.visibility = GONE
        noContentTitle.visibility = VISIBLE
        noContentDes.visibility = VISIBLE
        when (currentPageState) {
            1 -> {
                if (COUIDarkModeUtil.isNightMode(context)) {
                    noContentImage.setAnimation(RawResources.no_content_night1)
                } else {
                    noContentImage.setAnimation(RawResources.no_content1)
                }
                noContentImage.s()
            }

            2 -> {
                setNoNetworkContent()
            }

            3 -> {
                if (COUIDarkModeUtil.isNightMode(context)) {
                    noContentImage.setAnimation(RawResources.no_bluetooth_night1)
                } else {
                    noContentImage.setAnimation(RawResources.no_bluetooth1)
                }
                noContentImage.s()
            }

            4 -> {
                setLoadFailContent()
            }
            5 -> {
                setNoSearchResultContent()
            }
            6 -> {
                setLoadTimeExceptionContent()
            }
            7 -> {
                setOfflineContent()
            }
        }
    }

    private fun setOfflineContent() {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.no_content_night1)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.no_content1)
            noContentImage.s()
        }
        noContentTitle.text =
            DimenUtils.getStringFromAny(StringResources.highlight_detail_offline)
        noContentDes.text =
            DimenUtils.getStringFromAny(StringResources.highlight_detail_offline_label)
    }

    private fun setLoadFailContent() {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.short_cut_load_fail_night)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.short_cut_load_fail)
            noContentImage.s()
        }
        noContentTitle.text = DimenUtils.getStringFromAny(StringResources.loading_fail)
        noContentDes.text = DimenUtils.getStringFromAny(StringResources.refresh_click)
    }

    /**
     * A resId of 0 keeps the current title text but still replaces the click listener. Passing no
     * listener clears it.
     */
    fun setTitle(resId: Int, listener: OnClickListener? = null) {
        if (resId != 0) {
            noContentTitle.text = DimenUtils.getStringFromAny(resId)
        }
        noContentTitle.setOnClickListener(listener)
    }

    private fun setNoNetworkContent() {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.no_network_connection_night1)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.no_network_connection1)
            noContentImage.s()
        }
        noContentTitle.text = DimenUtils.getStringFromAny(StringResources.no_network)
        noContentDes.text = DimenUtils.getStringFromAny(StringResources.refresh_click)
    }

    private fun setNoSearchResultContent() {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.no_search_result_night1)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.no_search_result1)
            noContentImage.s()
        }
        noContentTitle.text = DimenUtils.getStringFromAny(StringResources.no_search_result)
    }

    /**
     * The only state that shows the button. Its background is cleared, and tapping it goes through
     * onSettingsClicked.
     */
    private fun setLoadTimeExceptionContent() {
        val isNightMode = COUIDarkModeUtil.isNightMode(context)
        if (isNightMode) {
            noContentImage.setAnimation(RawResources.load_time_exception_night)
            noContentImage.s()
        } else {
            noContentImage.setAnimation(RawResources.load_time_exception)
            noContentImage.s()
        }
        noContentTitle.text = DimenUtils.getStringFromAny(StringResources.loading_fail)
        noContentDes.text =
            DimenUtils.getStringFromAny(StringResources.load_time_exception_content)
        noContentButton.text =
            DimenUtils.getStringFromAny(StringResources.load_time_exception_des)
        noContentButton.visibility = VISIBLE
        noContentButton.background = null
        noContentButton.setOnClickListener {
            onSettingsClicked(it)
        }
    }

    /**
     * Binds the child views by id. Reading any lateinit field before this throws
     * UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        noContentLayout = findViewById(ViewIds.no_content_layout)
        noContentImage = findViewById(ViewIds.no_content_img)
        noContentTitle = findViewById(ViewIds.no_content_title)
        noContentDes = findViewById(ViewIds.no_content_desc)
        noContentButton = findViewById(ViewIds.no_content_button)
    }

    /**
     * Both ON_CREATE and ON_STOP have CREATED as their target state, so the listeners are added on
     * each of those events. ON_DESTROY releases the views and detaches this observer.
     */
    fun setLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                LogUtils.logDebug(TAG, "setLifeCycle state:${event.targetState}")
                if (event.targetState == Lifecycle.State.CREATED) {
                    addLayoutListeners()
                } else if (event.targetState == Lifecycle.State.DESTROYED) {
                    release()
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * Removes both layout listeners, calls i() on the image and clears its drawable.
     */
    private fun release() {
        noContentImage.removeOnLayoutChangeListener(imageLayoutListener)
        noContentImage.i()
        noContentImage.setImageDrawable(null)
        removeOnLayoutChangeListener(selfLayoutListener)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden description takes no space in the layout.
     */
    fun setNoContentDesViewVisible(visible: Boolean) {
        noContentDes.visibility = if (visible) VISIBLE else GONE
    }

    interface OnRefreshListener {

    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        noContentLayout.setOnClickListener {
            onRefreshClicked(it)
        }
    }

    private fun onRefreshClicked(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }
    }

    /**
     * Fast repeated taps, as ClickUtils judges them, are ignored. Otherwise it opens the system
     * date settings using the view's context.
     */
    private fun onSettingsClicked(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }

        context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
    }

    /**
     * If either layout has not happened yet, the state is only stored. For example,
     * setPageState(4) before the first layout applies the load-fail content once layoutContent
     * runs after both listeners fire.
     */
    fun setPageState(state: Int) {
        lastPageState = state
        LogUtils.logDebug(TAG, "setPageState lastPageState:$lastPageState")
        if (selfLayoutChanged && imageLayoutChanged) {
            updatePageContent()
        }
    }

    companion object {
        private const val TAG = "PageStateExceptionNestedScrollView"
    }
}
