/*
 * Provides the shared base for the pages hosted in MainActivity's pager. It pushes each page's
 * list below a collapsing header, sizes its grid, and drives a toolbar that belongs to the
 * MyFragment at pager index 2. Edit mode is not stored here: setEditMode and setOneKeyEditMode
 * write flags in the activity-scoped MainViewModel. onEditModeShow then fades the toolbar out,
 * swaps its menu and title, and fades it back in, and editAnimating blocks menu clicks meanwhile.
 * Sibling fragments are reached by index through MainActivity.getFragmentAt, so select-all and
 * select-none are forwarded to the sub-page for the current tab. setupAppBar, initViews and
 * initLayoutManager read views from the abstract getters, so they only take effect once those
 * views exist.
 */
package com.coloros.shortcuts.ui.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.UiSizeEntity as WindowSizeType
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.discovery.DiscoveryFragment
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.my.MyFragment
import com.coloros.shortcuts.ui.my.auto.AutoInstructionFragment
import com.coloros.shortcuts.ui.my.auto.edit.NewAutoShortcutActivity
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment
import com.coloros.shortcuts.ui.my.manual.edit.CustomGridLayoutManager
import com.coloros.shortcuts.ui.my.manual.edit.NewManualShortcutActivity
import com.coloros.shortcuts.ui.my.quickcard.MyQuickCardFragment
import com.coloros.shortcuts.ui.setting.SettingActivity
import com.coloros.shortcuts.ui.sort.SortFragment
import com.coloros.shortcuts.ui.sort.allshortcuts.AllAutoShortcutsFragment
import com.coloros.shortcuts.ui.sort.allshortcuts.AllOneShortcutsFragment
import com.coloros.shortcuts.ui.sort.quickcard.SortQuickCardFragment
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.ui.StatusBarUtils
import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger
import com.coloros.shortcuts.base.utils.StatisticsUtils
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import java.util.ArrayList
import kotlin.math.abs

/**
 * Base for the pages shown in the main pager; shares the toolbar and the edit mode of the "My" page.
 */
