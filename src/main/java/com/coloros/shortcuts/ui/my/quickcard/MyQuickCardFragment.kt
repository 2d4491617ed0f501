/*
 * Shows a list of cards in one column, filtered by three choice chips, and lets the user select
 * and delete cards in an edit mode. The adapter is created in onCreate, before onViewCreated wires
 * the chips, list and LiveData observers that use it. ViewModel lists reach
 * updateCardSizeCategory, which picks one list by chip id and hands it to the adapter. Edit mode
 * comes from the main ViewModel's add-to-desktop flag; the adapter reports checked items back
 * through updateSelectedCount. The top offset measured in updateMarginTop is kept in
 * topMarginHeight and reused for the divider margin, list padding and getContentTopOffset.
 */
package com.coloros.shortcuts.ui.my.quickcard

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import app.binding.ChipPageBaseBinding
import app.getActivityOrNull
import app.pager.BaseViewPagerFragment
import app.pager.Refreshable
import app.shortcut.ui.PagedSource
import app.ui.StatusBarUtils
import app.card.util.CardStatistics as ARouterReporter
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils as LogUtil
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.my.MyFragment
import com.coloros.shortcuts.ui.my.manual.edit.CustomGridLayoutManager
import com.coloros.shortcuts.widget.FadingEdgeRecyclerView
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyQuickCardFragment : BaseViewPagerFragment<MyQuickCardViewModel, ChipPageBaseBinding>(),
    Refreshable, PagedSource {

    /**
     * Created in onCreate and registered as an observer of the fragment lifecycle, so it exists
     * before any view callback and outlives each view.
     */
    private lateinit var myQuickCardAdapter: MyQuickCardAdapter

    /**
     * Throttles card clicks so that rapid taps open the edit screen only once.
     */
    private val quickClickFilter = QuickClickFilter("MyQuickCardFragment")

    /**
     * Holds the chip labels in index order; a chip's index becomes its view id, which is also the
     * selection id stored in the ViewModel.
     */
    private val chipLabels = mutableListOf<String>()

    /**
     * Top offset last computed by updateMarginTop; it stays 0 until that posted call runs.
     */
    private var topMarginHeight = 0

    private var dividerLayoutParams: ViewGroup.MarginLayoutParams? = null

    /**
     * Read on each access, so it follows the toolbar's current height and is 0 when there is no
     * toolbar.
     */
    private val toolbarHeight: Int
        get() = getMyShortcutsToolbar()?.height ?: 0

    /**
     * Set only in loadChipLabels, and only when a context is attached.
     */
    private lateinit var allCard: String

    private lateinit var smallCard: String

    private lateinit var middleCard: String

    companion object {
        private const val TAG = "MyQuickCardFragment"

        /**
         * Attaches an empty Bundle, so arguments is never null for this fragment.
         */
        fun newInstance(): MyQuickCardFragment {
            val fragment = MyQuickCardFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Closes any dialog the adapter has open when the configuration changes.
        myQuickCardAdapter.dismissDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myQuickCardAdapter = MyQuickCardAdapter(requireContext(), this)
        lifecycle.addObserver(myQuickCardAdapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ViewModel outlives the view, so its visible-card list is cleared here when the view
        // is torn down.
        viewModel.clearVisibleCards()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.logDebug(TAG, "onStart")
        // Reloads data on each start, passing true; refresh() below calls refreshData with no
        // argument.
        viewModel.refreshData(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtil.logDebug(TAG, "onViewCreated $savedInstanceState")
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setAdapterFragment(6, this)
        setupViews()
        // The no-content view follows the fragment lifecycle rather than the view lifecycle.
        dataBinding.noContent.setLifeCycle(lifecycle)
    }

    override fun getViewModelClass(): Class<MyQuickCardViewModel> {
        return MyQuickCardViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_my_fast_card
    }

    override fun getRecyclerView(): FadingEdgeRecyclerView {
        return dataBinding.recyclerView
    }

    override fun getAdapter(): MyQuickCardAdapter {
        return myQuickCardAdapter
    }

    override fun getAppBarLayout(): AppBarLayout? {
        // No app bar or coordinator layout is supplied, so the base class gets null for both.
        return null
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun getHeaderContentView(): View {
        // The divider line serves as the header view whose top margin adjustDividerMargin moves.
        return dataBinding.dividerLine
    }

    override fun initBehavior() {
        // Posted so the chip group and toolbar have been measured before their heights are read.
        dataBinding.chipGroup.post {
            updateMarginTop(this)
        }
        // Each layout pass of the app bar recomputes the divider margin.
        getMyShortcutsAppBar()?.addOnLayoutChangeListener(
            this@MyQuickCardFragment::onContentLayoutChanged
        )
        val tabLayout = getMyShortcutsTabLayout()
        tabLayout?.post {
            updateTabLayoutMargin(tabLayout, this)
        }
    }

    override fun initLayoutManager() {
        // Creates the layout manager only once; after that the existing one is kept. The span
        // count of 1 matches getBaseSpanCount.
        if (null == getGridLayoutManager()) {
            setGridLayoutManager(CustomGridLayoutManager(baseContext, 1))
            getRecyclerView().layoutManager = getGridLayoutManager()
        }
    }

    override fun getToolbarTitle(): String = ""

    override fun showSelectAllMenu(): Boolean {
        // The select-all menu follows the bottom-bar-enabled value and is hidden while that value
        // is unset.
        return viewModel.getBottomBarEnabled().value ?: false
    }

    override fun getBaseSpanCount(): Int {
        return 1
    }

    fun selectAll() {
        // Sets the ViewModel's action flag; the getActionEnabled observer then checks or unchecks
        // every card in the adapter.
        viewModel.setActionsEnabled(true)
    }

    fun selectNone() {
        viewModel.setActionsEnabled(false)
    }

    override fun getContentTopOffset(): Int {
        LogUtil.logDebug(TAG, "getTopPadding")
        // Returns 0 until updateMarginTop has run.
        return topMarginHeight
    }

    override fun refresh() {
        LogUtil.logDebug(TAG, "onResumeFragment")
        // hasData is taken from the adapter's current entity count before the reload starts.
        viewModel.hasData = myQuickCardAdapter.dataEntityCount > 0
        viewModel.refreshData()
    }

    override fun onEditModeRefreshed() {
        super.onEditModeRefreshed()
        viewModel.getEmptyVisible().value?.let {
            // Applies the empty-visible value only when it has been set.
            setEditMenuEnabled(it)
        }
    }

    /**
     * In edit mode the divider sits just below the toolbar; otherwise it sits at the measured chip
     * offset. Views without margin params are left unchanged.
     */
    override fun adjustDividerMargin(isEditMode: Boolean, divider: View) {
        (divider.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            if (isEditMode) toolbarHeight else topMarginHeight
    }

    override fun onEditModeChanged(isEditMode: Boolean) {
        LogUtil.logDebug(TAG, "updateToolbarTitle, isEditMode:$isEditMode")
        super.onEditModeChanged(isEditMode)
        // Everything below runs only when the MyFragment at slot 2 has tab index 3 selected;
        // otherwise this override does nothing beyond the base call.
        val myFragment = (activity as? MainActivity)?.getFragmentAt(2) as? MyFragment
        if (myFragment?.getCurrentTabIndex() == 3) {
            if (isEditMode) {
                dataBinding.run {
                    // The title is filled with the selected count and shows 0 when the count is
                    // unset.
                    val selectedCount = viewModel.getSelectedCount().value ?: 0
                    getMyShortcutsToolbar()?.title = String.format(
                        ResourceUtil.getStringFromAny(StringResources.already_select),
                        selectedCount
                    )
                    getMyShortcutsTabLayout()?.visibility = View.GONE
                    chipGroup.visibility = View.GONE
                    // The list is pushed below the toolbar plus an 8dp gap while the tabs and
                    // chips are hidden.
                    getRecyclerView().setPaddingRelative(
                        getRecyclerView().paddingStart,
                        toolbarHeight + ResourceUtil.getDimenPixelOffset(
                            BaseCardResources.dp_8
                        ),
                        getRecyclerView().paddingEnd,
                        getRecyclerView().paddingBottom
                    )
                    (activity as? MainActivity)?.getFragmentAt(2)?.let {
                        if (it is MyFragment) {
                            // Stops swiping between pages while in edit mode; leaving edit mode
                            // turns it back on.
                            it.getViewPager().isUserInputEnabled = false
                        }
                    }
                }
            } else {
                dataBinding.run {
                    getMyShortcutsToolbar()?.title = ""
                    getMyShortcutsTabLayout()?.visibility = View.VISIBLE
                    // The chips reappear only if there are visible cards, so an empty page keeps
                    // them hidden.
                    viewModel.getVisibleCards().value?.let { list ->
                        if (list.isNullOrEmpty().not()) {
                            chipGroup.visibility = View.VISIBLE
                        }
                    }
                    // Restores the padding that was measured outside edit mode.
                    getRecyclerView().setPaddingRelative(getRecyclerView().paddingStart,
                        topMarginHeight, getRecyclerView().paddingEnd, getRecyclerView().paddingBottom)
                    (activity as? MainActivity)?.getFragmentAt(2)?.let {
                        if (it is MyFragment) {
                            it.getViewPager().isUserInputEnabled = true
                        }
                    }
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LogUtil.logDebug(TAG, "onViewStateRestored $savedInstanceState")
        // Only a restored instance re-registers with the activity and adds the divider layout
        // listener.
        if (savedInstanceState != null) {
            (getActivityOrNull() as? MainActivity)?.setAdapterFragment(6, this)
            getMyShortcutsAppBar()?.addOnLayoutChangeListener(
                this@MyQuickCardFragment::onDividerLayoutChanged
            )
        }
    }

    /**
     * The selected count and the total entity count.
     */
    override fun getTotalCount(): Int {
        // Returns only the adapter's entity count.
        return myQuickCardAdapter.dataEntityCount
    }

    override fun getSelectedCount(): Int {
        return viewModel.getSelectedCount().value ?: 0
    }

    override suspend fun getSelectAddToDesktopCondition(): Int {
        return 0
    }

    private fun handleCardClick(card: Card) {
        // Clicks that come too soon after the last one are dropped.
        if (quickClickFilter.needFilter()) {
            return
        }
        LogUtil.logDebug(TAG, "handleCardClick")
        // After detach the context is null, and the click neither navigates nor reports an event.
        context?.run {
            BaseCardEditActivity.jumpToEditActivity(this, card, isFromMy = true)
            ARouterReporter.uploadCardEvent("event_my_page_card_click", card)
        }
    }

    private fun setupViews() {
        // Chips come first because observeViewModel reads the selection that the chips start from.
        setupChips()
        setupRecyclerView()
        initContentViews()
        observeViewModel()
    }

    private fun setupChips() {
        loadChipLabels()
        dataBinding.chipGroup.run {
            // Existing chips are removed so that a rebuild does not duplicate them.
            removeAllViews()
            isSelectionRequired = true
            isSingleSelection = true
            // Selection is single and required, so one chip is always checked; its id, which is
            // its index, is stored as the ViewModel selection.
            setOnCheckedStateChangeListener { _, checkedIdArray ->
                viewModel.setSelectionCount(checkedIdArray.first {
                    it == checkedChipId
                })
            }
            for (i in chipLabels.indices) {
                val chip = layoutInflater.inflate(LayoutResources.item_chip_choice, dataBinding.chipGroup, false) as COUIChip
                chip.run {
                    text = chipLabels[i]
                    id = i
                }
                // The chip whose id matches the stored selection starts checked, which keeps the
                // choice when the view is rebuilt.
                if (chip.id == viewModel.getSelectionCount().value) {
                    chip.isChecked = true
                }
                // Adjusts the chip's font size through COUIChangeTextUtil with level 4.
                COUIChangeTextUtil.adaptFontSize(chip, 4)
                dataBinding.chipGroup.addView(chip)
            }
        }
    }

    private fun loadChipLabels() {
        // With no context the labels are not loaded, the three string fields stay uninitialized
        // and no new chips are built.
        context?.run {
            allCard = getString(StringResources.all_card)
            smallCard = getString(StringResources.small_card)
            middleCard = getString(StringResources.middle_card)

            chipLabels.run {
                clear()
                // Order sets the ids: all is 0, small is 1, middle is 2, which
                // updateCardSizeCategory maps to its three branches.
                add(allCard)
                add(smallCard)
                add(middleCard)
            }
        }
    }

    private fun onContentLayoutChanged(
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
        // Treats the add-to-desktop flag as edit mode here; a null main ViewModel or flag counts
        // as false.
        adjustDividerMargin(
            getMainViewModel()?.getAddToDesktopFlag()?.value == true, getHeaderContentView())
    }

    private fun onDividerLayoutChanged(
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
        // Same margin update as onContentLayoutChanged, used for the listener added after a state
        // restore.
        adjustDividerMargin(getMainViewModel()?.getAddToDesktopFlag()?.value == true, getHeaderContentView())
    }

    private fun updateTabLayoutMargin(myShortcutsTabLayout: COUITabLayout?, fragment:
    MyQuickCardFragment) {
        // After getLocationOnScreen, location[1] holds the tab layout's top in screen pixels.
        val location = IntArray(2)
        myShortcutsTabLayout?.getLocationOnScreen(location)
        val layoutParams = fragment.dataBinding.noContent.layoutParams
        val typeParams = layoutParams as? ViewGroup.MarginLayoutParams
        if (typeParams != null) {
            // Status bar height is subtracted to get a position below the status bar. Example: top
            // 200, height 100, status bar 80 gives 120 with the flag set and 220 without it.
            typeParams.topMargin = if (getMainViewModel()?.getAddToDesktopFlag()?.value == true) {
                location[1] - StatusBarUtils.getStatusBarHeight(
                    BaseApplication.appContext)
            } else {
                location[1] + (getMyShortcutsTabLayout()?.height ?: 0) -
                    StatusBarUtils.getStatusBarHeight(
                        BaseApplication.appContext)
            }
        }
    }

    private fun updateMarginTop(fragment: MyQuickCardFragment) {
        val layoutParams =
            fragment.dataBinding.dividerLine.layoutParams as ViewGroup.MarginLayoutParams
        // With the add-to-desktop flag set, the offset is the toolbar height; otherwise it is the
        // chip group height.
        val topMargin = if (getMainViewModel()?.getAddToDesktopFlag()?.value == true) {
            fragment.toolbarHeight
        } else {
            // A height of 0, for example with the chips hidden, keeps the last height cached in
            // viewModel.position. A 120px group caches 120 and later reuses it.
            if (fragment.dataBinding.chipGroup.height != 0) {
                viewModel.position = fragment.dataBinding.chipGroup.height
            }
            viewModel.position
        }
        layoutParams.topMargin = topMargin
        // Stored so that adjustDividerMargin, getContentTopOffset and the edit-mode padding reuse
        // the same value.
        fragment.topMarginHeight = topMargin
        LogUtil.logDebug(TAG, "setMarginTopHeight topMargin:$topMargin")
        dividerLayoutParams = layoutParams
        dataBinding.recyclerView.run {
            // The list gets the same top padding as the divider margin and is scrolled by the
            // negative of that offset.
            setPaddingRelative(paddingStart, topMarginHeight, paddingEnd, paddingBottom)
            scrollBy(0, -topMarginHeight)
            ViewCompat.setNestedScrollingEnabled(this, true)
        }
    }

    private fun observeViewModel() {
        observeLiveData(getMainViewModel()?.getSortModeLiveData()) {
            LogUtil.logDebug(TAG, "observe mMainViewModel.curShortTabIndexFlag:$it")
            // isFragmentDisplayed is true only when the sort-mode value equals 3; delete,
            // select-all and count updates check it.
            viewModel.isFragmentDisplayed = it == 3
        }

        observeLiveData(getMainViewModel()?.getPageIndex()) {
            LogUtil.logDebug(TAG, "observe mMainViewModel.targetTabId:$it")
            if (it == 3) {
                // Looks up the adapter position for the activity's current item id, with 1 when
                // the activity is unavailable.
                val position = myQuickCardAdapter.getCardTypePosition(
                    (activity as? MainActivity)?.currentItemId ?: 1
                )
                // Only positions above 0 trigger a delayed smooth scroll.
                if (position > 0) {
                    // 延时100ms
                    ThreadUtils.postToMainThreadDelayed({
                        LogUtil.logDebug(TAG, "scroll bottom state : $id")
                        getRecyclerView().smoothScrollToPosition(position)
                    }, 100)
                }
            }
        }

        observeLiveData(viewModel.getSelectionCount()) {
            LogUtil.logDebug(TAG, "observe mViewModel.selectChipId:$it")
            // A chip change refilters the list and, unlike the visible-cards observer, counts a
            // statistics event.
            updateCardSizeCategory(it, true)
        }

        observeLiveData(viewModel.getVisibleCards()) {
            LogUtil.logDebug(TAG, "observe mViewModel.data.size:${it.size}")
            // New data keeps the current chip filter, with chip 0 used when unset.
            updateCardSizeCategory(viewModel.getSelectionCount().value ?: 0, false)
            if (it.isEmpty()) {
                dataBinding.chipGroup.visibility = View.GONE
                getRecyclerView().visibility = View.GONE
                // An empty list hides the chips and list and shows the no-card page state.
                showPageState(true, StringResources.no_quick_card)
            } else {
                dataBinding.chipGroup.visibility = View.VISIBLE
                getRecyclerView().visibility = View.VISIBLE
                showPageState(false, StringResources.no_quick_card)
            }
            val isFragmentDisplayed = viewModel.isFragmentDisplayed
            if (isFragmentDisplayed) {
                // hasData is only updated while this page is displayed.
                viewModel.hasData = it.isNotEmpty()
            }
        }

        observeEditState()

        observeLiveData(viewModel.getAllCards()) {
            LogUtil.logDebug(TAG, "viewModel.getAllCards() update cards.size ${it.size}")
            // The full card list goes to the adapter separately from the filtered list that
            // setCards receives.
            myQuickCardAdapter.updateCardData(it)
        }
    }

    fun checkChip(index: Int = 0) {
        // Checks the chip and also stores the index directly, so the ViewModel gets it even if the
        // check listener does not fire.
        dataBinding.chipGroup.check(index)
        viewModel.setSelectionCount(index)
    }

    private fun updateCardSizeCategory(chipId: Int, isNeedStatistics: Boolean) {
        LogUtil.logDebug(TAG, "updateCardSizeCategory,chipId:$chipId")
        // The launcher-support query runs on the IO dispatcher; the list is only touched after
        // switching to Main.
        ShortcutsScope.launch(Dispatchers.IO) {
            myQuickCardAdapter.setSupportAddToLauncher(PreloadUtils.isSupportAddCardToLauncher())
            withContext(Dispatchers.Main) {
                // 0 uses the visible cards, 1 getCards and 2 getWidgetCards; any other id leaves
                // the list as it is.
                when (chipId) {
                    0 -> {
                        LogUtil.logDebug(TAG, "updateCardSizeCategory: 0")
                        updateEmptyState(viewModel.getVisibleCards().value)
                        myQuickCardAdapter.setCards(viewModel.getVisibleCards().value)
                        if (isNeedStatistics) {
                            StatisticsCountUtils.QuickCardTabEnterCount(0).addCount()
                        }
                    }
                    1 -> {
                        LogUtil.logDebug(TAG, "updateCardSizeCategory: 1")
                        updateEmptyState(viewModel.getCards())
                        myQuickCardAdapter.setCards(viewModel.getCards())
                        if (isNeedStatistics) {
                            StatisticsCountUtils.QuickCardTabEnterCount(1).addCount()
                        }
                    }
                    2 -> {
                        LogUtil.logDebug(TAG, "updateCardSizeCategory: 2")
                        updateEmptyState(viewModel.getWidgetCards())
                        myQuickCardAdapter.setCards(viewModel.getWidgetCards())
                        if (isNeedStatistics) {
                            StatisticsCountUtils.QuickCardTabEnterCount(2).addCount()
                        }
                    }
                }
            }
        }
    }

    private fun updateEmptyState(data: List<Card>?) {
        // A null or empty list hides both the divider and the list.
        if (data.isNullOrEmpty()) {
            dataBinding.dividerLine.visibility = View.GONE
            dataBinding.recyclerView.visibility = View.GONE
        } else {
            dataBinding.dividerLine.visibility = View.VISIBLE
            dataBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    private fun setupRecyclerView() {
        // Adds the decoration only if the RecyclerView has none, so it is never added twice.
        if (dataBinding.recyclerView.itemDecorationCount == 0) {
            dataBinding.recyclerView.addItemDecoration(
                MyQuickCardItemViewDecoration(myQuickCardAdapter)
            )
        }
        dataBinding.recyclerView.adapter = myQuickCardAdapter
        dataBinding.recyclerView.setFadingEdgeLength(0)

        initLayoutManager()

        myQuickCardAdapter.listener = object :
            MyQuickCardAdapter.OnCardItemListener {
            override fun onItemClick(dataEntity: MyQuickCardData.MyQuickCardDataEntity?) {
                // Entities without a card are ignored.
                handleCardClick(dataEntity?.card ?: return)
            }

            override fun onItemLongClick(dataEntity: MyQuickCardData.MyQuickCardDataEntity?) {
                // A long press turns on edit mode and then reports the current selection.
                setViewModelEditMode(true)
                updateSelectedCount()
            }
        }
        // Each check change in the adapter is reported as a new selection count.
        myQuickCardAdapter.onCheckedChangeListener = MyQuickCardAdapter.OnCheckedChangeListener {
            updateSelectedCount()
        }
    }

    private fun updateSelectedCount() {
        LogUtil.logDebug(TAG, "updateSelectedCount")
        // Counts are sent only while this page is displayed, so other pages' selections are not
        // overwritten.
        if (viewModel.isFragmentDisplayed) {
            val selectedCount = myQuickCardAdapter.checkedCount
            val totalCount = myQuickCardAdapter.dataEntityCount
            viewModel.updateSelection(selectedCount, totalCount)
        }
    }

    private fun observeEditState() {
        // The empty-visible value controls whether the edit menu is enabled.
        observeLiveData(viewModel.getEmptyVisible()) { isEnable ->
            LogUtil.logDebug(TAG, "observe mViewModel.isEditMenuEnable:$isEnable")
            setEditMenuEnabled(isEnable)
        }

        // The loading-visible value controls whether the edit menu is shown.
        observeLiveData(viewModel.getLoadingVisible()) {
            LogUtil.logDebug(TAG, "observe mViewModel.isEditMenuVisible:$it")
            setEditMenuVisible(it)
        }

        // The bottom-bar-enabled value controls whether select-all is shown.
        observeLiveData(viewModel.getBottomBarEnabled()) { isSelectAll ->
            LogUtil.logDebug(TAG, "observe mViewModel.isSelectAll:$isSelectAll")
            showMenuSelectAll(isSelectAll)
        }

        observeLiveData(viewModel.getActionEnabled()) { isSelectedAll ->
            LogUtil.logDebug(TAG, "observe mViewModel.selectAll:$isSelectedAll")
            if (viewModel.isFragmentDisplayed) {
                // Checks or unchecks all cards, then reports the new count, only while displayed.
                myQuickCardAdapter.setAllChecked(isSelectedAll)
                updateSelectedCount()
            }
        }

        observeLiveData(viewModel.getSelectedCount()) {
            LogUtil.logDebug(TAG, "observe mViewModel.selectCount:$it")
            // Count changes update the title only while edit mode is on.
            if (viewModel.getEditMode().value == true) {
                onSelectCountChanged(it)
            }
        }

        observeLiveData(getMainViewModel()?.confirmDeleteEvent) {
            LogUtil.logDebug(TAG, "observe mMainViewModel.onConfirmDeleteClick:$it")
            if (viewModel.isFragmentDisplayed) {
                // Marks a pending refresh that applyEditModeLayout passes to the adapter, then
                // deletes the checked ids with nulls removed.
                viewModel.isPendingRefresh = true
                viewModel.deleteCards(myQuickCardAdapter.checkedCardIds.filterNotNull())
            }
        }

        observeLiveData(getMainViewModel()?.getAddToDesktopFlag()) {
            LogUtil.logDebug(TAG, "observe mMainViewModel.editModeOption:$it")
            // The main ViewModel's add-to-desktop flag drives this ViewModel's edit mode, which
            // the next observer turns into layout changes.
            viewModel.onEditModeChange(it)
        }

        observeLiveData(viewModel.getEditMode()) {
            applyEditModeLayout(this, it)
        }
    }

    private fun applyEditModeLayout(fragment: MyQuickCardFragment, isEditMode: Boolean) {
        fragment.run {
            // Animates the mode change, moves the title and divider, then sets the fading edge
            // length.
            animateEditModeShow(isEditMode)
            applyTitleMargin(isEditMode)
            adjustDividerMargin(isEditMode, getHeaderContentView())
            getRecyclerView().run {
                setFadingEdgeLength(
                    if (isEditMode)
                        ResourceUtil.getDimenPixelOffset(
                            Dimens.color_navigation_list_fading_edge_length
                    ) else 0)
            }
            // The pending-refresh flag is handed over with the new mode and then cleared, so it
            // applies to one mode change only.
            myQuickCardAdapter.setEditMode(isEditMode, viewModel.isPendingRefresh)
            viewModel.isPendingRefresh = false
        }
    }

    fun addToLauncher(cardId: Int) {
        (activity as? BasePanelActivity<*, *>)?.showCardAddToLauncherPreviewPanel(cardId)
    }

    override fun getStateExceptionView(): PageStateExceptionView {
        return dataBinding.noContent
    }

    fun getViewModelOfTabs() {
    }

    fun initListener() {
    }
}
