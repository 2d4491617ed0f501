/*
 * Base activity that inflates a data-bound layout, obtains an activity-scoped ViewModel and
 * forwards system bar setup, configuration and padding calls to an ActivitySystemBarController.
 * onCreate fixes the order: responsive config, its observer, system bar setup, layout, ViewModel,
 * subclass extras, then navigation bar handling. UI status changes from ResponsiveUIConfig flow
 * through refreshLayout into orientation and padding updates. It also offers helpers for the app
 * bar, toolbar, loading animation and one reused exit dialog, plus a finish that plays a push-down
 * exit animation for modal launches.
 */
package com.coloros.shortcuts.base

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.coloros.shortcuts.R
import com.coloros.shortcuts.utils.DeviceFeatures
import com.coloros.shortcuts.utils.NavigationBarUtils
import com.coloros.shortcuts.utils.StatusBarViewFactory
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig
import com.google.android.material.appbar.AppBarLayout
import com.oplus.anim.EffectiveAnimationView
import com.oplus.systembarlib.ActivitySystemBarController

import f1.l
import mb.f

/**
 * 1). 加载对应的视图，并保存Activity的data-binding
 * 2). 处理好状态栏、导航栏等相关设置
 * 3). 初始化 ViewModel 以及数据绑定相关
 */
