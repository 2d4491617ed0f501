/*
 * Provides a base fragment for list pages in the main activity's pager. It gives each page a grid
 * RecyclerView whose padding and span count follow the window size, and it offsets the header and
 * list below the toolbar and tab layout. It also drives the shared toolbar's menu and title
 * between normal and edit modes. Toolbar edit and cancel actions only write flags into the
 * activity-scoped MainViewModel; animateEditModeShow swaps the menu and title at the midpoint of a
 * fade. Selected counts arrive through onSelectCountChanged and are cached while not yet in edit
 * mode. mRecyclerView stays null until initContentViews runs, so the post-restore header
 * adjustment does nothing before then.
 */
package app.pager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.AnimResources
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.MenuResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.discovery.DiscoveryFragment
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.my.MyFragment
import com.coloros.shortcuts.ui.my.auto.AutoInstructionFragment
import com.coloros.shortcuts.ui.my.auto.edit.NewAutoShortcutActivity
import com.coloros.shortcuts.ui.my.latest.LatestUsageFragment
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
import app.shortcut.ui.PagedSource
import app.ui.StatusBarUtils
import com.coloros.shortcuts.R.dimen as TabLayoutDimens
import kotlin.math.abs

abstract class BaseViewPagerFragment<T : BaseViewModel, S : ViewDataBinding> : BasePermissionFragment<T, S>(),
    View.OnTouchListener {

    companion object {
        private const val TAG = "BaseViewPagerFragment"
        /**
         * Intent extra key read from the editor results to find the id of the newly created
         * shortcut.
         */
        private const val EXTRA_SHORTCUT_ID = "shortcut_id"
        /**
         * Class name compared against toolbar children to recognise the overflow menu button,
         * whose touches are counted by onTouch.
         */
        private const val ACTION_MENU_PRESENTER_OVERFLOW_MENU_BUTTON =
            "androidx.appcompat.widget.ActionMenuPresenter\$OverflowMenuButton"
    }

    /**
     * Set in onViewCreated only when the host is MainActivity and stays null otherwise, so every
     * flag read or write through getMainViewModel then does nothing.
     */
    private var mainViewModel: MainViewModel? = null
    private var mRecyclerView: RecyclerView? = null
    private var mHeaderView: View? = null
    /**
     * Same object as the header's layout params, captured in initBehavior. Later margin writes
     * mutate it directly, and adjustHeaderMargins reassigns it to the header.
     */
    private var mMarginParams: ViewGroup.MarginLayoutParams? = null
    /**
     * Tab layout of the parent page, chosen by fragment type in onActivityCreated; its first
     * layout triggers the header top margin update.
     */
    private var mAnchorView: View? = null
    /**
     * This fragment's own toolbar from its app bar, configured by setupToolbar. It is distinct
     * from the shared toolbar returned by getMyShortcutsToolbar, which the edit-mode menu and
     * title changes use.
     */
    private var mToolbar: COUIToolbar? = null
    private var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null
    /**
     * Time of the last ACTION_DOWN on the overflow button, compared on ACTION_UP to detect a short
     * press.
     */
    private var lastTouchTime = 0L
    /**
     * True while animateEditModeShow runs. Menu clicks are swallowed and showMenuSelectAll does
     * nothing until the animation ends.
     */
    private var touchBlocked = false
    /**
     * Last add-shortcut popup, kept so that opening a new one dismisses the old one first.
     */
    private var popupWindow: COUIPopupListWindow? = null

    open fun getStateExceptionView(): PageStateExceptionView? {
        return null
    }

    /**
     * Checked first in applyEditMode and applyOneKeyEditMode; when needFilter returns true, the
     * request is dropped and no flag changes.
     */
    private val actionGuard = QuickClickFilter(TAG)

    /**
     * 列表内容距顶部的偏移量
     */
    private var mContentTopOffset = 0

    /**
     * Open so subclasses can report another offset; adjustHeaderMargins compares the first list
     * child's top against this value. It stays 0 until initBehavior finds margin layout params on
     * the header.
     */
    open fun getContentTopOffset(): Int {
        return mContentTopOffset
    }

    /**
     * 列表滚动进度，取值 [0,1]
     */
    private var scrollProgress = 0f

    /**
     * 新建快捷指令返回后，提示并定位到新建的指令
     */
    private val manualShortcutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only an OK result is handled. A missing intent or extra falls back to -1, and the id
        // check below then skips the preview.
        if (it.resultCode == Activity.RESULT_OK) {
            val skipShortcutId = it.data?.getIntExtra(EXTRA_SHORTCUT_ID, -1) ?: -1
            LogUtils.d(TAG, "one shortcut need skip to shortcutId=$skipShortcutId")
            // Ids of 0 or below, including the -1 default, mean there is no new shortcut to point
            // to.
            if (skipShortcutId > 0) {
                (activity as? MainActivity)?.startPreviewActivityForResult(
                    StringResources.had_add_manual_shortcut, 1, skipShortcutId
                )
            }
        }
    }

    /**
     * Follows the same flow as manualShortcutLauncher for the auto shortcut editor, with its own
     * message and 2 instead of 1 as the second argument.
     */
    private val autoShortcutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val skipShortcutId = it.data?.getIntExtra(EXTRA_SHORTCUT_ID, -1) ?: -1
            LogUtils.d(TAG, "auto shortcut need skip to shortcutId=$skipShortcutId")
            if (skipShortcutId > 0) {
                (activity as? MainActivity)?.startPreviewActivityForResult(
                    StringResources.had_add_auto_shortcut, 2, skipShortcutId
                )
            }
        }
    }

    /**
     * Local edit-mode state. It is set to the opposite of the target when the toolbar fade starts
     * and to the target by correctToolbarTitle, so animateEditModeShow can tell whether the title
     * update ran. It also decides in onSelectCountChanged whether a count goes to the title or to
     * the cache.
     */
    private var editMode = false

    /**
     * Created once by initLayoutManager or injected through setGridLayoutManager; refreshLayout
     * updates its span count in place.
     */
    private var mGridLayoutManager: CustomGridLayoutManager? = null

    /**
     * When true, getSpanCount asks CardSizeEntity for a span count based on the activity instead
     * of multiplying the base count by the ratio.
     */
    open fun shouldUseWindowWidthSpan(): Boolean {
        return false
    }

    /**
     * 获取ToolBar的实例 注意：Fragment作为MainActivity的一页时使用的ToolBar是公用一个，根据Activity去获取
     */
    protected fun getMyShortcutsToolbar(): COUIToolbar? {
        return getMyShortcutsFragment()?.toolbar
    }

    /**
     * 编辑态是否显示全选菜单
     */
    protected open fun showSelectAllMenu(): Boolean {
        return false
    }

    protected fun getMainViewModel(): MainViewModel? {
        return mainViewModel
    }

    /**
     * The child page fragment whose view sits in [viewPager]'s page at [index]. The child fragment
     * list can hold the pages in another order than the tabs, or other fragments beside them.
     */
    protected fun pageFragmentAt(viewPager: ViewGroup, index: Int): Fragment? {
        // Takes the pager's first child as a RecyclerView and the item view bound at adapter
        // position index. The result is null when that child is not a RecyclerView or when no
        // holder is bound at that position, as for a page not yet laid out.
        val page = (viewPager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(index)?.itemView
        // A page fragment's view sits directly inside the item view, so its parent is compared by
        // identity. The page null check keeps fragments with no view or no parent from matching a
        // null page.
        return childFragmentManager.fragments.firstOrNull { page != null && it.view?.parent === page }
    }

    /**
     * 获取外层layout的AppBarLayout
     */
    protected fun getMyShortcutsAppBar(): AppBarLayout? {
        return getMyShortcutsFragment()?.getAppBarLayout()
    }

    /**
     * AppBarLayout下的TabLayout
     */
    protected fun getMyShortcutsTabLayout(): COUITabLayout? {
        return getMyShortcutsFragment()?.getTabLayout()
    }

    /**
     * 获取额外的Top偏移量
     */
    protected fun getExtraTopOffset(): Int {
        // Tab height reported by the parent page, or 0 when that page cannot be reached;
        // adjustDividerMargin shifts the divider by it.
        return getMyShortcutsFragment()?.getTabHeight() ?: 0
    }

    /**
     * 更新列表的跨度
     */
    override fun refreshLayout() {
        super.refreshLayout()
        // The span count may change with the window size. The new value goes into the manager and
        // into a new span lookup, because the old lookup captured the previous count as a
        // constant.
        val lastSpanCount = getSpanCount()
        mGridLayoutManager?.spanCount = lastSpanCount
        setGridSpanSize(lastSpanCount)
    }

    override fun refreshPadding() {
        LogUtils.d(TAG, "refreshPadding")
        // Only the start and end padding change; top and bottom keep their current values, so the
        // content offset set in initBehavior is preserved. Small windows get the dp_8 dimension
        // per side and middle windows dp_16.
        when (getWindowSize()) {
            UiSizeEntity.SMALL_SIZE_WINDOW -> {
                getRecyclerView()?.let {
                    it.setPaddingRelative(
                        ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_8),
                        it.paddingTop,
                        ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_8),
                        it.paddingBottom
                    )
                }
            }
            UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                getRecyclerView()?.let {
                    it.setPaddingRelative(
                        ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16),
                        it.paddingTop,
                        ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16),
                        it.paddingBottom
                    )
                }
            }
            else -> {
                // Any other window size leaves the padding as it was.
                LogUtils.w(TAG, "refreshPadding error! ${getWindowSize()}")
            }
        }
    }

    /**
     * 获取列表的适配器
     */
    open fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
        // With the default null adapter, every position falls to a span size of 1 in the span
        // lookup.
        return null
    }

    /**
     * toolbar menu 更新后回调
     */
    protected open fun onEditModeRefreshed() {
    }

    /**
     * 获取ToolBar的title，由子fragment提供
     */
    @Suppress("SameParameterValue")
    protected abstract fun getToolbarTitle(): String?

    /**
     * 根据编辑态调整分隔线的顶部边距
     */
    protected open fun adjustDividerMargin(isEditMode: Boolean, divider: View) {
        divider.layoutParams.let {
            if (it !is ViewGroup.MarginLayoutParams) {
                return
            }
            // Edit mode removes the tab height plus the dp_2 dimension from the top margin, and
            // leaving it adds them back, so calls must alternate between the two modes for the
            // margin to return to its start. For example, margin 200, tab 48 and dp_2 of 4 give
            // 148 in edit mode and 200 again afterwards.
            it.topMargin = if (isEditMode) {
                it.topMargin - getExtraTopOffset() - ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_2)
            } else {
                it.topMargin + getExtraTopOffset() + ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_2)
            }
            // Reassigning the params makes the divider lay out again with the new margin.
            divider.layoutParams = it
        }
    }

    /**
     * 编辑态时为toolbar的title设置起始边距
     */
    protected fun applyTitleMargin(isEditMode: Boolean) {
        // Edit mode gives the shared toolbar title a start margin; leaving edit mode resets it to
        // 0.
        getMyShortcutsToolbar()?.setTitleMarginStart(
            if (isEditMode) ResourceUtil.getDimenPixelOffset(Dimens.toolbar_support_title_margin_start)
            else 0
        )
    }

    protected fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * 显示ToolBar menu
     */
    private fun correctToolbarMenu(isEditMode: Boolean) {
        LogUtils.d(TAG, "correctToolbarMenu")

        // Skips all menu work while the fragment is being removed or is detached.
        if (isRemoving || isDetached) {
            return
        }
        // Clearing first keeps items from a previous inflate from remaining next to the newly
        // inflated ones.
        clearToolbarMenu()
        if (isEditMode) {
            // showSelectAllMenu picks which selection menu edit mode starts with. Both edit and
            // normal branches drop the navigation icon; only edit mode centres the title.
            if (showSelectAllMenu()) {
                getMyShortcutsToolbar()?.inflateMenu(MenuResources.select_all_edit_mode_menu)
            } else {
                getMyShortcutsToolbar()?.inflateMenu(MenuResources.select_non_edit_mode_menu)
            }
            getMyShortcutsToolbar()?.setIsTitleCenterStyle(true)
            getMyShortcutsToolbar()?.navigationIcon = null
        } else {
            getMyShortcutsToolbar()?.inflateMenu(MenuResources.main_activity_menu)
            getMyShortcutsToolbar()?.setIsTitleCenterStyle(false)
            getMyShortcutsToolbar()?.navigationIcon = null
        }
        // The subclass hook runs after the new menu is in place, so it can adjust the freshly
        // inflated items.
        onEditModeRefreshed()
    }

    private fun setToolbarTitle(title: String) {
        getMyShortcutsToolbar()?.title = title
        // The title goes to both the shared toolbar and this fragment's collapsing toolbar layout.
        mCollapsingToolbarLayout?.title = title
    }

    private fun clearToolbarMenu() {
        getMyShortcutsToolbar()?.menu?.clear()
    }

    /**
     * 非编辑态时缓存已选个数，修正编辑态标题时使用
     */
    private var pendingSelectCount: Int? = null

    /**
     * 设置 toolbar menu 为全选/全不选
     */
    protected open fun showMenuSelectAll(isSelectAll: Boolean) {
        LogUtils.d(TAG, "showMenuSelectAll")
        // Suppressed during the fade, so the menu chosen by correctToolbarMenu at the fade's
        // midpoint is not replaced mid-animation.
        if (touchBlocked) {
            return
        }
        clearToolbarMenu()
        if (isSelectAll) {
            getMyShortcutsToolbar()?.inflateMenu(MenuResources.select_all_edit_mode_menu)
        } else {
            getMyShortcutsToolbar()?.inflateMenu(MenuResources.select_non_edit_mode_menu)
        }
    }

    private fun selectAll() {
        LogUtils.d(TAG, "onSelectAll")
        // Tab indexes 0 to 3 of the parent page map to the latest usage, manual, auto and quick
        // card pages. Any other index, or a missing parent page, does nothing.
        when (getMyShortcutsFragment()?.getCurrentTabIndex()) {
            0 -> getLatestUsageFragment()?.selectAll()
            1 -> getManualShortcutFragment()?.selectAll()
            2 -> getAutoShortcutFragment()?.selectAll()
            3 -> getQuickCardFragment()?.selectAll()
        }
    }

    private fun selectNone() {
        LogUtils.d(TAG, "onSelectNone")
        when (getMyShortcutsFragment()?.getCurrentTabIndex()) {
            0 -> getLatestUsageFragment()?.selectNone()
            1 -> getManualShortcutFragment()?.selectNone()
            2 -> getAutoShortcutFragment()?.selectNone()
            3 -> getQuickCardFragment()?.selectNone()
        }
    }

    /**
     * 获取当前页已选中的个数
     */
    private fun getSelectedCount(): Int? {
        // Uses the same tab-to-page mapping as selectAll and selectNone, treating each page as a
        // PagedSource.
        val currentPage: PagedSource? = when (getMyShortcutsFragment()?.getCurrentTabIndex()) {
            0 -> getLatestUsageFragment()
            1 -> getManualShortcutFragment()
            2 -> getAutoShortcutFragment()
            3 -> getQuickCardFragment()
            else -> null
        }
        // The current page's selected count. The result is null
        // when no tab index matches or the page is absent.
        return currentPage?.getSelectedCount()
    }

    /**
     * Guards pendingSelectCount, which onSelectCountChanged writes and correctToolbarTitle reads
     * and clears.
     */
    private val lock = Any()

    private fun getManualShortcutFragment(): ManualShortcutFragment? {
        // Each page getter asks MainActivity for a fixed fragment index and casts the result. A
        // non-MainActivity host, or a different fragment or none at that index, gives null.
        return (activity as? MainActivity)?.getFragmentAt(4) as? ManualShortcutFragment
    }

    private fun getAutoShortcutFragment(): AutoInstructionFragment? {
        return (activity as? MainActivity)?.getFragmentAt(5) as? AutoInstructionFragment
    }

    private fun getLatestUsageFragment(): LatestUsageFragment? {
        return (activity as? MainActivity)?.getFragmentAt(3) as? LatestUsageFragment
    }

    private fun getMyShortcutsFragment(): MyFragment? {
        return (activity as? MainActivity)?.getFragmentAt(2) as? MyFragment
    }

    private fun getQuickCardFragment(): MyQuickCardFragment? {
        return (activity as? MainActivity)?.getFragmentAt(6) as? MyQuickCardFragment
    }

    /**
     * 监听toolbar溢出菜单按钮的添加与移除，用于统计其点击
     */
    private fun attachOverflowListeners(group: ViewGroup) {
        // Walks every nested ViewGroup of the toolbar and sets a hierarchy listener on each one.
        // An overflow button added later at any depth then gets this fragment as its touch
        // listener and loses it when removed. This replaces any hierarchy listener a group already
        // had, and buttons already present before the call are not touched.
        for (i in 0 until group.childCount) {
            val child: View = group.getChildAt(i)
            if (child is ViewGroup) {
                child.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View, child: View) {
                        // The button is matched by its class name string, since its type is not
                        // referenced directly here.
                        if (child.javaClass.name == ACTION_MENU_PRESENTER_OVERFLOW_MENU_BUTTON) {
                            child.setOnTouchListener(this@BaseViewPagerFragment)
                        }
                    }

                    override fun onChildViewRemoved(parent: View, child: View) {
                        if (child.javaClass.name == ACTION_MENU_PRESENTER_OVERFLOW_MENU_BUTTON) {
                            child.setOnTouchListener(null)
                        }
                    }
                })
                // Recursion reaches groups nested inside groups, such as the menu view inside the
                // toolbar.
                attachOverflowListeners(child)
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                //短按时上报
                if (System.currentTimeMillis() - lastTouchTime < ViewConfiguration.getLongPressTimeout()) {
                    StatisticsUtils.reportOnce("event_open_pv_shortcuts")
                }
            }

            MotionEvent.ACTION_DOWN -> {
                // Only ACTION_DOWN records the time, so an ACTION_UP with no earlier down compares
                // against 0 and is not reported.
                lastTouchTime = System.currentTimeMillis()
            }

            else -> {
                //do nothing
            }
        }
        // Returning false leaves the event unconsumed, so the button keeps its own click handling.
        return false
    }

    /**
     * 显示或隐藏异常状态页，并设置异常描述
     */
    protected fun showPageState(isEmpty: Boolean, resId: Int) {
        // The empty state shows the no-content exception view with the given title and hides the
        // header; the non-empty state reverses both.
        if (isEmpty) {
            getStateExceptionView()?.let {
                it.visibility = View.VISIBLE
                it.setPageState(PageStateExceptionView.PAGE_STATE_NO_CONTENT)
                it.setTitle(resId)
                //不显示 内容为空的 异常描述
                it.setNoContentDesViewVisible(false)
            }
            //隐藏 头布局
            getHeaderContentView()?.visibility = View.GONE
        } else {
            getStateExceptionView()?.visibility = View.GONE
            //还原头布局
            getHeaderContentView()?.visibility = View.VISIBLE
        }
    }

    private fun setGridSpanSize(spanCount: Int) {
        // Items of view type 2 or 26 fill the whole row, and every other type takes one column.
        // With spanCount 4, a type 2 item takes 4 spans and a regular item takes 1, so four
        // regular items share a row. The lookup captures spanCount, which is why refreshLayout
        // builds a new one after changing the count.
        mGridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (getAdapter()?.getItemViewType(position)) {
                    2 -> spanCount
                    26 -> spanCount
                    else -> 1
                }
            }
        }
    }

    fun getSpanCount(): Int {
        val span = if (shouldUseWindowWidthSpan()) {
            // Without an attached activity the window-based count cannot be computed, so the base
            // formula is used. Both this line and the next return from getSpanCount directly and
            // never reach the span variable.
            val activity = activity ?: return getBaseSpanCount() * getSpanCountRatio()
            return CardSizeEntity.getFoldingScreenSpanCount(activity)
        } else {
            // Base count times ratio; for example, base 2 and ratio 2 give 4 columns.
            getBaseSpanCount() * getSpanCountRatio()
        }
        return span
    }

    /**
     * 初始化 GridLayoutManager
     */
    protected open fun initLayoutManager() {
        // Runs once: if a manager already exists, from an earlier call or from
        // setGridLayoutManager, nothing is replaced, and later span changes go through
        // refreshLayout.
        if (mGridLayoutManager == null) {
            val spanCount = getSpanCount()
            mGridLayoutManager = CustomGridLayoutManager(baseContext, spanCount)
            getRecyclerView()?.layoutManager = mGridLayoutManager
            setGridSpanSize(spanCount)
        }
    }

    /**
     * 内容顶部偏移减去列表与异常页顶部的间距
     */
    fun getListTopPadding(): Int {
        // For example, a content offset of 300 and a list_to_ex_top_padding of 20 give 280.
        return mContentTopOffset - ResourceUtil.getDimenPixelOffset(Dimens.list_to_ex_top_padding)
    }

    protected fun bindViews() {
        //为状态栏留出空间
        getCoordinatorLayout()?.let {
            // Top padding is set to the status bar height, replacing any existing top padding
            // rather than adding to it.
            it.setPadding(
                it.paddingLeft,
                StatusBarUtils.getStatusBarHeight(it.context),
                it.paddingRight,
                it.paddingBottom
            )
        }

        val appBarLayout = getAppBarLayout()
        // The toolbar and collapsing layout come from this fragment's own app bar. mToolbar must
        // be set here before setupToolbar, which does nothing while it is null.
        mToolbar = appBarLayout?.findViewById(ViewIds.toolbar)
        mCollapsingToolbarLayout = appBarLayout?.findViewById(ViewIds.collapsingToolbarLayout)
        mCollapsingToolbarLayout?.title = getToolbarTitle()

        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (layout != null && layout.totalScrollRange != 0) {
                // Progress is the fraction of the scroll range the app bar has moved. For example,
                // an offset of -120 with a range of 240 gives 0.5; a zero range is skipped above,
                // which avoids dividing by zero.
                val progress = abs(verticalOffset).toFloat() / layout.totalScrollRange
                if (scrollProgress != progress) {
                    scrollProgress = progress
                }
            }
        })

        val isAddToDesktopFlag = getMainViewModel()?.getAddToDesktopFlag()?.value ?: false
        // When the add-to-desktop flag is already set at bind time, both it and the new-shortcut
        // flag are reset to false.
        if (isAddToDesktopFlag) {
            getMainViewModel()?.setAddToDesktopFlag(false)
            getMainViewModel()?.setNewShortcutFlag(false)
        }

        // setupToolbar inflates the main menu, which must exist before setEditMenuVisible below
        // can find the edit item.
        setupToolbar()

        // Discovery and sort pages never show the edit item.
        if (this is DiscoveryFragment || this is SortFragment) {
            setEditMenuVisible(false)
        }
    }

    /**
     * 获取头布局与列表，并初始化它们的边距
     */
    protected fun initContentViews() {
        // initBehavior reads mHeaderView and mRecyclerView, so both are fetched first.
        mHeaderView = getHeaderContentView()
        mRecyclerView = getRecyclerView()
        initBehavior()
    }

    /**
     * 为 toolbar 和 TabLayout 留出顶部空间
     */
    open fun initBehavior() {
        // If the header has no margin params, the offsets keep their previous values (0 on a first
        // run) and mMarginParams becomes null. That null later turns off the margin updates in
        // onActivityCreated and adjustHeaderMargins.
        val params = mHeaderView?.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            // The header clears both the tab layout and the toolbar.
            params.topMargin = ResourceUtil.getDimenPixelOffset(TabLayoutDimens.tablayout_small_layout_height) +
                    ResourceUtil.getDimenPixelOffset(Dimens.toolbar_height)
            LogUtils.d(TAG, "initBehavior,topMargin:${params.topMargin}")
            // The list content offset adds list padding and dp_8 below the header margin. For
            // example, a tab of 40 and a toolbar of 56 give a margin of 96; adding 12 of padding
            // and 8 gives an offset of 116.
            mContentTopOffset = params.topMargin +
                    ResourceUtil.getDimenPixelOffset(Dimens.recyclerview_padding_top_allshortcuts) +
                    ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_8)

            (getStateExceptionView()?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = params.topMargin
        }
        mMarginParams = params

        mRecyclerView?.let {
            // List content begins below the toolbar and tabs through its top padding; the list
            // then scrolls up by the same amount so it starts at the top of its content.
            it.setPaddingRelative(it.paddingStart, mContentTopOffset, it.paddingEnd, it.paddingBottom)
            it.scrollBy(0, -mContentTopOffset)
            // Nested scrolling lets the list's scroll reach the CoordinatorLayout, so the app bar
            // collapses with it.
            ViewCompat.setNestedScrollingEnabled(it, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.let {
            // The view model is scoped to the activity, so all page fragments of MainActivity
            // share this instance and its flags.
            mainViewModel = ViewModelProvider(it).get(MainViewModel::class.java)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LogUtils.d(TAG, "onViewStateRestored")
        // Posted, so the check runs in a later main-thread message rather than during restore. It
        // does nothing while mRecyclerView is still null.
        mRecyclerView?.post {
            adjustHeaderMargins()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtils.d(TAG, "onActivityCreated")

        // The anchor is the tab layout of the page that hosts this fragment: the my-shortcuts page
        // for its four pages, or the sort page at index 1 for the three sort pages. Other
        // subclasses get no anchor and therefore no listener.
        when (this) {
            is MyQuickCardFragment, is ManualShortcutFragment,
            is AutoInstructionFragment, is LatestUsageFragment -> {
                val fragment = getMyShortcutsFragment()
                mAnchorView = fragment?.getTabLayout()
            }
            is SortQuickCardFragment, is AllOneShortcutsFragment, is AllAutoShortcutsFragment -> {
                val fragment = (activity as? MainActivity)?.getFragmentAt(1)
                mAnchorView = (fragment as? SortFragment)?.tabLayout
            }
            else -> {
            }
        }

        //TabLayout 完成布局后更新头布局的顶部边距
        mAnchorView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                // The quick card page keeps its header margin; the listener only removes itself.
                if (this@BaseViewPagerFragment is MyQuickCardFragment) {
                    mAnchorView?.removeOnLayoutChangeListener(this)
                    return
                }
                // The listener is removed only after margin params exist. If initBehavior has not
                // captured them yet, the listener stays and tries again on the next layout.
                mMarginParams?.let {
                    val isAddToDesktopFlag = getMainViewModel()?.getAddToDesktopFlag()?.value ?: false
                    // The add-to-desktop flag chooses between room for the toolbar only and room
                    // for the toolbar plus tabs.
                    it.topMargin = getTopMarginOffset(isAddToDesktopFlag)
                    mAnchorView?.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    /**
     * 列表首项位于内容偏移之上时，还原头布局的边距和透明度
     */
    private fun adjustHeaderMargins() {
        val listFirstVisibleView = mRecyclerView?.getChildAt(0)
        // Nothing happens with an empty list, or when the first visible child starts at or below
        // the content offset. Only a list scrolled up under the toolbar area resets the header.
        if (listFirstVisibleView == null || listFirstVisibleView.top >= getContentTopOffset()) {
            return
        }
        mMarginParams?.let {
            // Side margins go to 0 and alpha to 1, and the params are reassigned so the header
            // lays out again.
            it.leftMargin = 0
            it.rightMargin = 0
            mHeaderView?.apply {
                alpha = 1.0f
                layoutParams = it
            }
        }
    }

    protected fun setEditMenuEnabled(enable: Boolean) {
        LogUtils.d(TAG, "setEditMenuEnable#$enable")
        // Uses the shared toolbar's menu, while setEditMenuVisible uses this fragment's own
        // toolbar. A menu without the edit item makes either call do nothing.
        val item = getMyShortcutsToolbar()?.menu?.findItem(ViewIds.item_edit)
        item?.isEnabled = enable
    }

    protected fun setEditMenuVisible(visible: Boolean) {
        LogUtils.d(TAG, "setEditMenuVisible#$visible")
        mToolbar?.menu?.findItem(ViewIds.item_edit)?.apply {
            isVisible = visible
        }
    }

    /**
     * 初始化toolbar菜单及点击事件
     */
    private fun setupToolbar() {
        // Without its own toolbar nothing is set up. The non-null assertions below rely on this
        // check and on mToolbar not changing in between.
        mToolbar ?: return
        mToolbar!!.menu.clear()
        mToolbar!!.inflateMenu(MenuResources.main_activity_menu)
        // A fully transparent title colour hides the toolbar's own title text.
        mToolbar!!.setTitleTextColor(Color.argb(0, 0, 0, 0))
        mToolbar!!.setTitleMarginStart(0)

        mToolbar!!.setIsTitleCenterStyle(false)
        // Called after the main menu is inflated, so the toolbar's child groups already exist when
        // the hierarchy listeners are attached.
        attachOverflowListeners(mToolbar!!)

        //导航按钮：退出编辑态
        mToolbar!!.setNavigationOnClickListener(View.OnClickListener { view: View ->
            when (getMyShortcutsFragment()?.getCurrentTabIndex()) {
                // Tab 1 leaves edit mode through the new-shortcut flag and every other tab through
                // the add-to-desktop flag. Both pass fromOneKey false, so nothing is reported.
                1 -> {
                    applyOneKeyEditMode(false, false)
                }
                else -> {
                    applyEditMode(false, false)
                }
            }
        })

        mToolbar!!.setOnMenuItemClickListener setOnMenuItemClickListener@{ item: MenuItem ->
            if (touchBlocked) {
                return@setOnMenuItemClickListener true
            }
            when (item.itemId) {
                ViewIds.add_shortcut -> {
                    LogUtils.d(TAG, "click add shortcut")
                    val anchorView = mToolbar?.findViewById<View>(ViewIds.add_shortcut)
                    // The popup is anchored to the menu item's view. When no view with that id is
                    // found, nothing opens.
                    anchorView?.let { showAddShortcutPopup(it) }
                    true
                }
                ViewIds.item_edit -> {
                    LogUtils.d(TAG, "click item_edit")
                    // Tab 1 sets the new-shortcut flag without reporting. Other tabs set the
                    // add-to-desktop flag with fromOneKey true, which reports the open event. Each
                    // branch then records an entry count with its own arguments.
                    when (getMyShortcutsFragment()?.getCurrentTabIndex()) {
                        1 -> {
                            applyOneKeyEditMode(true)
                            StatisticsCountUtils.EditEnterCount(1, 1).addCount()
                        }
                        else -> {
                            applyEditMode(true, true)
                            StatisticsCountUtils.EditEnterCount(2, 1).addCount()
                        }
                    }
                    true
                }
                ViewIds.item_setting -> {
                    activity?.let { SettingActivity.start(it) }
                    StatisticsCountUtils.SettingEnterCount().addCount()
                    true
                }
                ViewIds.select_all -> {
                    selectAll()
                    true
                }
                ViewIds.select_non -> {
                    selectNone()
                    true
                }
                ViewIds.select_cancel -> {
                    when (getMyShortcutsFragment()?.getCurrentTabIndex()) {
                        1 -> {
                            applyOneKeyEditMode(false, false)
                        }
                        else -> {
                            applyEditMode(false, false)
                        }
                    }
                    true
                }
                else -> {
                    // Unknown items return false, leaving them unhandled by this listener.
                    false
                }
            }
        }
    }

    /**
     * Only writes the add-to-desktop flag; no toolbar change happens here.
     */
    private fun applyEditMode(isEditMode: Boolean, fromOneKey: Boolean = false) {
        if (actionGuard.needFilter()) return
        if (fromOneKey) {
            StatisticsUtils.reportOnce("event_open_pv_shortcuts")
        }
        setViewModelEditMode(isEditMode)
    }

    /**
     * Only writes the new-shortcut flag; it is otherwise the same as applyEditMode.
     */
    private fun applyOneKeyEditMode(isEditMode: Boolean, fromOneKey: Boolean = false) {
        if (actionGuard.needFilter()) return
        if (fromOneKey) {
            StatisticsUtils.reportOnce("event_open_pv_shortcuts")
        }
        setViewModelOneKeyEditMode(isEditMode)
    }

    private fun showAddShortcutPopup(anchorView: View) {
        LogUtils.d(TAG, "click add shortcuts")
        val popList = ArrayList<PopupListItem>()
        val oneKeyItem = PopupListItem(
            ResourceUtil.getStringFromAny(StringResources.add_new_one_shortcut), true
        )
        val autoItem = PopupListItem(
            ResourceUtil.getStringFromAny(StringResources.add_new_auto_shortcut), true
        )
        popList.add(oneKeyItem)
        popList.add(autoItem)
        // Dismisses any popup still open from an earlier click before building a new one.
        popupWindow?.dismiss()
        context?.let {
            // The same enter animation option is passed to whichever editor is launched.
            val option = ActivityOptionsCompat.makeCustomAnimation(
                it, AnimResources.push_up_activity_enter_animation,
                AnimResources.not_move_animation
            )
            val popup = COUIPopupListWindow(it)
            popup.setItemList(popList)
            popup.setDismissTouchOutside(true)
            popup.setAnchorView(anchorView)
            popup.setOnItemClickListener { _, _, position, _ ->
                if (position == 0) {
                    // The template name is the view model's source tag when present, otherwise the
                    // default manual template string.
                    val autoTemplate = getMainViewModel()?.getSourceTag() ?:
                            ResourceUtil.getStringFromAny(StringResources.onekey_rename_name_template)
                    val newShortcutIntent = NewManualShortcutActivity.newIntent(it, 0, autoTemplate)
                    manualShortcutLauncher.launch(newShortcutIntent, option)
                    StatisticsCountUtils.CustomiseShortcutCount(1).addCount()
                } else {
                    // The template name is the view model's result tag when present, otherwise the
                    // default auto template string.
                    val autoTemplate = getMainViewModel()?.getResultTag() ?:
                            ResourceUtil.getStringFromAny(StringResources.auto_rename_name_template)
                    val newShortcutIntent = NewAutoShortcutActivity.createIntent(it, 0, "from_new", autoTemplate, true)
                    autoShortcutLauncher.launch(newShortcutIntent, option)
                    StatisticsCountUtils.CustomiseShortcutCount(2).addCount()
                }
                if (popup.isShowing) {
                    popup.dismiss()
                }
            }
            popup.show(anchorView)
            // Kept so that the next call dismisses this popup.
            popupWindow = popup
        }
    }

    /**
     * 纠正 toolbar title
     */
    private fun correctToolbarTitle(isEditMode: Boolean) {
        LogUtils.d(TAG, "correctToolBarTitle: isEditMode = $isEditMode")
        // A fragment that is being removed or is detached returns before editMode changes, which
        // animateEditModeShow detects at its end.
        if (isRemoving || isDetached) {
            return
        }
        // onEditModeChanged runs before editMode is updated, so subclasses still see the old value
        // through getEditMode.
        onEditModeChanged(isEditMode)
        // Setting editMode here is the signal animateEditModeShow checks at its end to know this
        // method ran.
        editMode = isEditMode
        val selectedCount: Int? = if (isEditMode) {
            val selectedCount: Int? = getSelectedCount()
            // In edit mode the live count from the current page wins; the count cached by
            // onSelectCountChanged is used only when none is available. Leaving edit mode sets no
            // title.
            selectedCount ?: takePendingSelectCount()
        } else null

        if (selectedCount != null) {
            val template = ResourceUtil.getStringFromAny(StringResources.already_select)
            val content = String.format(template, selectedCount)
            setToolbarTitle(content)
        }
        // The cache is always cleared, so a stale count never carries into a later edit session.
        clearPendingSelectCount()
    }

    /**
     * 编辑态切换动画结束时回调
     */
    protected open fun onEditModeAnimationEnd() {
    }

    /**
     * 修正编辑态标题时回调
     */
    protected open fun onEditModeChanged(isEditMode: Boolean) {
    }

    private fun cacheSelectCount(count: Int) {
        synchronized(lock) {
            pendingSelectCount = count
        }
    }

    /**
     * Reads and clears the cache under one lock, so a count is used at most once.
     */
    private fun takePendingSelectCount(): Int? {
        synchronized(lock) {
            val value = pendingSelectCount
            pendingSelectCount = null
            return value
        }
    }

    private fun clearPendingSelectCount() {
        synchronized(lock) {
            pendingSelectCount = null
        }
    }

    /**
     * 设置已选个数，用于更新 Toolbar title
     */
    protected fun onSelectCountChanged(selectCount: Int) {
        LogUtils.d(TAG, "onSelectCountChanged")
        val title = ResourceUtil.getStringFromAny(StringResources.already_select)
        val content = String.format(title, selectCount)

        // Inside edit mode the count goes straight to the title, formatted with the already_select
        // template, and any cached count is dropped. Outside edit mode the count is cached for the
        // next correctToolbarTitle.
        if (editMode) {
            setToolbarTitle(content)
            clearPendingSelectCount()
        } else {
            cacheSelectCount(selectCount)
        }
        LogUtils.d(TAG, "onSelectCountChanged: canLiveDateRefreshTitle = $editMode, content = $content")
        // The loading flag follows whether anything is selected, in either mode.
        getMainViewModel()?.setShowLoading(selectCount > 0)
    }

    protected fun getEditMode(): Boolean = editMode

    protected fun setGridLayoutManager(customGridLayoutManager: CustomGridLayoutManager?) {
        this.mGridLayoutManager = customGridLayoutManager
    }

    protected fun getGridLayoutManager(): CustomGridLayoutManager? {
        return this.mGridLayoutManager
    }

    /**
     * The parameter is written as the add-to-desktop flag, which applyEditMode uses for every tab
     * except 1.
     */
    protected fun setViewModelEditMode(isOneKeyMode: Boolean) {
        getMainViewModel()?.setAddToDesktopFlag(isOneKeyMode)
    }

    /**
     * The parameter is written as the new-shortcut flag, which applyOneKeyEditMode uses for tab 1.
     */
    protected fun setViewModelOneKeyEditMode(isOneKeyMode: Boolean) {
        getMainViewModel()?.setNewShortcutFlag(isOneKeyMode)
    }

    /**
     * toolbar 透明度切换动画，隐藏结束时更新菜单和标题
     */
    protected fun animateEditModeShow(isEditMode: Boolean) {
        LogUtils.d(TAG, "onEditModeShow, isEditMode: $isEditMode")
        getMyShortcutsToolbar()?.let {
            val firstAnim = ObjectAnimator.ofFloat(it, "alpha", 1.0f, 0.0f)
            val secondAnim = ObjectAnimator.ofFloat(it, "alpha", 0.0f, 1.0f)
            AnimatorSet().apply {
                // The duration is applied to each child animation, so the toolbar fades out over
                // 160 ms and back in over 160 ms, about 320 ms in all.
                duration = 160
                interpolator = LinearInterpolator()
                play(firstAnim).before(secondAnim)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        LogUtils.d(TAG, "alphaAnimatorSet,onAnimationStart, isEditMode = $isEditMode")
                        // editMode is first set to the opposite of the target. Only
                        // correctToolbarTitle sets it to the target, and the end check relies on
                        // that.
                        setEditMode(!isEditMode)
                        touchBlocked = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        LogUtils.d(TAG, "alphaAnimatorSet,onAnimationEnd")
                        touchBlocked = false

                        // If editMode is still the opposite of the target, the mid-fade update did
                        // not apply, for example because the fragment was being removed or was
                        // detached then, so the menu and title are applied again.
                        if (getEditMode() != isEditMode) {
                            LogUtils.d(TAG, "alphaAnimatorSet,onAnimationEnd, child callback skipped, fallback")
                            //回调未执行时兜底修正
                            correctToolbarMenu(isEditMode)
                            correctToolbarTitle(isEditMode)
                        }

                        // The subclass hook runs last, after touches are unblocked and the menu
                        // and title are final.
                        onEditModeAnimationEnd()
                    }
                })
                firstAnim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        LogUtils.d(TAG, "appBarContentHideAnimation,onAnimationEnd")
                        // Runs when the toolbar is fully transparent, so the menu and title swap
                        // is not visible.
                        correctToolbarMenu(isEditMode)
                        correctToolbarTitle(isEditMode)
                    }
                })
            }.start()
        }
    }

    /**
     * Open so subclasses can choose the header top margin applied once the anchor tab layout is
     * laid out. The default returns toolbar height only when the flag is set, and toolbar plus tab
     * height otherwise.
     */
    protected open fun getTopMarginOffset(isAddToDesktopFlag: Boolean): Int {
        return if (isAddToDesktopFlag) {
            //只为 toolbar 留出空间
            ResourceUtil.getDimenPixelOffset(Dimens.toolbar_height)
        } else {
            ResourceUtil.getDimenPixelOffset(TabLayoutDimens.tablayout_small_layout_height) +
                    ResourceUtil.getDimenPixelOffset(Dimens.toolbar_height)
        }
    }

    /**
     * Subclasses supply their own views and base span count; any getter may return null, and every
     * use here is null-safe.
     */
    protected abstract fun getRecyclerView(): RecyclerView?

    protected abstract fun getAppBarLayout(): AppBarLayout?

    protected abstract fun getBaseSpanCount(): Int

    protected abstract fun getCoordinatorLayout(): CoordinatorLayout?

    abstract fun getHeaderContentView(): View?
}
