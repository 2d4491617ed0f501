/*
 * Hosts the three-page main screen (pages 0, 1 and 2, checked in the middle bar as discovery, sort
 * and My) and switches between a normal tab bar and two edit-mode action bars. Navigation clicks
 * and decrypted intent extras move the ViewPager2 and the My fragment's inner tab. LiveData flags
 * from MainViewModel start animations that swap the bars, and the same model drives the delete
 * dialogs and the add-to-desktop feedback. Incoming intents are checked for encrypted navigation
 * extras, a jump action and launcher search requests, and the extras are stripped afterwards.
 * Lifecycle callbacks run permission follow-up work, a receiver for two config-update actions, and
 * dialog rebuilding on configuration change.
 */
package com.coloros.shortcuts.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.PathInterpolator

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.coloros.shortcuts.databinding.ActivityMainBinding
import app.ui.ContextUtils as ActivityUtils
import app.ui.AlertDialogUtils
import app.ui.SnackBarUtils
import app.ui.StatusBarUtils

import com.coloros.shortcuts.PluralsResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.BaseViewPagerAdapter
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.romupdate.RomUpdateReceiver
import com.coloros.shortcuts.base.utils.AddToDesktopUtils
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.base.utils.StatisticsCountWorker
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.framework.db.repo.CollectRecordRepo
import com.coloros.shortcuts.search.SearchShortcutOperator
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.discovery.DiscoveryFragment
import com.coloros.shortcuts.ui.my.MyFragment
import com.coloros.shortcuts.ui.my.auto.AutoShortcutViewModel
import com.coloros.shortcuts.utils.AppUtils2 as AppUtils
import com.coloros.shortcuts.utils.AppUtils2.setPagerItemSafely
import com.coloros.shortcuts.utils.LogHelper
import com.coloros.shortcuts.utils.SauHelper
import com.garberex.appcompat.material.navigation.NavigationBarView