abstract class BaseViewModelActivity<T : BaseViewModel, S : ViewDataBinding> :
        AppCompatActivity(), mb.e, ActivitySystemBarController.b {

    companion object {
        private const val TAG = "BaseViewModelActivity"
    }

    /** 持有对应的 ViewModel 相关的引用 */
    protected lateinit var mViewModel: T

    /**
     * 用于持有当前Activity对应的DataBinding实例，获取值时加上是否初始化判断，如果初始化了才获取，否则直接跑出异常
     */
    protected lateinit var mDataBinding: S

    /**
     * Set first in onCreate; observeUiStatus and updateOrientation read it, so nothing may use it
     * before that point.
     */
    protected lateinit var mResponsiveUIConfig: ResponsiveUIConfig

    private var alertDialog: AlertDialog? = null

    private var statusBarView: ImageView? = null

    private val systemBarController = ActivitySystemBarController()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun getViewModelClass(): Class<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mResponsiveUIConfig = ResponsiveUIConfig.getDefault(this)
        observeUiStatus()
        setupSystemBar(this, this)
        // A layout id of zero or less skips inflation and leaves mDataBinding uninitialized, so a
        // subclass that returns no layout must never touch it.
        if (getLayoutId() > 0) mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        initViewModel()
        initExtras(savedInstanceState)
        initNavigationBarPadding()
    }

    override fun setContentView(layoutResID: Int) {
        // The COUI theme overlays are applied to the activity before super inflates the layout, so
        // the inflated views use the overlaid theme.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        super.setContentView(layoutResID)
    }

    /**
     * 点击标题栏返回按钮时关闭当前页面
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes the activity, but the return value is still whatever super
        // reports.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The system bar controller gets the new configuration before super runs, and the default
        // ResponsiveUIConfig is told about it afterwards.
        applyConfiguration(newConfig)
        super.onConfigurationChanged(newConfig)
        ResponsiveUIConfig.getDefault(this).onActivityConfigChanged(newConfig)
    }

    open fun setupSystemBar(activity: AppCompatActivity, styleGetter: ActivitySystemBarController.b) {
        systemBarController.h(activity, styleGetter)
    }

    open fun applyConfiguration(configuration: Configuration) {
        systemBarController.j(configuration)
    }

    open fun updateSystemBarPadding(start: Int, top: Int, end: Int, bottom: Int) {
        systemBarController.l(start, top, end, bottom)
    }

    open fun resetSystemBarStyle() {
        systemBarController.m()
    }

    open fun setStatusBarColor(@ColorInt color: Int) {
        systemBarController.n(color)
    }

    open fun setLightStatusBar(light: Boolean) {
        systemBarController.o(light)
    }

    open fun isBottomInsetEnabled(): Boolean = systemBarController.g()

    /**
     * Returns a new object on each call, whose overrides reset the bar style and apply inset
     * padding.
     */
    override fun a(): mb.b {
        return object : mb.b() {
            override fun a() {
                // Resets the style, asks for a light status bar only outside night mode, and makes
                // the status bar transparent.
                resetSystemBarStyle()
                setLightStatusBar(!COUIDarkModeUtil.isNightMode(this@BaseViewModelActivity))
                setStatusBarColor(Color.TRANSPARENT)
            }

            override fun b(windowInsets: WindowInsetsCompat) {
                super.b(windowInsets)
                val systemBars = windowInsets.f()
                // The bottom padding is the bottom inset only when isBottomInsetEnabled is true,
                // otherwise 0; the other three sides always take their insets.
                updateSystemBarPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    if (isBottomInsetEnabled()) systemBars.bottom else 0
                )
            }
        }
    }

    /**
     * Runs on every UI status change delivered by observeUiStatus; orientation is updated before
     * padding.
     */
    protected open fun refreshLayout() {
        l.b(TAG, "refreshLayout")
        updateOrientation()
        refreshPadding()
    }

    private fun updateOrientation() {
        // An UNFOLD status allows full user rotation; any other status, including a null value,
        // locks to the non-sensor orientation.
        val requestOrientation =
            if (mResponsiveUIConfig.uiStatus.value == UIConfig.Status.UNFOLD)
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            else
                ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        // Assigned only when it differs, so repeated status events make no new orientation
        // request.
        if (requestOrientation != requestedOrientation) {
            requestedOrientation = requestOrientation
        }
    }

    /**
     * 刷新padding.
     * 如果页面需要在实际业务中刷新padding，需要重写方法
     */
    protected open fun refreshPadding() {
        l.b(TAG, "refreshPadding")

    }

    /**
     * 在 onCreate 末尾调用，子类可重写以完成页面初始化
     */
    protected open fun initExtras(savedInstanceState: Bundle?) {
    }

    /**
     * Play loading animation.
     */
    protected fun playLoadingAnimation(loadingView: EffectiveAnimationView) {
        loadingView.clearAnimation()
        loadingView.visibility = View.VISIBLE
        // The night check uses the application context, and the animation starts in a posted
        // runnable after the view has been made visible.
        if (COUIDarkModeUtil.isNightMode(applicationContext)) {
            loadingView.post {
                playNightAnimation(loadingView, this@BaseViewModelActivity)
            }
        } else {
            loadingView.post {
                playDayAnimation(loadingView, this@BaseViewModelActivity)
            }
        }
    }

    /**
     * Cancel animation of the loading view.
     */
    protected fun cancelAnimation(loadingView: EffectiveAnimationView) {
        loadingView.t()
    }

    private fun playDayAnimation(
        loadingView: EffectiveAnimationView,
        activity: BaseViewModelActivity<*, *>
    ) {
        loadingView.setAnimation(activity.getString(R.string.loading_json))
        loadingView.r()
    }

    private fun playNightAnimation(
        loadingView: EffectiveAnimationView,
        activity: BaseViewModelActivity<*, *>
    ) {
        loadingView.setAnimation(activity.getString(R.string.loading_night_json))
        loadingView.r()
    }

    protected open fun observeUiStatus() {
        // Observed with this activity as the lifecycle owner, so updates stop once it is
        // destroyed; each emission calls refreshLayout.
        mResponsiveUIConfig.uiStatus.observe(this) {
            onUiStatusChanged(this, it)
        }
    }

    private fun onUiStatusChanged(
        activity: BaseViewModelActivity<*, *>,
        uiStatus: UIConfig.Status
    ) {
        activity.refreshLayout()
    }

    private fun onExitConfirmed(
        activity: BaseViewModelActivity<*, *>,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        activity.finish()
    }

    override fun finish() {
        super.finish()
        // Modal launches, marked by a true key_is_modal extra, get no enter animation and leave
        // with the push-down animation; all others keep the default transition.
        val intent = intent
        if (intent != null && intent.getBooleanExtra(
                "key_is_modal",
                false
            )
        ) {
            overridePendingTransition(0, R.anim.push_down_activity_exit_animation)
        }
    }

    @SuppressLint("ResourceType")
    protected open fun initAppBar(parentView: ViewGroup, @StringRes titleResId: Int) {
        // A resource id of 0 or below gives an empty title instead of a resource lookup.
        val title = if (titleResId > 0) {
            getString(titleResId)
        } else {
            ""
        }
        initAppBarLayout(parentView, title)
    }

    protected fun initAppBarLayout(parentView: ViewGroup?, actionBarTitle: String?) {
        // A null parent view stops setup before the toolbar is touched.
        if (parentView == null) {
            l.b(
                TAG,
                "initAppBarLayout, rootView is null, return."
            )
            return
        }
        setupToolbar(this.findViewById(R.id.toolbar), actionBarTitle)
        this.findViewById<AppBarLayout>(R.id.appBarLayout)?.let {
            // The padding is computed in a posted runnable because getAppBarPadding needs the app
            // bar's measured height, which is only known after layout.
            it.post {
                adjustGroupPadding(this, it, parentView)
            }
            val statusBar = getStatusBarView()
            // The status bar view is inserted as the first child, so it sits above the toolbar
            // inside the app bar.
            it.addView(statusBar, 0, statusBar.layoutParams)
        }
        ViewCompat.setNestedScrollingEnabled(parentView, true)
    }

    /**
     * Creates the view on the first call and returns the cached one afterwards.
     */
    fun getStatusBarView(): View {
        if (statusBarView == null) {
            statusBarView = StatusBarViewFactory.create(this)
        }
        return statusBarView as View
    }

    /**
     * Example: a 200 px app bar with a 24 px category_top_padding gives 224 px of top padding.
     */
    protected open fun getAppBarPadding(appBarLayout: AppBarLayout): Int =
        appBarLayout.measuredHeight +
                resources.getDimensionPixelSize(R.dimen.category_top_padding)

    private fun adjustGroupPadding(
        activity: BaseViewModelActivity<*, *>,
        appBarLayout: AppBarLayout,
        parentView: ViewGroup
    ) {
        // The parent gets the app bar height plus spacing as top padding; with clipToPadding off,
        // scrolled content still draws behind the app bar, and a RecyclerView is scrolled back by
        // the same amount toward its start.
        val padding = activity.getAppBarPadding(appBarLayout)
        parentView.setPaddingRelative(
            parentView.paddingStart,
            padding,
            parentView.paddingEnd,
            parentView.paddingBottom
        )
        parentView.clipToPadding = false
        (parentView as? RecyclerView)?.scrollBy(0, -padding)
    }

    protected fun setupToolbar(
        toolbar: COUIToolbar,
        title: String?
    ) {
        // The toolbar becomes the support action bar first, so supportActionBar is non-null for
        // the up-button setup that follows.
        setSupportActionBar(toolbar)
        toolbar.setIsTitleCenterStyle(false)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        // A null title keeps whatever title the activity already has.
        title?.let { setTitle(it) }
    }

    protected fun setCancelNavIcon() {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.coui_menu_ic_cancel)
    }

    fun showExitDialog() {
        // The dialog is built once and reused; its positive button finishes the activity through
        // onExitConfirmed, and the negative button only closes the dialog.
        alertDialog = alertDialog ?: COUIAlertDialogBuilder(this).setTitle(R.string.dialog_exit_message)
            .setPositiveButton(
                R.string.color_runtime_warning_dialog_cancel
            ) { dialogInterface: DialogInterface, i: Int ->
                onExitConfirmed(
                    this,
                    dialogInterface,
                    i
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        alertDialog?.let{
            it.show()
        }
    }

    private fun initViewModel() {
        // ViewModelProvider(this) scopes the ViewModel to this activity, so it can be an instance
        // kept across configuration changes; onReset is still called on every onCreate.
        mViewModel = ViewModelProvider(this).get(getViewModelClass()).apply {
            onReset()
        }
    }

    /**
     * 以当前 Activity 为生命周期监听 LiveData 数据
     *
     * @param liveData 需要监听的 LiveData
     */
    protected fun <X> observeLiveData(liveData: LiveData<X>, observer: Observer<in X>) {
        liveData.observe(this, observer)
    }

    private fun initNavigationBarPadding() {
        // Runs only on devices that support gesture navigation while gesture mode is on; the
        // height is reported only to activities implementing NavigationBarHeightListener.
        if (DeviceFeatures.isGestureNavigationSupported()) {
            if (NavigationBarUtils.isGestureMode()) {
                l.b(TAG, "initNaviBarPaddingBottom, is in gestureMode")
                NavigationBarUtils.setupGestureNavigationBar(window)
                if (this is NavigationBarHeightListener) {
                    val navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(this)
                    l.b(TAG, "navigationBarHeight: $navigationBarHeight")
                    this.onNavigationBarHeight(navigationBarHeight)
                }
            }
        }
    }
}
