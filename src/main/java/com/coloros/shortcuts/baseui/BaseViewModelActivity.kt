/*
 * Base activity that sets a data-binding layout, creates a typed view model and runs shared setup
 * for the status bar, window insets, orientation, statistics and a user statement check. onCreate
 * runs these in a fixed order: binding, responsive model, status bar, view model, initData, layout
 * listener, insets, statistics, result launcher, statement flow, then EventBus registration.
 * onDestroy undoes the statement binding, the layout listener and the EventBus registration.
 * Layout size changes rebuild a ResponsiveUIModel and call refreshLayout, which updates
 * orientation and padding. Subclasses supply the layout id and view model class and override hooks
 * such as initData, refreshPadding and onAgreeStatementGranted.
 */
package com.coloros.shortcuts.baseui

import callback.ActivityCallback
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NavigationBarUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.component.responsiveui.ResponsiveUIFeature
import com.garberex.component.responsiveui.ResponsiveUIModel
import com.garberex.component.responsiveui.status.FoldingState
import com.garberex.component.responsiveui.window.WindowWidthSizeClass
import com.google.android.material.appbar.AppBarLayout
import com.oplus.anim.EffectiveAnimationView
import com.coloros.shortcuts.R.integer as IntegerRes
import com.coloros.shortcuts.R.style as CouiStyles
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.statement.ActivityHandler
import app.statement.UserStatementEvent
import app.ui.StatusBarUtils