import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.R.color as CouiColorResources
import app.scene.SceneProviderHelper as ShortcutDataNotifier
import org.greenrobot.eventbus.EventBus
import app.ShortcutConstants as LauncherConfig
import logging.Logger
import configui.ConfigItemState as EBUSAddToDesktopResult
import scene.SceneSubscriber

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : BasePanelActivity<MainViewModel, ActivityMainBinding>(),
    BaseViewPagerAdapter.PageChangedListener,
    NavigationBarView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Returned by isPanelEnabled; nothing in this class assigns it.
     */
    private var panelEnabled = false

    /**
     * Wall-clock time of the last ACTION_DOWN seen by onTouch, used on ACTION_UP to measure how
     * long the press lasted.
     */
    private var lastTouchTime: Long = 0

    /**
     * Guards the idle-time SAU check so doAfterPermission schedules it at most once per activity
     * instance.
     */
    private var permissionHandled = false

    /**
     * Set once the statement has been agreed; onStart then repeats doAfterPermission on every
     * later start.
     */
    private var guideEntered = false

    /**
     * Public alias of dataBinding, assigned in onCreate right after super.onCreate.
     */
    lateinit var mainActivityBinding: ViewDataBinding

    /**
     * Assigned in initData; getFragmentAt and every helper built on it throw if called before
     * that.
     */
    private lateinit var viewPagerAdapter: MainViewPagerAdapter

    /**
     * Last dialog from showDeleteConfirmDialog, kept so onStop can dismiss it and
     * onConfigurationChanged can rebuild it.
     */
    private var deleteDialog: AlertDialog? = null

    /**
     * Item id decrypted from the latest intent, -1 when none has been read;
     * onAgreeStatementGranted passes it to the view model's first-click handling.
     */
    var currentItemId: Int = -1
        private set

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private var romUpdateReceiver: RomUpdateReceiver? = null

    /**
     * Used by the two delete actions so a rapid second tap does not open a second dialog.
     */
    private val quickClickFilter = QuickClickFilter("MainActivity")

    /**
     * API 34+ path: the caller is taken from launchedFromPackage, falling back to callingPackage,
     * and the search intent is handled only when that package is in the launcher package list. Any
     * throwable is logged, so a bad search intent never breaks handleIntent.
     */
    private fun handleSearchIntent(intent: Intent) {
        try {
            val launchedFrom = this.launchedFromPackage ?: this.callingPackage
            if (launchedFrom in LauncherConfig.LauncherPackages.packages) {
                LogUtils.logDebug("MainActivity", "handle search intent: $launchedFrom")

                val operator = SearchShortcutOperator(this)
                operator.handleSearchIntent(intent)
            } else {
                LogUtils.logWarning("MainActivity", "handle search intent, unknown launchedFrom:$launchedFrom")
            }
        } catch (e: Throwable) {
            LogUtils.logError("MainActivity", "handle search intent, failed:${e.message}")
        }
    }

    /**
     * Pre-34 path with the same rule as handleSearchIntent, but the caller comes from the
     * system-reported referrer host, falling back to callingPackage.
     */
    private fun checkSearchIntentBelow34(intent: Intent) {
        try {
            val launchedFrom: String? = getSystemReferrerHost() ?: this.callingPackage
            if (launchedFrom in LauncherConfig.LauncherPackages.packages) {
                LogUtils.logDebug("MainActivity", "checkSearchIntentBelow34 handle search intent: $launchedFrom")

                val operator = SearchShortcutOperator(this)
                operator.handleSearchIntent(intent)
            } else {
                LogUtils.logWarning("MainActivity", "checkSearchIntentBelow34 handle search intent, unknown caller:$launchedFrom")
            }
        } catch (e: Throwable) {
            LogUtils.logError("MainActivity", "checkSearchIntentBelow34 handle search intent, failed:${e.message}")
        }
    }

    /**
     * Activity.getReferrer prefers EXTRA_REFERRER and EXTRA_REFERRER_NAME from the intent, which
     * the sender can set freely. The current intent is swapped for a copy without those extras so
     * referrer falls back to the system-supplied value, and the finally block puts the original
     * intent back even if reading throws.
     */
    private fun getSystemReferrerHost(): String? {
        val current: Intent = intent ?: return referrer?.host
        val withoutReferrerExtras = Intent(current)
        withoutReferrerExtras.removeExtra(Intent.EXTRA_REFERRER)
        withoutReferrerExtras.removeExtra(Intent.EXTRA_REFERRER_NAME)
        setIntent(withoutReferrerExtras)
        try {
            return referrer?.host
        } finally {
            setIntent(current)
        }
    }

    /**
     * Only a logging click listener is set, but setting one makes the bottom bar clickable, so
     * taps on it are consumed there. On Android V+ with target SDK 35 or higher, the bar pads its
     * bottom by the navigation-bar inset and consumes the insets so children do not apply them
     * again.
     */
    override fun refreshWindowLayout() {
        dataBinding.bottomToolMenu.setOnClickListener {
            LogUtils.logDebug("MainActivity", "dataBinding.bottomToolMenu.setOnClickListener")
        }
        if (ShortcutVersionUtils.isAndroidVOrLater() && baseContext.applicationInfo.targetSdkVersion >= 35) {
            LogUtils.logDebug("MainActivity", "MainActivity is sdk 35")
            ViewCompat.setOnApplyWindowInsetsListener(dataBinding.bottomToolMenu) { v, insets ->
                LogUtils.logDebug("MainActivity", "OnApplyWindowInsetsListener")
                val barInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                v.setPadding(0, 0, 0, barInsets.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Sends a shortcut-data-updated notification on every call. The SAU check is queued as a
     * one-shot idle handler (returning false removes it) so it runs only after the main thread has
     * drained its pending work.
     */
    private fun doAfterPermission() {
        LogUtils.logDebug("MainActivity", "doAfterPermission")
        ShortcutDataNotifier.notifyShortcutDataUpdated()
        if (!permissionHandled) {
            permissionHandled = true
            Looper.myQueue().addIdleHandler {
                // 主线程空闲时检查SAU
                SauHelper.checkSau(this, true)
                false
            }
        }
    }

    /**
     * Runs when the user agrees to the statement: the splash background is set, the guide state is
     * reset, the content is made visible, preload data and logging are reinitialised, and
     * follow-up work starts. Setting guideEntered before doAfterPermission makes onStart repeat
     * that work later; the Discovery page (index 0), if created and of that type, is then asked to
     * refresh.
     */
    override fun onAgreeStatementGranted() {
        LogUtils.logDebug("MainActivity", "onGuideEnter")
        window.setBackgroundDrawableResource(ColorResources.coui_color_background_splash)
        viewModel.resetGuideState()
        dataBinding.coordinatorLayout.visibility = View.VISIBLE
        PreloadUtils.setIsHasData(true)
        LogHelper.reinitLogger()
        viewModel.onShortcutFirstClick(currentItemId, this)
        guideEntered = true
        doAfterPermission()
        SceneSubscriber.subscribeOnStart()
        (getFragmentAt(0) as? DiscoveryFragment)?.checkAndRefreshData(true)
    }

    /**
     * Besides the base handling, this checks notification permission and posts an AutoRefreshEvent
     * on EventBus so the auto-shortcut view model reloads.
     */
    override fun onPermissionChecked() {
        super.onPermissionChecked()
        checkNotificationPermission(this)
        EventBus.getDefault().post(AutoShortcutViewModel.AutoRefreshEvent())
        window.setBackgroundDrawableResource(ColorResources.coui_color_background_splash)
    }

    override fun isPanelEnabled(): Boolean = panelEnabled

    /**
     * Returns null when the adapter has no fragment for that index yet.
     */
    fun getFragmentAt(index: Int): Fragment? {
        return viewPagerAdapter.getFragment(index)
    }

    fun getBottomToolMenu(): ConstraintLayout {
        return dataBinding.bottomToolMenu
    }

    fun getCoordinatorLayout(): CoordinatorLayout {
        return dataBinding.coordinatorLayout
    }

    /**
     * Index 2 is the My page, matching tab_my in onNavigationItemSelected; null when it is not
     * created or has another type.
     */
    private fun getMyFragment(): MyFragment? {
        return getFragmentAt(2) as? MyFragment
    }

    /**
     * 0 when the My fragment is missing, and 0 matches no branch in showAddToDesktopToast, so
     * nothing is shown.
     */
    private suspend fun getSelectAddToDesktopCondition(): Int {
        return getMyFragment()?.getAddToDesktopCondition() ?: 0
    }

    /**
     * Called on Dispatchers.IO from the add-to-desktop action. Conditions 1, 2, 4 and 5 each show
     * their own toast, 3 resets the step state on the main thread with no toast, and any other
     * value does nothing.
     */
    private suspend fun showAddToDesktopToast() {
        val condition = getSelectAddToDesktopCondition()
        LogUtils.logDebug("MainActivity", "condition=$condition")
        when (condition) {
            1 -> {
                ToastUtils.showToastResource(StringResources.some_parts_are_not_set_message)
            }

            2 -> {
                ToastUtils.showToastResource(StringResources.more_than_five_message)
            }

            3 -> {
                ShortcutsScope.launch(Dispatchers.Main) {
                    viewModel.resetStepState()
                }
            }

            4 -> {
                ToastUtils.showToastResource(StringResources.only_one_shortcut_not_set_message)
            }

            5 -> {
                ToastUtils.showToastResource(CardStringResources.fail_add_to_launcher)
            }
        }
    }

    /**
     * Both counts fall back to 0 without a My fragment; the delete dialogs then take the
     * all-selected branch, since 0 equals 0.
     */
    private fun getSelectedShortcutCount() = getMyFragment()?.getSelectedCount() ?: 0

    private fun getTotalShortcutCount() = getMyFragment()?.getTotalCount() ?: 0

    override fun getLayoutId(): Int = LayoutResources.activity_main

    /**
     * The navigation bar gets the bottom-bar color, and the status bar takes the theme's card
     * background color, falling back to navigation_bar_color when the attribute cannot be
     * resolved.
     */
    override fun initStatusBar() {
        StatusBarUtils.setNavigationBarColor(this, CouiColorResources.coui_color_bottom_bar)
        val color = ResourceUtil.getThemeColor(
            this,
            CouiColorAttrs.couiColorBackgroundWithCard,
            BaseUiColorResources.navigation_bar_color
        )
        window.statusBarColor = color
    }

    override fun getViewModelClass() = MainViewModel::class.java

    /**
     * The same activity listens to all three navigation bars, so onNavigationItemSelected
     * dispatches on item id alone. LiveData observers are attached last, after the adapter exists,
     * because their callbacks reach fragments through it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        LogUtils.logDebug("MainActivity", "initData")
        super.initData(savedInstanceState)

        with(dataBinding) {
            navigationBottom.setOnItemSelectedListener(this@MainActivity)
            navigationTop.setOnItemSelectedListener(this@MainActivity)

            // The add-to-desktop item in the top bar follows the preloaded support flag each time
            // it changes.
            PreloadUtils.observeAddToLauncherSupport {
                navigationTop.menu.findItem(ViewIds.action_add_to_desktop).isVisible = it
            }
            // Starts the bottom bar's first child one dp_24_33 offset lower, the same offset the
            // hide animation leaves, so the first show animation can slide it up to 0.
            if (navigationBottom.childCount > 0) {
                val firstChild = navigationBottom.getChildAt(0)
                firstChild.translationY = ResourceUtil.getDimenPixelOffset(
                    BaseUiDimenResources.dp_24_33
                ).toFloat()
            }

            navigationMiddle.setOnItemSelectedListener(this@MainActivity)

            viewPagerAdapter = MainViewPagerAdapter(this@MainActivity)
            viewPagerAdapter.registerPageChangedListener(this@MainActivity)
            viewpager.registerOnPageChangeCallback(viewPagerAdapter.ViewPager2OnPageChangeCallback())
            // With three pages, a limit of 2 keeps every page alive, so getFragmentAt can reach
            // any of them once created.
            viewpager.offscreenPageLimit = 2
            viewpager.adapter = viewPagerAdapter
            // Child 0 of a ViewPager2 is its internal RecyclerView; disabling its nested scrolling
            // stops it taking part in the coordinator's scroll handling.
            viewpager.getChildAt(0).isNestedScrollingEnabled = false

            // Swiping is disabled; pages change only through the tab handlers, handleIntent and
            // selectTabById.
            viewpager.isUserInputEnabled = false
            // The edit bars' actions are enabled exactly when the observed value is true.
            viewModel.getShowLoading().observe(this@MainActivity) {
                setSecondaryMenuItemEnabled(it)
                setPrimaryMenuItemsEnabled(it)
            }
        }
        observeEditModeLiveData()
        observeAddToDesktop()
    }

    /**
     * getItem on an empty menu throws rather than returning null, so the bottom bar must have at
     * least one item.
     */
    private fun setSecondaryMenuItemEnabled(enable: Boolean) {
        dataBinding.navigationBottom.menu.getItem(0)?.isEnabled = enable
    }

    /**
     * Assumes the top bar has at least two items (add to desktop and its delete action); getItem
     * throws otherwise.
     */
    private fun setPrimaryMenuItemsEnabled(enable: Boolean) {
        val addToLauncher = dataBinding.navigationTop.menu.getItem(0)
        addToLauncher.isEnabled = enable
        dataBinding.navigationTop.menu.getItem(1).isEnabled = enable
    }

    /**
     * While any item is checked, the Discovery and Sort tabs are disabled so the page cannot
     * change in the middle of a selection; My stays enabled. A null value counts as unchecked.
     */
    private fun updateTabsEnabled() {
        val hasChecked = viewModel.getAnyChecked().value ?: false

        dataBinding.navigationMiddle.menu.run {
            findItem(ViewIds.tab_discovery).isEnabled = hasChecked.not()
            findItem(ViewIds.tab_sort).isEnabled = hasChecked.not()
        }
    }

    /**
     * True only when the My fragment exists and its inner tab is 1; used to pick which delete
     * dialog to rebuild.
     */
    private fun isEditModeFragment(): Boolean {
        return (getFragmentAt(2) as? MyFragment)?.getCurrentTabIndex() == 1
    }

    /**
     * True only when the My fragment exists and its inner tab is 0; a missing fragment gives false
     * for both checks.
     */
    private fun isNormalModeFragment(): Boolean {
        return (getFragmentAt(2) as? MyFragment)?.getCurrentTabIndex() == 0
    }

    /**
     * Keeps the middle bar in step with the pager when the page changes through code rather than a
     * tap. Indices outside 0..2 are only logged.
     */
    private fun updateTabChecked(fragmentIndex: Int) {
        val toolBar = dataBinding

        when (fragmentIndex) {
            0 -> {
                toolBar.navigationMiddle.menu.findItem(ViewIds.tab_discovery).isChecked =
                    true
            }

            1 -> {
                toolBar.navigationMiddle.menu.findItem(ViewIds.tab_sort).isChecked = true
            }

            2 -> {
                toolBar.navigationMiddle.menu.findItem(ViewIds.tab_my).isChecked = true
            }

            else -> {
                LogUtils.logWarning(
                    "MainActivity",
                    "resetToolBarTitle: failed, fragmentIndex: $fragmentIndex"
                )
            }
        }
    }

    /**
     * Lets a page fragment register itself with the adapter once it has been created.
     */
    fun setAdapterFragment(index: Int, fragment: Fragment) {
        viewPagerAdapter.onFragmentCreated(index, fragment)
    }

    /**
     * The page index doubles as the view model's edit mode, so refreshMyFragmentState acts only
     * after landing on page 2; e.g. switching to index 1 stores 1 and skips the refresh.
     */
    override fun onPageSelected(fragmentIndex: Int) {
        LogUtils.logDebug("MainActivity", "onPageChanged fragmentIndex:$fragmentIndex")
        viewModel.setEditMode(fragmentIndex)
        updateTabChecked(fragmentIndex)
        refreshMyFragmentState()
    }

    /**
     * Edit mode 2 is the value onPageSelected stores for the My page.
     */
    private fun refreshMyFragmentState() {
        if (viewModel.getEditMode() == 2) {
            getMyFragment()?.refreshCurrentFragment()
        }
    }

    /**
     * Child 0 of each bar is the view that the slide animations move and that large-screen delete
     * dialogs anchor to; null when the bar has no children.
     */
    private fun getPrimaryNavChild(): View? {
        return dataBinding.navigationTop.getChildAt(0)
    }

    private fun getSecondaryNavChild(): View? {
        return dataBinding.navigationBottom.getChildAt(0)
    }

    /**
     * Plays the action bar's show animators together with the tab fade-out. The flag picks the top
     * bar (true, one-key mode) or the bottom bar (false, add-to-desktop mode), and the listener
     * makes that bar visible at start and hides the tabs at the end.
     */
    private fun showEditModeAnimation(isAutoEditMode: Boolean) {
        LogUtils.logDebug("MainActivity", "onEditModeShow")
        val animatorList = arrayListOf<ObjectAnimator>()
        if (isAutoEditMode) {
            animatorList.addAll(createPrimaryBarAnimators(true))
        } else {
            animatorList.addAll(createSecondaryBarAnimators(true))
        }
        animatorList.addAll(createTabBarAnimators(true))
        val animatorSet = AnimatorSet()
        val listener = EditModeAnimatorListener(isAutoEditMode, this)
        animatorSet.addListener(listener)
        animatorSet.playTogether(animatorList.toList())
        animatorSet.start()
    }

    /**
     * Mirror of showEditModeAnimation: the chosen bar slides down and fades out over 230 ms while
     * the tabs fade in after a 230 ms delay, so the tabs appear once the bar has finished leaving.
     */
    private fun showNormalModeAnimation(isAutoEditMode: Boolean) {
        LogUtils.logDebug("MainActivity", "onNormalModeShow")
        val animatorList = arrayListOf<ObjectAnimator>()
        if (isAutoEditMode) {
            animatorList.addAll(createPrimaryBarAnimators(false))
        } else {
            animatorList.addAll(createSecondaryBarAnimators(false))
        }
        animatorList.addAll(createTabBarAnimators(false))
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (Logger.isDebuggable()) {
                    Logger.debug("MainActivity", "onNormalModeShow onAnimationStart")
                }
                // The tabs are made visible before their alpha starts at 0, otherwise the fade-in
                // would not be seen.
                dataBinding.navigationMiddle.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                if (Logger.isDebuggable()) {
                    Logger.debug("MainActivity", "onNormalModeShow onAnimationEnd")
                }
                // Hiding the bar only at the end lets the exit animation finish first; GONE also
                // stops it taking touches and space.
                if (isAutoEditMode) {
                    dataBinding.navigationTop.visibility = View.GONE
                } else {
                    dataBinding.navigationBottom.visibility = View.GONE
                }
            }
        })
        animatorSet.playTogether(animatorList.toList())
        animatorSet.start()
    }

    /**
     * Show: alpha 0 to 1 and translation to 0 over 300 ms, both after a 100 ms delay, with
     * enterInterpolator. Hide: alpha 1 to 0 and translation down by dp_24_33 over 230 ms with no
     * delay, using exitInterpolator.
     */
    private fun createPrimaryBarAnimators(isShow: Boolean): ArrayList<ObjectAnimator> {
        val childView = dataBinding.navigationTop.getChildAt(0)
        var fromAlpha = 1f
        var toAlpha = 0f
        val duration: Int
        val interpolator: PathInterpolator
        val translationY: Float
        if (isShow) {
            interpolator = enterInterpolator
            duration = 300
            translationY = 0f
            toAlpha = 1f
            fromAlpha = 0f
        } else {
            translationY = resources.getDimensionPixelSize(BaseUiDimenResources.dp_24_33).toFloat()
            interpolator = exitInterpolator
            duration = 230
        }
        // Alpha is set on the whole bar while translation moves only its first child.
        val alphaAnimator = ObjectAnimator.ofFloat(dataBinding.navigationTop, "alpha", fromAlpha, toAlpha)
        if (isShow) {
            alphaAnimator.startDelay = 100L
        }
        alphaAnimator.duration = duration.toLong()
        alphaAnimator.interpolator = interpolator
        // With one value, the translation animates from the view's current translationY, so an
        // interrupted animation continues from where it stopped.
        val translationAnimator = ObjectAnimator.ofFloat(childView, View.TRANSLATION_Y, translationY)
        if (isShow) {
            translationAnimator.startDelay = 100L
        }
        translationAnimator.duration = duration.toLong()
        translationAnimator.interpolator = interpolator
        return arrayListOf(alphaAnimator, translationAnimator)
    }

    /**
     * Edit mode fades the middle tabs from 1 to 0 over 200 ms with no delay; normal mode fades
     * them back in over 200 ms starting at 230 ms, ending at 430 ms.
     */
    private fun createTabBarAnimators(isEditMode: Boolean): ArrayList<ObjectAnimator> {
        val interpolator = fadeInterpolator
        var fromAlpha = 0f
        var toAlpha = 1f
        if (isEditMode) {
            toAlpha = 0f
            fromAlpha = 1f
        }
        val alphaAnimator = ObjectAnimator.ofFloat(dataBinding.navigationMiddle, "alpha", fromAlpha, toAlpha)
        alphaAnimator.duration = 200L
        alphaAnimator.interpolator = interpolator
        if (!isEditMode) {
            alphaAnimator.startDelay = 230L
        }
        return arrayListOf(alphaAnimator)
    }

    /**
     * Same timings and offsets as createPrimaryBarAnimators, applied to the bottom bar and its
     * first child.
     */
    private fun createSecondaryBarAnimators(isShow: Boolean): ArrayList<ObjectAnimator> {
        val childView = dataBinding.navigationBottom.getChildAt(0)
        var fromAlpha = 1f
        var toAlpha = 0f
        val duration: Int
        val interpolator: PathInterpolator
        val translationY: Float
        if (isShow) {
            interpolator = enterInterpolator
            duration = 300
            translationY = 0f
            toAlpha = 1f
            fromAlpha = 0f
        } else {
            translationY = resources.getDimensionPixelSize(BaseUiDimenResources.dp_24_33).toFloat()
            interpolator = exitInterpolator
            duration = 230
        }
        val alphaAnimator = ObjectAnimator.ofFloat(dataBinding.navigationBottom, "alpha", fromAlpha, toAlpha)
        if (isShow) {
            alphaAnimator.startDelay = 100L
        }
        alphaAnimator.duration = duration.toLong()
        alphaAnimator.interpolator = interpolator
        val translationAnimator = ObjectAnimator.ofFloat(childView, View.TRANSLATION_Y, translationY)
        if (isShow) {
            translationAnimator.startDelay = 100L
        }
        translationAnimator.duration = duration.toLong()
        translationAnimator.interpolator = interpolator
        return arrayListOf(alphaAnimator, translationAnimator)
    }

    /**
     * Listens for two config-update broadcast actions. RECEIVER_EXPORTED is needed because they
     * come from outside the app, and the receiver is kept in a field so onDestroy can unregister
     * it.
     */
    private fun registerRomUpdateReceiver() {
        romUpdateReceiver = RomUpdateReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("oppo.intent.action.ROM_UPDATE_CONFIG_SUCCESS")
        intentFilter.addAction("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS")
        registerReceiver(romUpdateReceiver, intentFilter, RECEIVER_EXPORTED)
    }

    /**
     * The intent is handled right after the base class set up the binding and view model, because
     * handleIntent uses both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.logDebug("MainActivity", "onCreate")
        super.onCreate(savedInstanceState)
        mainActivityBinding = dataBinding
        handleIntent(intent)
        registerRomUpdateReceiver()
        // Asks the collect-record repository to schedule its weekly cleanup.
        CollectRecordRepo.getInstance().scheduleWeeklyCleanup()

        // Each back press leaves one mode at a time: add-to-desktop edit mode first, then one-key
        // edit mode, and only when neither is on does it finish. For example, with both flags true
        // the first press clears only the add-to-desktop flag.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val isEditAddMode = viewModel.getAddToDesktopFlag().value
                val isOneKeyEditMode = viewModel.getNewShortcutFlag().value
                if (isEditAddMode != null && isEditAddMode) {
                    viewModel.setAddToDesktopFlag(false)
                    return
                }

                if (isOneKeyEditMode == true) {
                    viewModel.setNewShortcutFlag(false)
                    return
                }

                // 非编辑模式，执行默认返回行为
                finish()
            }
        })
    }

    /**
     * Pairs with registerRomUpdateReceiver in onCreate.
     */
    override fun onDestroy() {
        LogUtils.logDebug("MainActivity", "onDestroy")
        super.onDestroy()
        unregisterReceiver(romUpdateReceiver)
    }

    /**
     * Delete actions pass through quickClickFilter and record which mode opened the dialog through
     * setEditOpen before showing it. Tab items set their checked state themselves and switch pages
     * without smooth scrolling. The method returns false for every item.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        LogUtils.logDebug("MainActivity", "onNavigationItemSelected: ${item.title}")
        when (item.itemId) {
            ViewIds.action_add_to_desktop -> {
                // The condition is a suspend call, so it runs in ShortcutsScope on the IO
                // dispatcher, not on the main thread.
                ShortcutsScope.launch(Dispatchers.IO) {
                    showAddToDesktopToast()
                }
            }

            ViewIds.action_add_to_desktop_delete -> {
                if (!quickClickFilter.needFilter()) {
                    viewModel.onItemClick(item.itemId)
                    viewModel.setEditOpen(true)
                    // The one-key dialog anchors to the top bar, which is the bar shown in one-key
                    // edit mode.
                    showOneKeyDeleteDialog(getPrimaryNavChild())
                }
            }

            ViewIds.action_delete -> {
                if (!quickClickFilter.needFilter()) {
                    viewModel.onItemClick(item.itemId)
                    viewModel.setEditOpen(false)
                    // The other-tab dialog anchors to the bottom bar, shown in add-to-desktop edit
                    // mode.
                    showDeleteDialogForOtherTab(getSecondaryNavChild())
                }
            }

            ViewIds.tab_sort -> {
                item.setChecked(true)
                dataBinding.viewpager.setPagerItemSafely(1, false)
                // Each tab reports its own page-enter counter ids; Sort and My also report a
                // second id.
                StatisticsCountUtils.TabPageEnterCount(1).addCount()
                StatisticsCountUtils.TabPageEnterCount(3).addCount()
            }

            ViewIds.tab_my -> {
                item.isChecked = true
                dataBinding.viewpager.setPagerItemSafely(2, false)
                StatisticsCountUtils.TabPageEnterCount(2).addCount()
                StatisticsCountUtils.TabPageEnterCount(6).addCount()
            }

            ViewIds.tab_discovery -> {
                item.isChecked = true
                dataBinding.viewpager.setPagerItemSafely(0, false)
                StatisticsCountUtils.TabPageEnterCount(0).addCount()
            }
        }
        return false
    }

    /**
     * Reused activity instances get the same intent handling as a fresh start.
     */
    override fun onNewIntent(intent: Intent) {
        LogUtils.logDebug("MainActivity", "onNewIntent: ")
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPageScrollStateChanged(state: Int) {
        LogUtils.logDebug("MainActivity", "onPageScrollStateChanged")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.logDebug("MainActivity", "onPause")
    }

    /**
     * Re-syncs the My page on each resume in case its data changed while the activity was in the
     * background.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.logDebug("MainActivity", "onResume")
        refreshMyFragmentState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.logDebug("MainActivity", "onSaveInstanceState")
    }

    /**
     * guideEntered is false until the statement has been agreed, so before that the follow-up work
     * is not repeated.
     */
    override fun onStart() {
        super.onStart()
        LogUtils.logDebug("MainActivity", "onStart")
        if (guideEntered) {
            doAfterPermission()
        }
        StatisticsCountWorker.onMainStart()
    }

    /**
     * Dismissing on stop keeps the dialog from outliving the visible activity;
     * onConfigurationChanged rebuilds it separately.
     */
    override fun onStop() {
        super.onStop()
        deleteDialog?.dismiss()
    }

    /**
     * The flag passed in is isAutoEditMode: true reveals the top bar and false reveals the bottom
     * bar. Either way the middle tabs are removed from layout once they have faded out.
     */
    private class EditModeAnimatorListener(
        private val isEditMode: Boolean,
        private val activity: MainActivity,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            if (Logger.isDebuggable()) {
                Logger.debug("MainActivity", "onAnimationStart")
            }
            if (isEditMode) {
                activity.dataBinding.navigationTop.visibility = View.VISIBLE
            } else {
                activity.dataBinding.navigationBottom.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (Logger.isDebuggable()) {
                Logger.debug("MainActivity", "onAnimationEnd")
            }
            activity.dataBinding.navigationMiddle.visibility = View.GONE
        }
    }

    /**
     * Cubic path curves shared by every animation: enter for showing a bar, exit for hiding it,
     * fade for the tab bar.
     */
    companion object {
        private val enterInterpolator = PathInterpolator(.17f, .17f, 0.67f, 1f)
        private val exitInterpolator = PathInterpolator(.33f, 0f, .83f, .83f)
        private val fadeInterpolator = PathInterpolator(.33f, 0f, .67f, 1f)
    }

    /**
     * Title and confirm text depend on the selection: 1 selected uses the single title, all
     * selected uses "delete all", otherwise a plural title with the count, e.g. 3 of 5 gives the
     * plural form for 3. The single case is tested first, so selecting the only shortcut gives the
     * single wording.
     */
    private fun showOneKeyDeleteDialog(view: View?) {
        val selectedCount = getSelectedShortcutCount()
        val totalCount = getTotalShortcutCount()
        val confirmText: String
        val title: String
        val message: String

        when {
            selectedCount == 1 -> {
                confirmText = getString(StringResources.delete)
                title = getString(StringResources.delete_single_shortcut_title)
                message = getString(StringResources.delete_one_key_shortcut_des)
            }

            selectedCount == totalCount -> {
                confirmText = getString(StringResources.delete_all)
                title = getString(StringResources.delete_all_shortcut_title)
                message = getString(StringResources.delete_one_key_shortcut_des)
            }

            else -> {
                confirmText = getString(StringResources.delete)
                title = resources.getQuantityString(
                    PluralsResources.delete_multiple_shortcut_title,
                    selectedCount,
                    selectedCount
                )
                message = getString(StringResources.delete_one_key_shortcut_des)
            }
        }

        showDeleteConfirmDialog(view, confirmText, title, message)
    }

    /**
     * Same selection rules as showOneKeyDeleteDialog but with no message line; used for the My
     * fragment's inner tabs other than 0.
     */
    private fun showDeleteDialogSimple(view: View?) {
        val selectedCount = getSelectedShortcutCount()
        val totalCount = getTotalShortcutCount()
        val confirmText: String
        val title: String

        when {
            selectedCount == 1 -> {
                confirmText = getString(StringResources.delete)
                title = getString(StringResources.delete_single_shortcut_title)
            }

            selectedCount == totalCount -> {
                confirmText = getString(StringResources.delete_all)
                title = getString(StringResources.delete_all_shortcut_title)
            }

            else -> {
                confirmText = getString(StringResources.delete)
                title = resources.getQuantityString(
                    PluralsResources.delete_multiple_shortcut_title,
                    selectedCount,
                    selectedCount
                )
            }
        }

        showDeleteConfirmDialog(view, confirmText, title, null)
    }

    /**
     * Inner tab 0 of My, or a missing My fragment (which gives false), decides between the dialog
     * with explanatory content and the simple one.
     */
    private fun showDeleteDialogForOtherTab(view: View?) {
        LogUtils.logDebug("MainActivity", "showDeleteDialog,on else tab")
        if (isNormalModeFragment()) {
            showDeleteConfirmDialogWithContent(view)
        } else {
            showDeleteDialogSimple(view)
        }
    }

    /**
     * Same three selection cases, but the wording goes in the title slot and a fixed explanation
     * goes in the message slot.
     */
    private fun showDeleteConfirmDialogWithContent(view: View?) {
        val selectedCount = getSelectedShortcutCount()
        val totalCount = getTotalShortcutCount()
        val confirmText: String
        val messageText: String

        when {
            selectedCount == 1 -> {
                confirmText = getString(StringResources.delete)
                messageText = getString(StringResources.is_delete_single_shortcut_title)
            }

            selectedCount == totalCount -> {
                confirmText = getString(StringResources.delete_all)
                messageText = getString(StringResources.is_delete_all_shortcut_title)
            }

            else -> {
                confirmText = getString(StringResources.delete)
                messageText = resources.getQuantityString(
                    PluralsResources.delete_multiple_shortcut_title_plural,
                    selectedCount,
                    selectedCount
                )
            }
        }

        val contentText =
            getString(StringResources.delete_single_shortcut_content)
        showDeleteConfirmDialog(view, confirmText, messageText, contentText)
    }

    /**
     * Every delete dialog ends here. An anchor view is passed only on large screens, so small
     * screens get an unanchored bottom dialog. The confirm action deletes the selection and
     * toasts, and the returned dialog is stored for onStop and onConfigurationChanged.
     */
    private fun showDeleteConfirmDialog(
        view: View?,
        confirmText: String,
        titleText: String?,
        messageText: String?
    ) {
        val anchorView: View? = if (AlertDialogUtils.isLargeScreen(this)) {
            view
        } else {
            null
        }
        LogUtils.logDebug(
            "MainActivity",
            "showDeleteDialog view:$anchorView"
        )
        deleteDialog = AlertDialogUtils.showBottomDialog(
            this,
            confirmText,
            {
                viewModel.deleteSelected()
                ToastUtils.showToastResource(StringResources.delete_one_key_shortcut_success_message)
            },
            title = titleText,
            message = messageText,
            view = anchorView
        )
    }

    /**
     * The add-to-desktop flag animates the bottom bar (false) and the new-shortcut flag animates
     * the top bar (true). After each change refreshMyFragmentState runs, and any change to the
     * checked state re-evaluates which tabs are enabled.
     */
    private fun observeEditModeLiveData() {
        viewModel.getAddToDesktopFlag().observe(this) {
            LogUtils.logDebug("MainActivity", "editModeOption isEditMode:$it")
            if (it) {
                showEditModeAnimation(false)
            } else {
                viewModel.getEditMode()
                showNormalModeAnimation(false)
            }
            refreshMyFragmentState()
        }
        viewModel.getNewShortcutFlag().observe(this) {
            LogUtils.logDebug("MainActivity", "oneKeyShortcutEditModeOption isEditMode:$it")
            if (it) {
                showEditModeAnimation(true)
            } else {
                showNormalModeAnimation(true)
            }
            refreshMyFragmentState()
        }

        viewModel.getAnyChecked().observe(this) {
            updateTabsEnabled()
        }
    }

    private fun observeAddToDesktop() {
        // The snackbar is offered only while the first-step state is 1. Its action adds the
        // shortcut with source 7, which the add-result observer below matches.
        viewModel.getShortcutLiveData().observe(this) { shortcut ->
            val pendingState = viewModel.getFirstStepState().value
            if (pendingState == 1) {
                SnackBarUtils.showSnackBar(
                    getBottomToolMenu(),
                    StringResources.already_save_then_add_to_desktop,
                    StringResources.center_add,
                    { AddShortcutHelper.addShortcutToDesktop(shortcut, true, 7) }
                )
                viewModel.getFirstStepState().value = 0
            }
        }
        // LiveData replays its last value to a new observer, so the index is reset to 0 after
        // handling; the same result is then not handled again.
        viewModel.getAddToDesktopResult().observe(this) {
            val result = it as EBUSAddToDesktopResult
            if (result.index == 7) {
                AddToDesktopUtils.onAddResultReceived()
                viewModel.getAddToDesktopResult().value?.index = 0
            }
        }
    }

    /**
     * 处理跳转到special的
     */
    private fun handleSkipToSpecialAutoShortcut(intent: Intent) {
        // Turns the jump action into a new launch of this activity carrying encrypted extras with
        // table 2 and the target id (-1 when the extra is missing), which handleIntent decodes
        // when that intent arrives. Failures are only logged.
        if (intent.action == "oplus.shortcut.autoshortcut.SKIP_TO_SPECIAL_AUTO_SHORTCUT") {
            try {
                val targetShortcutId = intent.getIntExtra("targetShortcutId", -1)
                val intent = Intent(this, MainActivity::class.java)
                EncryptionUtil.putEncryptExtra(
                    intent,
                    tableId = 2,
                    shortcutId = targetShortcutId
                )
                ActivityUtils.startActivityWithModal(this, intent, false)
            } catch (e: Throwable) {
                LogUtils.logDebug("MainActivity", "jump my fragment error, msg = $e")
            }
        }
    }

    /**
     * Runs in order: decrypt navigation extras, the jump action, then the search check, and
     * finally the extras are removed and the intent is stored back so later getIntent calls do not
     * replay them.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            try {
                val encryptedIntentData = EncryptionUtil.decryptIdExtraData(intent)
                currentItemId = encryptedIntentData.itemId
                val tableId = encryptedIntentData.tableId
                // A tableId of -1 means no tab request. Otherwise the pager moves to My, and the
                // inner tab goes to the fragment directly or, before it exists, is stored on the
                // adapter for when it is created.
                if (tableId != -1) {
                    viewModel.setPageIndex(tableId)
                    viewModel.setSelectedIndex(encryptedIntentData.shortcutId)
                    dataBinding.viewpager.setPagerItemSafely(2, false)
                    val myFragment = getMyFragment()
                    if (myFragment == null) {
                        viewPagerAdapter.setCurrentPosition(tableId)
                    } else {
                        myFragment.setCurrentTab(tableId)
                    }
                }
            } catch (e: Exception) {
                LogUtils.logInfo("MainActivity", "updateTab Exception:${e.message}")
            }

            handleSkipToSpecialAutoShortcut(intent)

            // launchedFromPackage needs API 34 (UPSIDE_DOWN_CAKE), so older releases identify the
            // caller through the referrer host.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                handleSearchIntent(intent)
            } else {
                checkSearchIntentBelow34(intent)
            }

            // 清除Intent数据
            intent.removeExtra("intent_extra_data_key")
            intent.removeExtra("encrypt_id")
            setIntent(intent)
        }
    }

    /**
     * A showing delete dialog is dismissed and rebuilt after a post to the bottom bar child, so
     * the new one is laid out for the new configuration. Inner tab 1 of My rebuilds the one-key
     * dialog, anything else the other-tab dialog; with no bottom bar child nothing is rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.logDebug("MainActivity", "onConfigurationChanged")

        // 重建当前显示的dialog
        deleteDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
                getSecondaryNavChild()?.post {
                    LogUtils.logDebug("MainActivity", "showDeleteDialog")
                    if (isEditModeFragment()) {
                        showOneKeyDeleteDialog(getPrimaryNavChild())
                    } else {
                        showDeleteDialogForOtherTab(getSecondaryNavChild())
                    }
                }
            }
        }

        // 恢复ViewPager状态
        AppUtils.restorePagerPosition(this, dataBinding.viewpager)
    }

    /**
     * A press shorter than the system long-press timeout reports the open event, which reportOnce
     * sends at most once. Returning false leaves the event to the view's own handling.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_UP -> {
                val pressTime = System.currentTimeMillis() - lastTouchTime
                if (pressTime < ViewConfiguration.getLongPressTimeout()) {
                    StatisticsUtils.reportOnce("event_open_pv_shortcuts")
                }
            }
        }
        return false
    }

    /**
     * 从外部选择指定的tab
     */
    /**
     * After a new shortcut is saved: its tab in My is selected, the shortcut is marked for the
     * list to show, and a snackbar says it was added.
     */
    fun startPreviewActivityForResult(textId: Int, tableId: Int, shortcutId: Int) {
        // The selected index is set before switching tabs so the My list sees it when the tab is
        // selected. The snackbar lasts 2000 ms.
        viewModel.setSelectedIndex(shortcutId)
        selectTabById(tableId)
        com.garberex.appcompat.snackbar.COUISnackBar.make(dataBinding.root, getString(textId), 2000).show()
    }

    /**
     * Returns false and changes nothing for -1. Otherwise the pager moves to My, and the inner tab
     * is set only if the My fragment already exists.
     */
    fun selectTabById(tableId: Int): Boolean {
        if (tableId != -1) {
            dataBinding.viewpager.setPagerItemSafely(2, false)
            getMyFragment()?.setCurrentTab(tableId)
            return true
        }
        return false
    }
}