abstract class BaseViewPagerFragment<T : BaseViewModel, S : ViewDataBinding> : BasePermissionFragment<T, S>(),
    View.OnTouchListener {
    /**
     * These getters hand the subclass's views to this base. Each may return null, and every use in
     * this class goes through a null-safe call, so a missing view only skips that step.
     */
    protected abstract fun getCoordinatorLayout(): CoordinatorLayout?
    protected abstract fun getAppBarLayout(): AppBarLayout?
    abstract fun getBehaviorView(): View?
    protected abstract fun getRecyclerView(): RecyclerView?
    protected abstract fun getBaseSpanCount(): Int
    /**
     * The returned text becomes the collapsing layout's title in setupAppBar; null leaves it
     * without a title.
     */
    protected abstract fun getToolbarTitle(): String?

    private val logger: TagLogger = TagLogger("BaseViewPagerFragment")
    /**
     * Filled in onViewCreated from the activity's ViewModelProvider, so all pager fragments of one
     * MainActivity share the same instance. It stays null before that point or when the host is
     * not a MainActivity.
     */
    private var mainViewModel: MainViewModel? = null

    /**
     * listView and behaviorTarget are captured once in initViews; behaviorParams is the behavior
     * view's margin params, captured in initBehavior and adjusted later by the anchor layout
     * listener and onViewStateRestored.
     */
    private var listView: RecyclerView? = null
    private var behaviorTarget: View? = null
    private var behaviorParams: ViewGroup.MarginLayoutParams? = null

    /**
     * The tab layout of the parent pager page, chosen by subclass type in onActivityCreated; it is
     * used only to wait for that tab layout's first layout pass.
     */
    private var anchorView: View? = null

    /**
     * Header height plus list top padding, computed in initBehavior; it stays 0 if the behavior
     * view has no margin params.
     */
    private var topOffset: Int = 0

    /**
     * Subclasses may override this to compare against a different threshold in
     * onViewStateRestored.
     */
    open val listTopOffset: Int
        get() = topOffset

    /**
     * The toolbar found inside this fragment's own app bar in setupAppBar. It is not necessarily
     * the same view as getToolbar(), which reads MyFragment's toolbar.
     */
    private var toolbar: COUIToolbar? = null
    private var collapsingLayout: CollapsingToolbarLayout? = null
    /**
     * Timestamp of the last ACTION_DOWN on the overflow button, read on ACTION_UP in onTouch.
     */
    private var lastTouchDownTime: Long = 0L
    /**
     * Collapsed fraction of the app bar from 0 to 1, written by the offset listener in
     * setupAppBar; in this class it is only compared to skip repeated values.
     */
    private var scrollRatio: Float = 0F
    /**
     * True from the start to the end of the toolbar fade set. While it is set, menu clicks are
     * consumed without action and showMenuSelectAll does nothing.
     */
    private var editAnimating: Boolean = false

    /**
     * Holds the last add-shortcut popup so that opening another one first dismisses it.
     */
    private var popupWindow: COUIPopupListWindow? = null
    /**
     * Controls whether onSelectCountChanged writes the "selected" count into the titles. It is set
     * at the start of the fade to the opposite of the new mode and corrected at the midpoint by
     * correctToolbarTitle.
     */
    private var titleVisible: Boolean = false
    private var gridLayoutManager: CustomGridLayoutManager? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started. The result is handled only for RESULT_OK with a positive id;
     * a missing extra falls back to -1 and is ignored.
     */
    private val manualShortcutLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            if (resultCode == Activity.RESULT_OK) {
                val shortcutId = result.data?.getIntExtra(EXTRA_SHORTCUT_ID, -1) ?: -1
                Logger.d(TAG, "one shortcut need skip to shortcutId=$shortcutId")

                if (shortcutId > 0) {
                    val activity = activity
                    (activity as? MainActivity)?.let {
                        // The manual editor result opens a preview with type 1; the auto launcher
                        // below passes 2 instead.
                        it.startPreviewActivityForResult(R.string.had_add_manual_shortcut, 1, shortcutId)
                    }
                }
            }
        }

    /**
     * Works like manualShortcutLauncher but for the automatic-shortcut editor, with its own
     * message and preview type.
     */
    private val autoShortcutLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            if (resultCode == Activity.RESULT_OK) {
                val shortcutId = result.data?.getIntExtra(EXTRA_SHORTCUT_ID, -1) ?: -1
                Logger.d(TAG, "auto shortcut need skip to shortcutId=$shortcutId")
                if (shortcutId > 0) {
                    val activity = activity
                    (activity as? MainActivity)?.let {
                        it.startPreviewActivityForResult(R.string.had_add_auto_shortcut, 2, shortcutId)
                    }
                }
            }
        }

    /**
     * Reapplies the span count after the base layout refresh, for example after a window size
     * change. The lookup is rebuilt because it captures the span value.
     */
    override fun refreshLayout() {
        super.refreshLayout()
        val listSpanCount: Int = getSpanCount()
        gridLayoutManager?.spanCount = listSpanCount
        updateSpanSizeLookup(listSpanCount)
    }

    private fun updateSpanSizeLookup(span: Int) {
        // Blank view types fill a whole row and every other item takes one column. With span 4, a
        // blank item uses all 4 columns and a normal card uses 1. An adapter that is null or
        // returns another type falls to the one-column branch.
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (getAdapter()?.getItemViewType(position)) {
                    VIEW_TYPE_BLANK_ITEM -> {
                        span
                    }

                    VIEW_TYPE_QUICK_CARD_BLANK_ITEM -> {
                        span
                    }

                    else -> {
                        1
                    }
                }
            }
        }
    }

    /**
     * Only the start and end padding change; top and bottom keep the values set elsewhere, such as
     * the top offset from initBehavior. Small windows get 8dp per side, middle windows get 16dp,
     * and any other size is logged and keeps its current padding.
     */
    override fun refreshPadding() {
        Logger.d(TAG, "refreshPadding")
        when (getWindowSize()) {
            WindowSizeType.SMALL_SIZE_WINDOW -> {
                getRecyclerView()?.let {
                    it.setPaddingRelative(
                        ResourceUtils.getDimensionPixelSize(R.dimen.dp_8),
                        it.paddingTop,
                        ResourceUtils.getDimensionPixelSize(R.dimen.dp_8),
                        it.paddingBottom
                    )
                }
            }

            WindowSizeType.MIDDLE_SIZE_WINDOW -> {
                getRecyclerView()?.let {
                    it.setPaddingRelative(
                        ResourceUtils.getDimensionPixelSize(R.dimen.dp_16),
                        it.paddingTop,
                        ResourceUtils.getDimensionPixelSize(R.dimen.dp_16),
                        it.paddingBottom
                    )
                }
            }
            else -> Logger.error(TAG, ("refreshPadding error! " + getWindowSize()))
        }
    }

    /**
     * When logger.shouldSkip() returns true the request is dropped before any flag changes. A
     * long-click request also reports the page-view event once before the flag is written.
     */
    private fun requestEditMode(isEdit: Boolean, isLongClick: Boolean = false) {
        if (logger.shouldSkip()) return
        if (isLongClick) StatisticsUtils.reportOnce("event_open_pv_shortcuts")
        (setEditMode(isEdit))

    }

    /**
     * This is the same gate as requestEditMode, but it writes the new-shortcut flag used for tab 1
     * instead of the add-to-desktop flag.
     */
    private fun requestOneKeyEditMode(isEdit: Boolean, isLongClick: Boolean = false) {
        if (logger.shouldSkip()) return
        if (isLongClick) StatisticsUtils.reportOnce("event_open_pv_shortcuts")
        setOneKeyEditMode(isEdit)
    }

    /**
     * The title updates only while titleVisible is set, but the edit bar's menu items always follow
     * the count (through setShowLoading): enabled for 1 or more, disabled for 0. Nothing changes
     * there when the view model is absent.
     */
    protected fun onSelectCountChanged(count: Int) {
        // The already_select string is a format pattern that receives the count, so a count of 3
        // gives that text with 3 substituted in.
        Logger.d(TAG, "onSelectCountChanged")
        val sourceTitle = ResourceUtils.getString(R.string.already_select)
        val title = String.format(sourceTitle, count)
        if (titleVisible) {
            getToolbar()?.title = (title)
            collapsingLayout?.title = (title)
        }

        // The let block only checks that the view model exists; inside it the count decides the
        // flag, and a negative count behaves like 0.
        mainViewModel?.let {
            if (count > 0) {
                mainViewModel?.setShowLoading(true)
            } else {
                mainViewModel?.setShowLoading(false)
            }
        }
    }

    /**
     * Dispatches by MyFragment's current tab: 0 goes to the quick-card page at pager index 3, 1 to
     * the manual page at index 4, and 2 to the auto page at index 5. Any other index, or no
     * MyFragment, does nothing.
     */
    private fun selectAll() {
        Logger.d(TAG, "onSelectAll")
        val myFragment = getMyFragment()?.getCurrentTabIndex()
        when (myFragment) {
            0 -> {
                val myQuickCardFragment = getMyQuickCardFragment()
                myQuickCardFragment?.selectAll()
            }

            1 -> {
                val manualShortcutFragment = getManualShortcutFragment()
                manualShortcutFragment?.selectAll()
            }

            2 -> {
                val autoInstructionFragment = getAutoInstructionFragment()
                autoInstructionFragment?.selectAll()
            }
        }
    }

    /**
     * Uses the same tab-to-fragment mapping as selectAll, but clears the selection.
     */
    private fun selectNone() {
        Logger.d(TAG, "onSelectNone")
        val myFragment = getMyFragment()?.getCurrentTabIndex()
        when (myFragment) {
            0 -> {
                val myQuickCardFragment = getMyQuickCardFragment()
                myQuickCardFragment?.selectNone()
            }

            1 -> {
                val manualShortcutFragment = getManualShortcutFragment()
                manualShortcutFragment?.selectNone()
            }

            2 -> {
                val autoInstructionFragment = getAutoInstructionFragment()
                autoInstructionFragment?.selectNone()
            }
        }
    }

    /**
     * The two branches are inverses, so calls must alternate to restore the margin. For example,
     * with a tab height of 40px and dp_2 at 4px, a margin of 100 becomes 144 with refresh false
     * and returns to 100 with refresh true. Reassigning layoutParams makes the view apply the new
     * margin.
     */
    protected open fun adjustDividerMargin(refresh: Boolean, mDivider: View) {
        (mDivider.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin =
                if (refresh) it.topMargin - getFragmentOffset() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_2)
                else it.topMargin + getFragmentOffset() + ResourceUtils.getDimensionPixelSize(R.dimen.dp_2)
            mDivider.layoutParams = it
        }
    }

    /**
     * The popup has exactly two entries: position 0 opens the manual editor, and any other
     * position opens the auto editor. The slide-up enter animation is passed as options to both
     * launches.
     */
    private fun showAddShortcutPopup(imageView: View) {
        Logger.d(TAG, "click add shortcuts")
        val mListItems = ArrayList<PopupListItem>()
        mListItems.add(PopupListItem(ResourceUtils.getString(R.string.new_one_instruction_shortcut), true))
        mListItems.add(PopupListItem(ResourceUtils.getString(R.string.add_auto_instruction), true))
        // The old popup is dismissed before the context check, so a missing context still closes
        // it and then returns without opening a new one.
        popupWindow?.dismiss()
        val context = context ?: return
        val mOption = ActivityOptionsCompat.makeCustomAnimation(
            context,
            R.anim.push_up_activity_enter_animation, R.anim.not_move_animation
        )
        popupWindow = COUIPopupListWindow(context).also {
            it.setItemList(mListItems)
            it.setDismissTouchOutside(true)
            it.setAnchorView(imageView)
            it.setOnItemClickListener { parent, view, position, id ->
                if (position == 0) {
                    // The view model's tag is passed to the editor as its source, with a template
                    // string as the fallback when the view model is null or returns null.
                    val manualSource = mainViewModel?.getSourceTag()
                        ?: ResourceUtils.getString(R.string.onekey_rename_name_template)
                    manualShortcutLauncher.launch(
                        NewManualShortcutActivity.newIntent(context, 0, manualSource),
                        mOption
                    )
                    StatisticsCountUtils.CustomiseShortcutCount(1).addCount()
                } else {
                    val sourceKey = mainViewModel?.getResultTag()
                        ?: ResourceUtils.getString(R.string.auto_rename_name_template)
                    autoShortcutLauncher.launch(
                        NewAutoShortcutActivity.createIntent(context, 0, "from_new", sourceKey, true),
                        mOption
                    )
                    StatisticsCountUtils.CustomiseShortcutCount(2).addCount()
                }
                // 关闭窗体
                if (it.isShowing) it.dismiss()

            }
            // Shown against the tapped menu item's view, which initToolbar looks up by id.
            it.show(imageView)
        }
    }

    /**
     * A non-zero margin is applied only when requested; otherwise the title starts flush, as
     * initToolbar also sets.
     */
    protected fun setTitleMarginStart(isShow: Boolean) {
        getToolbar()?.setTitleMarginStart(if (isShow) ResourceUtils.getDimensionPixelSize(R.dimen.toolbar_support_title_margin_start) else 0)
    }

    /**
     * Skipped while the fragment is being removed or is detached. The hook runs before
     * titleVisible is stored, so overrides still see the previous value.
     */
    private fun correctToolbarTitle(visible: Boolean) {
        Logger.d(TAG, "correctToolBarTitle")
        if (isRemoving || isDetached) return
        onToolbarTitleChanged(visible)
        titleVisible = visible
    }

    protected open fun onToolbarTitleChanged(visible: Boolean) {}

    /**
     * The menu is always cleared first so that inflations do not pile up. In edit mode,
     * isEditModeMenu chooses the select-all or select-none variant and the title is centered;
     * otherwise the main menu returns with a start-aligned title. Both branches clear the
     * navigation icon, and the hook runs after the new menu exists.
     */
    private fun correctToolbarMenu(visible: Boolean) {
        Logger.d(TAG, "correctToolbarMenu")
        if (isRemoving || isDetached) return
        clearToolbarMenu()
        if (visible) {
            if (isEditModeMenu()) {
                getToolbar()?.inflateMenu(R.menu.select_all_edit_mode_menu)
            } else {
                getToolbar()?.inflateMenu(R.menu.select_non_edit_mode_menu)
            }
            getToolbar()?.setIsTitleCenterStyle(true)
            getToolbar()?.navigationIcon = null
        } else {
            getToolbar()?.inflateMenu(R.menu.main_activity_menu)
            getToolbar()?.setIsTitleCenterStyle(false)
            getToolbar()?.navigationIcon = null
        }
        onToolbarMenuCorrected()
    }

    /**
     * Subclasses return true to start edit mode with the select-all menu instead of select-none.
     */
    open protected fun isEditModeMenu(): Boolean {
        return false
    }

    /**
     * Looks the item up in MyFragment's toolbar through getToolbar(), and does nothing if the
     * current menu has no edit item, for example while the edit-mode menu is shown.
     */
    protected fun setEditMenuEnable(isEnable: Boolean) {
        Logger.d(TAG, "setEditMenuEnable#$isEnable")
        val editItem = getToolbar()?.menu?.findItem(R.id.item_edit) ?: return
        editItem.isEnabled = isEnable
    }

    /**
     * Unlike setEditMenuEnable, this uses the toolbar field from setupAppBar, so it does nothing
     * before setupAppBar runs.
     */
    protected fun setEditMenuVisible(isVisible: Boolean) {
        Logger.d(TAG, "setEditMenuVisible#$isVisible")
        val editItem = toolbar?.menu?.findItem(R.id.item_edit) ?: return
        editItem.isVisible = isVisible
    }

    protected open fun onToolbarMenuCorrected() {}

    /**
     * Installs a hierarchy listener on every ViewGroup under the toolbar at call time, replacing
     * any listener those groups already had. The overflow button is a nested AppCompat class, so
     * it is matched by class name; this fragment's onTouch is attached when the button is added
     * and detached when it is removed.
     */
    private fun setOverflowListenerRecursive(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                child.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View, child: View) {
                        if (child.javaClass.name == "androidx.appcompat.widget.ActionMenuPresenter\$OverflowMenuButton") {
                            child.setOnTouchListener(this@BaseViewPagerFragment)
                        }
                    }

                    override fun onChildViewRemoved(parent: View, child: View) {
                        if (child.javaClass.name == "androidx.appcompat.widget.ActionMenuPresenter\$OverflowMenuButton") {
                            child.setOnTouchListener(null)
                        }
                    }
                })
                // Recursion only covers groups that exist now; groups added later get no listener
                // of their own.
                setOverflowListenerRecursive(child)
            }
        }
    }

    /**
     * Ignored during the fade because the hide animation's end handler rebuilds the menu anyway,
     * which would overwrite this change.
     */
    protected open fun showMenuSelectAll(isSelectAll: Boolean) {
        Logger.d(TAG, "showMenuSelectAll")
        if (editAnimating) return
        clearToolbarMenu()
        if (isSelectAll) {
            getToolbar()?.inflateMenu(R.menu.select_all_edit_mode_menu)
        } else {
            getToolbar()?.inflateMenu(R.menu.select_non_edit_mode_menu)
        }
    }

    /**
     * The page-state view and the behavior view are kept mutually exclusive. The empty state
     * always uses the no-content style, with pageState as its title and the description hidden.
     */
    protected fun setPageStateVisible(isVisible: Boolean, pageState: Int) {
        if (isVisible) {
            getPageStateView()?.let {
                it.visibility = View.VISIBLE
                it.setPageState(PageStateExceptionView.PAGE_STATE_NO_CONTENT)
                it.setTitle(pageState)
                it.setNoContentDesViewVisible(false)
            }
            getBehaviorView()?.visibility = View.GONE
        } else {
            getPageStateView()?.let {
                it.visibility = View.GONE
            }
            getBehaviorView()?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns early without animating if MyFragment's toolbar is not available.
     */
    protected fun onEditModeShow(isOpen: Boolean) {
        Logger.d(TAG, "onEditModeShow, isEditMode: $isOpen")
        val toolbar = getToolbar() ?: return
        /** 标题栏菜单项消失动画 **/
        val appBarContentHideAnimation = ObjectAnimator.ofFloat(
            toolbar,
            "alpha",
            CLOSE_ANIMATION_START_VALUE,
            CLOSE_ANIMATION_END_VALUE
        )
        // The menu and title are swapped while the toolbar is fully transparent, so the user never
        // sees the switch.
        appBarContentHideAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                Logger.d(TAG, "appBarContentHideAnimation,onAnimationEnd")
                correctToolbarMenu(isOpen)
                correctToolbarTitle(isOpen)
            }
        })
        /** 标题栏菜单项显示动画 **/
        val appBarContentShowAnimation = ObjectAnimator.ofFloat(
            toolbar,
            "alpha",
            OPEN_ANIMATION_START_VALUE,
            OPEN_ANIMATION_END_VALUE
        )
        val animatorSet = AnimatorSet()
        // On an AnimatorSet, duration applies to each child, so the hide and show phases take
        // 160ms each, about 320ms in total.
        animatorSet.duration = APP_BAR_ANIMATION_DURATION
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.play(appBarContentHideAnimation).before(appBarContentShowAnimation)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                Logger.d(TAG, "alphaAnimatorSet,onAnimationStart")
                // The title flag starts as the opposite of the new mode and is set to isOpen at
                // the midpoint by correctToolbarTitle. Count updates therefore reach the title
                // only after the swap when entering edit mode.
                setTitleVisible(!isOpen)
                editAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.d(TAG, "alphaAnimatorSet,onAnimationEnd")
                editAnimating = false
                // The hook runs after the fade completes in both directions, not only when edit
                // mode closes.
                onEditModeHidden()
            }
        })
        animatorSet.start()
    }

    open protected fun onEditModeHidden() {}

    /**
     * The parameter is stored directly as titleVisible: true lets onSelectCountChanged write the
     * count into the titles.
     */
    protected fun setTitleVisible(disable: Boolean) {
        titleVisible = disable
    }

    /**
     * The span size lookup reads item types from this adapter; the default null puts every item in
     * one column.
     */
    open fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
        return null
    }


    open fun getPageStateView(): PageStateExceptionView? {
        return null
    }

    open fun isCardSizeMode(): Boolean {
        return false
    }

    /**
     * In card-size mode with an attached activity, the folding-screen count wins. Otherwise the
     * base count is scaled, so a base of 2 with a ratio of 2 gives 4 columns. Without an activity,
     * card-size mode also falls back to the scaled count.
     */
    fun getSpanCount(): Int {
        if (isCardSizeMode()) {
            activity?.let {
                return CardSizeEntity.getFoldingScreenSpanCount(it)
            }
        }
        return getBaseSpanCount() * getSpanCountRatio()
    }

    /**
     * Returns topOffset minus the list-to-ex spacing; it is based on the value from initBehavior,
     * so it is negative-leaning before that runs.
     */
    fun getListTopPadding(): Int {
        return topOffset - ResourceUtils.getDimensionPixelSize(R.dimen.list_to_ex_top_padding)
    }

    /**
     * Returns MyFragment's app bar, not this fragment's own app bar.
     */
    protected fun getMainAppBarLayout(): AppBarLayout? {
        val mainActivity = activity as? MainActivity
        val myFragment = mainActivity?.getFragmentAt(2) as? MyFragment
        return myFragment?.getAppBarLayout()
    }

    /**
     * A large header is just the toolbar; otherwise the small tab layout is stacked under it,
     * which matches the default margin set in initBehavior.
     */
    protected open fun getHeaderHeight(isLargeSize: Boolean): Int {
        return if (isLargeSize) ResourceUtils.getDimensionPixelSize(
            R.dimen.toolbar_height
        ) else ResourceUtils.getDimensionPixelSize(R.dimen.tablayout_small_layout_height) + ResourceUtils.getDimensionPixelSize(R.dimen.toolbar_height)
    }

    private fun clearToolbarMenu() {
        getToolbar()?.menu?.clear()
    }

    /**
     * The anchor depends on the concrete subclass. My sub-pages watch MyFragment's tab layout at
     * pager index 2, sort sub-pages watch SortFragment's at index 1, and other pages keep a null
     * anchor and register nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.d(TAG, "onActivityCreated")
        if (this is MyQuickCardFragment || this is ManualShortcutFragment || this is AutoInstructionFragment) {
            val mainActivity = activity as? MainActivity
            val myFragment = mainActivity?.getFragmentAt(2) as? MyFragment
            anchorView = myFragment?.getTabLayout()
        } else if (this is SortQuickCardFragment || this is AllOneShortcutsFragment || this is AllAutoShortcutsFragment) {
            val mainActivity = activity as? MainActivity
            val sortFragment = mainActivity?.getFragmentAt(1) as? SortFragment
            anchorView = sortFragment?.tabLayout
        }

        anchorView?.let {
            anchorView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The quick-card page keeps its margin and drops the listener on the first
                    // layout change. Other pages remove it only once behaviorParams exists, so the
                    // listener retries on later layouts until initBehavior has run.
                    if (this@BaseViewPagerFragment is MyQuickCardFragment) {
                        anchorView?.removeOnLayoutChangeListener(this)
                    } else {
                        behaviorParams?.let {
                            // When the add-to-desktop flag is true, getHeaderHeight returns the
                            // toolbar-only height; otherwise it returns toolbar plus tabs.
                            val isNormalSize = getMainViewModel()?.getAddToDesktopFlag()?.value == true
                            it.topMargin = getHeaderHeight(isNormalSize)
                            anchorView?.removeOnLayoutChangeListener(this)
                        }
                    }
                }
            })
        }
    }

    /**
     * The toolbar shared by all pages belongs to MyFragment, so this returns null whenever pager
     * index 2 is not a MyFragment.
     */
    protected fun getToolbar(): COUIToolbar? {
        return ((activity as? MainActivity)?.getFragmentAt(2) as? MyFragment)?.toolbar
    }

    /**
     * Attached to the overflow button. The event is reported when the finger lifts before the
     * long-press timeout, and false is returned so the button still handles the touch normally.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                val isEditAreaLongClick = System.currentTimeMillis() - lastTouchDownTime < ViewConfiguration.getLongPressTimeout()
                if (isEditAreaLongClick) {
                    StatisticsUtils.reportOnce("event_open_pv_shortcuts")
                }
            }
        }
        return false
    }

    /**
     * The view model is scoped to the activity so that edit flags and tags are shared across
     * pages.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainViewModel = (activity as? MainActivity)?.run {
            ViewModelProvider(this).get(MainViewModel::class.java)
        }
    }

    private fun getMyFragment(): MyFragment? {
        return (activity as? MainActivity)?.getFragmentAt(2) as? MyFragment
    }

    private fun getMyQuickCardFragment(): MyQuickCardFragment? {
        return (activity as? MainActivity)?.getFragmentAt(3) as? MyQuickCardFragment
    }

    private fun getManualShortcutFragment(): ManualShortcutFragment? {
        return (activity as? MainActivity)?.getFragmentAt(4) as? ManualShortcutFragment
    }

    private fun getAutoInstructionFragment(): AutoInstructionFragment? {
        return (activity as? MainActivity)?.getFragmentAt(5) as? AutoInstructionFragment
    }

    /**
     * Uses let rather than ?.let, so a null fragment still reaches the safe cast and yields null.
     */
    protected fun getTabLayout(): COUITabLayout? {
        return (activity as? MainActivity)?.getFragmentAt(2).let {
            (it as? MyFragment)?.getTabLayout()
        }
    }

    /**
     * Returns MyFragment's tab height, or 0 when MyFragment or its tab height is unavailable.
     */
    protected fun getFragmentOffset(): Int {
        return (activity as? MainActivity)?.getFragmentAt(2).let {
            (it as? MyFragment)?.getTabHeight()
        } ?: 0
    }

    /**
     * The check is posted so that it runs after the list has laid out its children. If the first
     * child sits above listTopOffset, the list was scrolled under the header, so the behavior view
     * drops its side margins and becomes fully opaque.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Logger.d(TAG, "onViewStateRestored")
        listView?.post {
            val child = listView?.getChildAt(0)
            if (child != null && child.top < listTopOffset) {
                behaviorParams?.let {
                    it.leftMargin = 0
                    it.rightMargin = 0
                    behaviorTarget?.let { behavior ->
                        behavior.alpha = 1f
                        behavior.layoutParams = it
                    }
                }

            }
        }
    }

    /**
     * The status-bar height replaces the coordinator's top padding, so repeated calls do not add
     * it up. The toolbar and collapsing layout must be found before initToolbar runs below.
     */
    protected fun setupAppBar() {
        getCoordinatorLayout()?.let {
            it.setPadding(
                it.paddingLeft,
                StatusBarUtils.getStatusBarHeight(it.context),
                it.paddingRight,
                it.paddingBottom
            )
        }
        val appBar = getAppBarLayout()
        toolbar = appBar?.findViewById(R.id.toolbar)
        collapsingLayout = appBar?.findViewById(R.id.collapsingToolbarLayout)
        collapsingLayout?.title = getToolbarTitle()
        appBar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout?.totalScrollRange
            // A range of 0 or null is skipped to avoid dividing by zero. Otherwise an offset of
            // -60 with a range of 120 gives a ratio of 0.5.
            if (totalScrollRange == null || totalScrollRange == 0) {
                return@OnOffsetChangedListener
            }
            val ratio = abs(verticalOffset) / totalScrollRange.toFloat()
            if (scrollRatio == ratio) {
                return@OnOffsetChangedListener
            }
            scrollRatio = ratio
        })
        // If add-to-desktop edit mode was left on, both edit flags are cleared so the page starts
        // outside edit mode.
        if (mainViewModel?.getAddToDesktopFlag()?.value == true) {
            mainViewModel?.setAddToDesktopFlag(false)
            mainViewModel?.setNewShortcutFlag(false)
        }
        initToolbar()
        // The discovery and sort pages never show the edit item.
        if (this is DiscoveryFragment || this is SortFragment) {
            setEditMenuVisible(false)
        }
    }

    /**
     * The views are captured before initBehavior runs, because initBehavior reads both fields.
     */
    protected fun initViews() {
        behaviorTarget = getBehaviorView()
        listView = getRecyclerView()
        initBehavior()
    }

    /**
     * The header margin is tab height plus toolbar height, and the list sits below that plus extra
     * padding. For example, tabs of 40, a toolbar of 56 and padding of 8 give a margin of 96 and a
     * topOffset of 104. The page-state view gets the same top margin.
     */
    open fun initBehavior() {
        val params = behaviorTarget?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            it.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.tablayout_small_layout_height) +
                ResourceUtils.getDimensionPixelSize(R.dimen.toolbar_height)
            Logger.d(TAG, "initBehavior,topMargin:" + it.topMargin)
            topOffset = it.topMargin + ResourceUtils.getDimensionPixelSize(R.dimen.recyclerview_padding_top_allshortcuts)
            (getPageStateView()?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = it.topMargin
        }
        behaviorParams = params
        listView?.let {
            // The top padding reserves room under the header, and scrolling back by the same
            // amount keeps the first row visible from the top.
            it.setPaddingRelative(it.paddingStart, topOffset, it.paddingEnd, it.paddingBottom)
            it.scrollBy(0, -topOffset)
            ViewCompat.setNestedScrollingEnabled(it, true)
        }
    }

    protected fun setGridLayoutManager(manager: CustomGridLayoutManager) {
        gridLayoutManager = manager
    }

    protected fun getGridLayoutManager(): CustomGridLayoutManager? {
        return gridLayoutManager
    }

    protected fun getMainViewModel(): MainViewModel? {
        return mainViewModel
    }

    /**
     * Runs only while no manager is set. A manager supplied earlier through setGridLayoutManager
     * is kept, and in that case it is not attached to the recycler view here.
     */
    protected open fun initLayoutManager() {
        if (gridLayoutManager == null) {
            val spanCount = getSpanCount()
            gridLayoutManager = CustomGridLayoutManager(baseContext, spanCount)
            getRecyclerView()?.let {
                it.layoutManager = gridLayoutManager
            }
            updateSpanSizeLookup(spanCount)
        }
    }

    /**
     * This only writes the view-model flag; the visual transition happens wherever that flag is
     * observed.
     */
    protected fun setEditMode(isEdit: Boolean) {
        mainViewModel?.setAddToDesktopFlag(isEdit)
    }

    /**
     * This is the tab-1 counterpart of setEditMode, backed by the new-shortcut flag.
     */
    protected fun setOneKeyEditMode(isEdit: Boolean) {
        mainViewModel?.setNewShortcutFlag(isEdit)
    }

    /** 初始化标题样式、菜单等 **/
    private fun initToolbar() {
        // Does nothing if setupAppBar found no toolbar. A title color with zero alpha hides the
        // toolbar's own title text.
        toolbar?.let {
            // 初始化菜单
            it.menu.clear()
            it.inflateMenu(R.menu.main_activity_menu)
            it.setTitleTextColor(Color.argb(0, 0, 0, 0))
            it.setTitleMarginStart(0)

            it.setIsTitleCenterStyle(false)
            setOverflowListenerRecursive(it)
            // The navigation click leaves edit mode; tab 1 uses the new-shortcut flag and every
            // other tab uses the add-to-desktop flag.
            it.setNavigationOnClickListener { view ->
                if (getMyFragment()?.getCurrentTabIndex() == 1) requestOneKeyEditMode(false) else requestEditMode(false)
            }
            it.setOnMenuItemClickListener { menuItem: MenuItem ->
                if (editAnimating) return@setOnMenuItemClickListener true
                when (menuItem.itemId) {
                    R.id.add_shortcut -> {
                        Logger.d(TAG, "click add shortcut")
                        // The item's view is looked up by id so that the popup can anchor to it;
                        // if the view is not found, no popup appears.
                        toolbar?.findViewById<View>(R.id.add_shortcut)?.let {
                            showAddShortcutPopup(it)
                        }
                        true
                    }

                    R.id.item_edit -> {
                        Logger.d(TAG, "click item_edit")
                        // Only the non-tab-1 path passes isLongClick true, so only that path
                        // reports the page-view event in requestEditMode.
                        if (getMyFragment()?.getCurrentTabIndex() == 1) {
                            requestOneKeyEditMode(true)
                            StatisticsCountUtils.EditEnterCount(1, 1).addCount()
                        } else {
                            requestEditMode(true, true)
                            StatisticsCountUtils.EditEnterCount(2, 1).addCount()
                        }
                        true
                    }

                    R.id.item_setting -> {
                        activity?.let { SettingActivity.start(it) }
                        StatisticsCountUtils.SettingEnterCount().addCount()
                        true
                    }

                    // Cancel mirrors the navigation click and clears whichever flag belongs to the
                    // current tab.
                    R.id.select_cancel -> {
                        if (getMyFragment()?.getCurrentTabIndex() == 1) {
                            requestOneKeyEditMode(false)
                        } else {
                            requestEditMode(false)
                        }
                        true
                    }

                    R.id.select_all -> {
                        selectAll()
                        true
                    }

                    R.id.select_non -> {
                        selectNone()
                        true
                    }

                    else -> false
                }
            }
        }
    }

    companion object {
        private const val TAG = "BaseViewPagerFragment"
        private const val EXTRA_SHORTCUT_ID = "shortcut_id"
        /**
         * Both blank view types take the full row in the span size lookup.
         */
        private const val VIEW_TYPE_BLANK_ITEM = 2
        private const val VIEW_TYPE_QUICK_CARD_BLANK_ITEM = 26
        /**
         * Alpha endpoints for the toolbar fade: hide goes from 1 to 0, and show goes from 0 to 1.
         */
        private const val CLOSE_ANIMATION_START_VALUE = 1.0F
        private const val CLOSE_ANIMATION_END_VALUE = 0.0F
        private const val OPEN_ANIMATION_START_VALUE = 0.0F
        private const val OPEN_ANIMATION_END_VALUE = 1.0F
        /**
         * Duration of each of the two fade phases, in milliseconds.
         */
        private const val APP_BAR_ANIMATION_DURATION = 160L
    }
}