abstract class BaseViewModelActivity<T : BaseViewModel, S : ViewDataBinding> : AppCompatActivity(),
    KoinComponent,
    ActivityCallback {
    /**
     * Both are assigned in onCreate, so reading them before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dataBinding: S
    protected lateinit var viewModel: T
    /**
     * These getters are aliases that read the same backing fields as dataBinding and viewModel.
     */
    protected val mDataBinding: S get() = dataBinding
    protected val binding: S get() = dataBinding
    protected val mViewModel: T get() = viewModel

    private var confirmDialog: AlertDialog? = null
    private var statusBarPlaceholder: ImageView? = null
    /**
     * Reading this creates the placeholder on first use through getStatusBarView. JvmName stops
     * the generated getter from clashing with that method's JVM signature.
     */
    protected val statusBarView: View
        @JvmName("statusBarViewOrCreate") get() = getStatusBarView()

    protected lateinit var responsiveUIModel: ResponsiveUIModel
    private var modalFlag = false

    /**
     * This launcher is registered once in onCreate. Every result goes to whichever listener
     * launchForResult stored last.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var resultListener: ActivityResultListener? = null

    private var countStatistics = true

    /**
     * The listener rebuilds only when the measured root width differs from the width the model
     * last used. For example, a root 1080 px wide against a model width of 720 px triggers
     * rebuildResponsiveUi, while equal widths do nothing.
     */
    private var layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (dataBinding.root.width != responsiveUIModel.layoutGridWindowWidth()) {
            rebuildResponsiveUi()
        }
    }

    // 导航栏高度
    var navigationHeight: Int by Delegates.notNull()

    /**
     * Koin resolves this lazily on first use and passes this activity as both constructor
     * parameters.
     */
    private val statementManagerLazy = inject<ActivityHandler> {
        parametersOf(this@BaseViewModelActivity, this@BaseViewModelActivity)
    }

    abstract fun getViewModelClass(): Class<T>

    protected abstract fun getLayoutId(): Int

    /**
     * The model is rebuilt with the current root size before refreshLayout reads it for
     * orientation and padding.
     */
    private fun rebuildResponsiveUi() {
        responsiveUIModel.rebuild(dataBinding.root.width, dataBinding.root.height)
        refreshLayout()
    }

    /**
     * The activity passed in is bound to the statement manager, and it need not be this one.
     */
    fun checkNotificationPermission(activity: Activity) {
        LogUtils2.d(TAG, "checkNotificationPermission")
        getStatementManager().bindActivity(activity)
    }

    open fun adjustWindowInsets() {
        refreshWindowLayout()
    }

    /**
     * On Android V (API 35) and later only applyPlatformInsets runs; earlier versions use
     * applyLegacyWindowInsets.
     */
    protected open fun refreshWindowLayout() {
        if (FeatureUtils.isAndroidVOrLater()) {
            LogUtils2.d(TAG, "BaseViewModelActivity is sdk 35")
            applyPlatformInsets()
            return
        }
        applyLegacyWindowInsets()
    }

    /**
     * This returns null until initViewModel has run in onCreate.
     */
    fun getViewModelIfInitialized(): T? {
        return if (::viewModel.isInitialized) viewModel else null
    }

    protected open fun isModal(): Boolean = modalFlag

    /**
     * Whether this screen needs the user statement agreed before it is used.
     */
    protected open fun isAgreementRequired(): Boolean = true

    /**
     * When this is true, the page-start count is recorded once in onCreate. When it is false, the
     * count is recorded in every onStart instead.
     */
    protected open fun shouldCountStatistics(): Boolean = countStatistics

    /**
     * For example, an app bar measured at 168 px plus a category_top_padding of 24 px gives 192 px
     * of top padding.
     */
    protected open fun calculateAppBarPaddingTop(appBarLayout: AppBarLayout): Int {
        return appBarLayout.measuredHeight + resources.getDimensionPixelSize(R.dimen.category_top_padding)
    }

    private fun getStatementManager() = statementManagerLazy.value

    /**
     * Resource qualifiers choose span_count_ratio. A value of 1 maps to SMALL_SIZE_WINDOW, 2 maps
     * to MIDDLE_SIZE_WINDOW, and any other value maps to WINDOW_SIZE_ERROR.
     */
    fun getUiSizeEntity(): UiSizeEntity {
        val spanCount = resources.getInteger(IntegerRes.span_count_ratio)
        return UiSizeEntity.fromSpanCount(spanCount)
    }

    /**
     * A resId of zero or less gives an empty title rather than null, so setTitle("") is still
     * called.
     */
    protected open fun initAppBarWithTitleRes(rootView: ViewGroup, resId: Int) {
        val title = if (resId > 0) getString(resId) else ""
        initAppBarLayout(rootView, title)
    }

    /**
     * The toolbar is looked up in the activity's whole view tree, not inside rootView.
     */
    protected fun initAppBarLayout(rootView: ViewGroup?, title: String?) {
        if (rootView == null) {
            LogUtils2.d(TAG, "initAppBarLayout, rootView is null, return.")
            return
        }
        val toolbar: COUIToolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar, title)
        val appBarLayout: AppBarLayout? = findViewById(R.id.appBarLayout)
        if (appBarLayout != null) {
            // The padding is applied in a post because the app bar's measuredHeight is only known
            // after a layout pass.
            appBarLayout.post {
                applyAppBarPadding(appBarLayout, rootView)
            }
            // A view can have only one parent, so the cached placeholder is detached before it is
            // re-added at index 0, behind the other app bar children.
            val blurBack = getStatusBarView()
            val parent = blurBack.parent
            if (parent != null) {
                (parent as AppBarLayout).removeView(blurBack)
            }
            appBarLayout.addView(blurBack, 0, blurBack.layoutParams)
        }
        ViewCompat.setNestedScrollingEnabled(rootView, true)
    }

    protected open fun initData(savedInstanceState: Bundle?) {
        LogUtils2.d(TAG, "initData")
    }

    protected fun setToolbarTitleRes(toolbar: COUIToolbar, resId: Int) {
        setupToolbar(toolbar, getString(resId))
    }

    /**
     * A null title leaves the current activity title unchanged.
     */
    protected open fun setupToolbar(toolbar: COUIToolbar, title: String?) {
        setSupportActionBar(toolbar)
        toolbar.setIsTitleCenterStyle(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title?.let { setTitle(it) }
    }

    /**
     * ViewModelProvider returns the same instance across configuration recreation, so onInit can
     * run more than once on one view model.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel.onInit()
    }

    /**
     * This is true only when the page requires agreement and the third-party statement is not yet
     * agreed.
     */
    open fun needsThirdPartyStatement(): Boolean {
        return isAgreementRequired() && !PreloadUtils.isThirdStatementAgreed()
    }

    protected fun <X> observe(liveData: LiveData<X>, observer: Observer<in X>) = observeLiveData(liveData, observer)

    protected fun <X> observeLiveData(liveData: LiveData<X>, observer: Observer<in X>) {
        liveData.observe(this, observer)
    }

    open fun onAgreeStatementGranted() {
        LogUtils2.d(TAG, "had agree user agreement")
    }

    /**
     * This is the ActivityCallback entry point, and it forwards to the overridable granted hook.
     */
    override fun onAgreed() {
        LogUtils2.d(TAG, "agree Success")
        onAgreeStatementGranted()
    }

    /**
     * The night or day JSON is chosen from the current dark-mode state, and loading it is deferred
     * to the view's message queue.
     */
    protected fun playLoadingAnimation(animationView: EffectiveAnimationView) {
        animationView.clearAnimation()
        animationView.visibility = View.VISIBLE
        if (COUIDarkModeUtil.isNightMode(applicationContext)) {
            animationView.post {
                applyNightAnimation(animationView)
            }
        } else {
            animationView.post {
                applyDayAnimation(animationView)
            }
        }
    }

    /**
     * The modal exit animation depends on the intent extra key_is_modal, not on isModal(). The
     * override must follow super.finish() to affect this transition.
     */
    override fun finish() {
        super.finish()
        intent?.let {
            if (it.getBooleanExtra("key_is_modal", false)) {
                overridePendingTransition(0, R.anim.push_down_activity_exit_animation)
            }
        }
    }

    /**
     * EventBus delivers this on the main thread because the activity registers in onCreate. Only
     * events with finish set close the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishWhenNotAgree(event: UserStatementEvent) {
        if (event.finish) {
            LogUtils2.d(TAG, "finish current age" + this)
            onStatementDeclined()
        }
    }

    /**
     * Called when the user declined the statement; the page is closed.
     */
    protected open fun onStatementDeclined() {
        finishAndRemoveTask()
    }

    /**
     * The placeholder is created once and cached, so every caller gets the same view.
     */
    fun getStatusBarView(): View {
        return statusBarPlaceholder ?: StatusBarUtils.createStatusBarPlaceholder(this).also {
            statusBarPlaceholder = it
        }
    }

    /**
     * Orientation is updated before padding so that padding overrides see the new requested
     * orientation.
     */
    protected open fun refreshLayout() {
        LogUtils2.d(TAG, "refreshLayout")
        updateOrientation()
        refreshPadding()
    }

    protected open fun refreshPadding() {
        LogUtils2.d(TAG, "refreshPadding")
    }

    protected fun cancelAnimation(animationView: EffectiveAnimationView) {
        animationView.cancelAnimation()
    }

    open fun initStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this)
    }

    /**
     * Insets are re-applied on every configuration change, and each call replaces the decor view's
     * previous insets listener.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils2.d(TAG, "onConfigurationChanged")
        adjustWindowInsets()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId() > 0) {
            dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        }
        // The root has not been laid out yet, so these sizes are usually 0. The global layout
        // listener rebuilds the model once real sizes exist.
        responsiveUIModel =
            ResponsiveUIModel(this, dataBinding.root.width, dataBinding.root.height)
        initStatusBar()
        initViewModel()
        initData(savedInstanceState)
        dataBinding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        navigationHeight = DisplayUtil.getNavigationBarHeight(baseContext)
        // This runs after the layout and theme overlay are set, because it installs a listener on
        // the window's decor view.
        adjustWindowInsets()
        if (shouldCountStatistics()) {
            StatisticsCountUtils.PageStartCount(javaClass.simpleName).addCount()
        }
        // The launcher is registered here because registerForActivityResult must be called before
        // the activity reaches STARTED.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            resultListener?.onResult(result)
        }
        // This runs before EventBus registration, so a decline event posted during this call is
        // not received here.
        showStatementFlow()
        EventBus.getDefault().register(this)
    }

    /**
     * Each step undoes a registration made in onCreate, so the destroyed activity stays out of the
     * statement manager, view tree observer and EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        getStatementManager().unbind()
        dataBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * The home button finishes the page, and the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Insets are re-applied here as well, and the statement check runs again on each resume.
     */
    override fun onResume() {
        super.onResume()
        LogUtils2.d(TAG, "onResume")
        adjustWindowInsets()
        onResumeStatementFlow()
    }

    /**
     * This mirrors the onCreate check, so each page is counted in only one of the two places.
     */
    override fun onStart() {
        super.onStart()
        if (!shouldCountStatistics()) {
            StatisticsCountUtils.PageStartCount(javaClass.simpleName).addCount()
        }
    }

    /**
     * The dialog is built on the first call and reused afterwards. The positive button finishes
     * the activity, and the negative button has no listener.
     */
    fun showConfirmDialog() {
        if (confirmDialog == null) {
            val builder = COUIAlertDialogBuilder(this, CouiStyles.COUIAlertDialog_Bottom)
            val customView = View.inflate(this, R.layout.dialog_confirm_layout, null)
            val params: ViewGroup.LayoutParams = customView.layoutParams
                ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.dp_112)
                )
            customView.layoutParams = params
            confirmDialog = builder
                .setView(customView)
                .setTitle("")
                .setPositiveButton(R.string.color_runtime_warning_dialog_cancel) { _, _ ->
                    finish()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
        }
        confirmDialog?.show()
    }

    /**
     * Only one listener is held at a time. A second launch before the first result arrives
     * redirects that result to the newer listener. Before onCreate the launcher is null and
     * nothing launches.
     */
    fun launchForResult(intent: Intent, launcherListener: ActivityResultListener) {
        resultListener = launcherListener
        activityResultLauncher?.launch(intent)
    }

    /**
     * On a small screen with gesture navigation, the nav bar is made transparent and padding is
     * cleared. With button navigation, bottom padding is added. A large screen gets padding only
     * when isModal() is true.
     */
    fun applyLegacyWindowInsets() {
        if (DisplayUtil.isSmallScreen(baseContext)) {
            if (DisplayUtil.isGestureNavMode()) {
                NavigationBarUtils.setNavigationBarTransparent(this)
                ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, windowInsets ->
                    view.clearBottomInset(windowInsets)
                }
            } else {
                applyDecorViewInsets()
            }
        } else if (isModal()) {
            applyDecorViewInsets()
        }
    }

    /**
     * The decor view's bottom padding is set to the navigation bar inset, and the insets are
     * consumed so children do not apply them again.
     */
    private fun applyDecorViewInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, windowInsets ->
            view.applyBottomInsetPadding(windowInsets)
        }
    }

    /**
     * All padding is cleared regardless of the insets passed in.
     */
    private fun View.clearBottomInset(windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        setPadding(0, 0, 0, 0)
        return WindowInsetsCompat.CONSUMED
    }

    private fun View.applyBottomInsetPadding(windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        setPadding(0, 0, 0, navBarInsets.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    private fun View.applyBottomInsetPaddingCompat(windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        setPadding(0, 0, 0, navBarInsets.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * For example, an unknown or folded state gives NOSENSOR. An unfolded state with a Compact
     * width class also gives NOSENSOR, and any other width class gives FULL_USER.
     */
    private fun updateOrientation() {
        val foldingState = ResponsiveUIFeature.getFoldingState(this)
        LogUtils2.d(TAG, "foldingState: $foldingState")
        val useNoSensorOrientation = when (foldingState) {
            FoldingState.UNKNOWN, FoldingState.FOLD -> {
                true
            }

            else -> {
                val widthPixels = this.resources.displayMetrics.widthPixels
                val windowWidthSizeClass = WindowWidthSizeClass.fromWidth(this, widthPixels)
                windowWidthSizeClass == WindowWidthSizeClass.Compact
            }
        }
        val orientation = if (!useNoSensorOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        } else {
            ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
        // requestedOrientation is assigned only when the value changes.
        if (orientation != requestedOrientation) {
            requestedOrientation = orientation
        }
    }

    /**
     * Any earlier binding is dropped first. The general statement is checked before the
     * third-party one, and the granted hook is called only when neither is needed.
     */
    private fun showStatementFlow() {
        LogUtils2.d(TAG, "showStatement")
        getStatementManager().unbind()
        if (!PreloadUtils.isStatementAgreed() && isAgreementRequired()) {
            LogUtils2.d(TAG, "showFirstDialog")
            getStatementManager().refresh()
        } else if (needsThirdPartyStatement()) {
            LogUtils2.d(TAG, "showThirdDialog")
            getStatementManager().updateState(this, false)
        } else {
            LogUtils2.d(TAG, "onStatementGranted")
            onAgreeStatementGranted()
        }
    }

    companion object {
        private const val TAG = "BaseViewModelActivity"
    }

    /**
     * Once both statements are agreed, this calls onAgreeStatementGranted on every resume.
     * Overrides therefore must tolerate repeated calls.
     */
    private fun onResumeStatementFlow() {
        if (PreloadUtils.isStatementAgreed() && !needsThirdPartyStatement()) {
            if (getStatementManager().canHandle()) {
                getStatementManager().unbind()
            }
            LogUtils2.d(TAG, "reStatement onStatementGranted")
            onAgreeStatementGranted()
        }
    }

    /**
     * Only the top padding changes, and clipToPadding is turned off so content can scroll under
     * the app bar.
     */
    private fun applyAppBarPadding(appBarLayout: AppBarLayout, rootView: ViewGroup) {
        val paddingTop = calculateAppBarPaddingTop(appBarLayout)
        rootView.setPaddingRelative(
            rootView.paddingStart,
            paddingTop,
            rootView.paddingEnd,
            rootView.paddingBottom
        )
        rootView.setClipToPadding(false)
        // A RecyclerView is also scrolled by minus the padding, moving its content toward its
        // start.
        if (rootView is RecyclerView) {
            rootView.scrollBy(0, -paddingTop)
        }
    }

    private fun applyNightAnimation(animationView: EffectiveAnimationView) {
        animationView.setAnimation(getString(R.string.loading_night_json))
        animationView.s()
    }

    private fun applyDayAnimation(animationView: EffectiveAnimationView) {
        animationView.setAnimation(getString(R.string.loading_json))
        animationView.s()
    }

    /**
     * A large screen pads the decor view by the nav bar inset in both navigation modes. A small
     * screen gets padding only with button navigation, and with gesture navigation no listener is
     * set here.
     */
    private fun applyPlatformInsets() {
        if (!DisplayUtil.isSmallScreen(baseContext)) {
            if (DisplayUtil.isGestureNavMode()) {
                ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, windowInsets ->
                    view.applyBottomInsetPaddingCompat(windowInsets)
                }
            } else {
                applyDecorViewInsets()
            }
        } else if (!DisplayUtil.isGestureNavMode()) {
            applyDecorViewInsets()
        }
    }
}
