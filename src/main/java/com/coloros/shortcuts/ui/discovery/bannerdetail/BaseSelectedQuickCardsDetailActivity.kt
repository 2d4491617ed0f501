/*
 * Shows a selected quick-card collection as a header image above two tabs backed by a `ViewPager`.
 * `onCreate` wires the pager and its adapter, starts observing the view model's state, and then
 * requests data, which shows the loading view. Each result first switches to the content view. On
 * success it stores the content and two tab names and builds the title, colours, header image and
 * tab mediator. Error codes switch to an error view whose refresh listener repeats the request.
 * Three views, `loadingView`, `pageStateView` and `coordinatorLayout`, are toggled together by the
 * `show*View` methods.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.COUIRecyclerView
import com.coloros.shortcuts.R.integer as IntegerRes
import app.binding.MainBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.BaseCOUIFragmentStateAdapter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NavigationBarUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.adapter.SelectedQuickCardsPagerAdapter
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.tablayout.COUITabLayoutMediator
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.coloros.shortcuts.R.attr as CouiColorAttrs

/**
 * 精选快捷指令卡片详情页面
 */
abstract class BaseSelectedQuickCardsDetailActivity<T : BannerSelectedQuickCardsDetailViewModel> : BasePanelActivity<T, MainBinding>(),
    BaseCOUIFragmentStateAdapter.PageChangedListener {

    companion object {
        private const val TAG = "BaseSelectedQuickCardsDetailActivity"
    }

    /**
     * Set only on a successful result, and read afterwards by `initView` and `loadHeadImage`.
     */
    private var content: Content? = null
    private var pagerAdapter: SelectedQuickCardsPagerAdapter? = null
    private var tabLayoutMediator: COUITabLayoutMediator? = null
    /**
     * Kept in a field so that `onDestroy` can unregister the same instance from the pager.
     */
    private var pageChangeCallback: SelectedQuickCardsPagerAdapter.ViewPager2OnPageChangeCallback? = null
    private var refreshListener: PageStateExceptionView.OnRefreshListener? = null
    /**
     * Falls back to an empty string when the content has no description; it is passed as the title
     * to `initAppBarLayout`.
     */
    private var contentDescription: String = ""

    /*用于传递给子Fragment，作为标签使用*/
    private val tabNames: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /*设置系统栏透明*/
        NavigationBarUtils.setNavigationBarTransparent(this)
        // The pager gets its adapter here, before any result can reach `initView` and attach the
        // tab mediator to it.
        initViewPager()
        observeViewModel()
        getDataFromServer()
    }

    private fun getDataFromServer() {
        // Runs on the main dispatcher because `showLoadingView` changes views before the view
        // model request starts.
        ShortcutsScope.launch(Dispatchers.Main) {
            showLoadingView()
            viewModel.getServerDiscoveryContentCard()
        }
    }

    /**
     * 观察 ViewModel 的LiveData更新
     */
    private fun observeViewModel() {
        viewModel.stateLiveData.observe(
            this@BaseSelectedQuickCardsDetailActivity
        ) { result ->
            LogUtils2.logDebug(
                TAG,
                "observe--${result.content?.contentId}"
            )
            /*展示正常状态*/
            showContentView()
            /*根据响应code进行下一步动作*/
            if (result.errorCode == 100000 && result.content != null && result.tabNames != null) { // 获取集合成功
                content = result.content
                // Reads indices 0 and 1, so the list needs at least two entries; a null entry
                // becomes the text "null" through `toString`.
                tabNames.add(result.tabNames?.get(0).toString())
                tabNames.add(result.tabNames?.get(1).toString())
                LogUtils2.logDebug(
                    TAG,
                    "tabNames--${tabNames[0]}"
                )
                initView()
            } else if (result.errorCode == 100003) { //请求超时
                LogUtils2.logDebug(
                    TAG,
                    "observe--timeError"
                )
                // Each error branch shows the error view first, then picks the page state that
                // matches the code.
                showErrorView()
                dataBinding.pageStateView.setPageState(PageStateExceptionView.PAGE_STATE_LOAD_TIME_EXCEPTION)
            } else if (result.errorCode == 100002) { //网络错误
                LogUtils2.logDebug(
                    TAG,
                    "observe--netError"
                )
                showErrorView()
                dataBinding.pageStateView.setPageState(PageStateExceptionView.PAGE_STATE_NO_NETWORK)
            } else if (result.errorCode == 100001) { //其他错误
                LogUtils2.logDebug(
                    TAG,
                    "observe--elseError"
                )
                showErrorView()
                dataBinding.pageStateView.setPageState(PageStateExceptionView.PAGE_STATE_LOAD_FAIL)
            }
        }
    }

    /**
     * 初始化页面ViewPager
     */
    private fun initViewPager() {
        pagerAdapter = SelectedQuickCardsPagerAdapter(this)
        pagerAdapter?.registerPageChangedListener(this)
        // The callback is an inner class of this particular adapter, so it reports to that
        // adapter.
        pageChangeCallback = pagerAdapter?.ViewPager2OnPageChangeCallback()
        with(dataBinding) {
            pageChangeCallback?.let {
                viewPager.registerOnPageChangeCallback(it)
            }

            /*为ViewPager预加载1页*/
            viewPager.offscreenPageLimit = 1
            viewPager.adapter = pagerAdapter
            // Hands the activity lifecycle to the page state view.
            pageStateView.setLifeCycle(lifecycle)
        }
    }

    private fun initView() {
        LogUtils2.logDebug(
            TAG,
            "initView"
        )
        content?.let {
            contentDescription = content?.contentDes ?: ""
        }

        // The cast assumes the status bar view sits in an `AppBarLayout`. The null check skips the
        // removal once it is already detached.
        if (statusBarView.parent != null) {
            val parent = statusBarView.parent as AppBarLayout
            parent.removeView(statusBarView)
        }

        val coordinatorLayout = dataBinding.coordinatorLayout
        val viewPager = dataBinding.viewPager
        // Called every time `initView` runs, that is, on each successful result.
        reduceDragSensitivity(viewPager)
        /*设置标题*/
        initAppBarLayout(coordinatorLayout, contentDescription)

        // The toolbar and the tab layout both get the theme's card background colour, with 0 as
        // the fallback.
        dataBinding.includedToolbar.toolbar.setBackgroundColor(
            ResourceUtil.getThemeColor(
                this,
                CouiColorAttrs.couiColorBackgroundWithCard,
                0
            )
        )
        dataBinding.tabLayout.setBackgroundColor(
            ResourceUtil.getThemeColor(
                this,
                CouiColorAttrs.couiColorBackgroundWithCard,
                0
            )
        )
        // Needs `content` to be set, because it picks the image URL from it.
        loadHeadImage()

        /*设置tab*/
        val onConfigureTabCallback: COUITabLayoutMediator.OnConfigureTabCallback =
            COUITabLayoutMediator.OnConfigureTabCallback { tab, position ->
                // Add your tab-text based on the position.
                tab.text = tabNames[position]
                LogUtils2.logDebug(
                    TAG,
                    "tab.text=" + tab.text
                )
            }

        // The mediator calls the callback once per pager position, and each position indexes into
        // `tabNames`.
        tabLayoutMediator = COUITabLayoutMediator(
            dataBinding.tabLayout,
            dataBinding.viewPager,
            onConfigureTabCallback
        )

        // Tabs and pager are linked only after `attach`; the non-null assertion is valid because
        // the mediator was assigned on the line above.
        tabLayoutMediator!!.attach()
    }

    override fun getLayoutId(): Int {
        return LayoutResources.activity_banner_selected_quickcard_detail
    }

    /**
     * Returns 0, so the app bar gets no extra top padding.
     */
    override fun calculateAppBarPaddingTop(appBarLayout: AppBarLayout): Int {
        return 0
    }

    override fun onDestroy() {
        // Unregisters before `super.onDestroy`, while the data binding is still used here.
        pageChangeCallback?.let {
            dataBinding.viewPager.unregisterOnPageChangeCallback(
                it
            )
        }
        super.onDestroy()
    }

    /**
     * 根据应用适应不同窗口环境状态的变化从而适配当前卡片布局
     */
    private fun loadHeadImage() {
        val headHolder = HeadImageTarget(dataBinding, dataBinding.placeholderImage)
        // The window size comes from the same `span_count_ratio` resource that the grid fragment
        // uses.
        val entity = UiSizeEntity.fromValue(baseContext.resources.getInteger(IntegerRes.span_count_ratio))
        // Small windows and any unknown size use `smallIconUrl` at 154dp height; middle windows
        // use `bigIconUrl` at 298dp. The width is always match-parent.
        val headImgUrl: String? = when (entity) {
            UiSizeEntity.SMALL_SIZE_WINDOW -> {
                val url = content?.smallIconUrl
                dataBinding.placeholderImage.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                dataBinding.placeholderImage.layoutParams.height =
                    baseContext.resources.getDimensionPixelSize(BaseUiDimenResources.dp_154)
                url
            }
            UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                val url = content?.bigIconUrl
                dataBinding.placeholderImage.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                dataBinding.placeholderImage.layoutParams.height =
                    baseContext.resources.getDimensionPixelSize(BaseUiDimenResources.dp_298)
                url
            }
            else -> {
                val url = content?.smallIconUrl
                dataBinding.placeholderImage.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                dataBinding.placeholderImage.layoutParams.height =
                    baseContext.resources.getDimensionPixelSize(BaseUiDimenResources.dp_154)
                LogUtils2.logWarn(
                    "ShortcutSetHeadViewHolder",
                    "setImage error, set the default image, status: $entity"
                )
                url
            }
        }
        // The same drawable serves as both placeholder and error image. The bitmap goes through
        // `HeadImageTarget` rather than straight into the view.
        Glide.with(baseContext).asBitmap().load(headImgUrl).placeholder(DrawableResources.shortcut_set_head_bg)
            .error(DrawableResources.shortcut_set_head_bg).into(headHolder)
    }

    /**
     * The target view and the view written in `onResourceReady` are the same `placeholderImage`.
     * Load failure and clearing only log.
     */
    private class HeadImageTarget(private val binding: MainBinding, view: ImageView) : CustomViewTarget<ImageView, Bitmap>(view) {

        /**
         * Called when the resource load fails.
         * 资源加载失败调用
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogUtils2.logDebug(TAG, "onLoadFailed")
        }

        /**
         * 当图片清理时调用
         */
        override fun onResourceCleared(placeholder: Drawable?) {
            LogUtils2.logDebug(TAG, "onResourceCleared")
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            binding.placeholderImage.setImageBitmap(resource)
        }
    }

    /**
     * 当加载出错后，展示加载错误布局
     */
    private fun showErrorView() {
        // The content is made `INVISIBLE` rather than `GONE`, so it keeps its layout while the
        // error view shows.
        dataBinding.loadingView.visibility = View.GONE
        dataBinding.pageStateView.visibility = View.VISIBLE
        dataBinding.coordinatorLayout.visibility = View.INVISIBLE

        if (refreshListener != null) {
            refreshListener = null
        }
        // A new listener replaces the previous one on each error. Refreshing calls
        // `getDataFromServer`, which shows the loading view again.
        refreshListener = object : PageStateExceptionView.OnRefreshListener {
            override fun onRefresh() {
                LogUtils2.logDebug(
                    TAG,
                    "onRefresh real click"
                )
                //调一次刷新接口
                getDataFromServer()
            }
        }
        dataBinding.pageStateView.setOnRefreshListener(refreshListener!!)
    }

    /**
     * 当资源成功加载后，展示正式内容布局
     */
    private fun showContentView() {
        // Differs from `showLoadingView` only in the loading state passed and in making the
        // content visible.
        dataBinding.loadingView.setState(2)
        dataBinding.pageStateView.visibility = View.GONE
        dataBinding.coordinatorLayout.visibility = View.VISIBLE
    }

    /**
     * 当资源加载时，展示加载布局
     */
    private fun showLoadingView() {
        dataBinding.loadingView.setState(1)
        dataBinding.pageStateView.visibility = View.GONE
        dataBinding.coordinatorLayout.visibility = View.INVISIBLE
    }

    /**
     * 降低ViewPager2的灵敏度
     */
    private fun reduceDragSensitivity(viewPager: COUIViewPager2) {
        // Uses reflection to read the pager's private `mRecyclerView` and raise its `mTouchSlop`
        // 2.5 times. For example, 16 becomes 40, and 7 becomes 17 after `toInt` truncates. A
        // missing field or a failed cast is caught and logged, and the slop stays unchanged.
        try {
            //获取 viewPager 内部的 mRecyclerView
            val fieldRecyclerView = COUIViewPager2::class.java.getDeclaredField("mRecyclerView")
            fieldRecyclerView.isAccessible = true
            val mRecyclerView = fieldRecyclerView[viewPager] as COUIRecyclerView

            //获取 mTouchSlop
            val fieldTouchSlop = COUIRecyclerView::class.java.getDeclaredField("mTouchSlop")
            fieldTouchSlop.isAccessible = true
            val mTouchSlop = fieldTouchSlop[mRecyclerView] as Int

            //在 mTouchSlop 上的倍数
            fieldTouchSlop[mRecyclerView] = (mTouchSlop * 2.5f).toInt()
        } catch (t: Throwable) {
            LogUtils2.logError(TAG, "COUIViewPager2.reduceDragSensitivity failed: $t")
        }
    }

    /**
     * Both page listener callbacks only log the position or the scroll state.
     */
    override fun onPageSelected(position: Int) {
        LogUtils2.logDebug(
            TAG,
            "onPageChanged fragmentIndex:$position"
        )
    }

    override fun onPageScrollStateChanged(state: Int) {
        LogUtils2.logDebug(
            TAG,
            "onPageScrollStateChanged state:$state"
        )
    }
}
