/*
 * Shows the app list from SearchAppViewModel as a choice list and filters it as the user types in
 * a COUI search bar. onViewCreated builds the views and both adapters, then posts
 * initLayoutAfterMeasure to the app bar. That step sizes paddings and a blank header row from the
 * measured height, and only then attaches the list adapter and observes the live data. Typed text
 * reaches queryTextListener, which fills the second adapter with highlighted matches.
 * onStateChange sets the flags that decide whether typing filters and which of the list, mask and
 * results container shows. Item clicks toggle a radio button or check box and report the choice to
 * the view model.
 */
package com.coloros.shortcuts.ui.component.type.search

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.appcompat.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContext
import com.coloros.shortcuts.databinding.ActivitySearchAppBinding
import com.coloros.shortcuts.databinding.ItemChoiceTitleBinding
import com.coloros.shortcuts.databinding.ItemChoiceBinding
import app.ui.StatusBarUtils
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.BitmapUtils
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.ui.component.type.search.SearchAppViewModel.AppItem
import com.coloros.shortcuts.ui.component.type.search.SearchAppViewModel.MenuItemSate
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.searchview.COUISearchBar
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.coloros.shortcuts.R.attr as CouiColorAttrs

/**
 * Lets the user search the app list and pick entries.
 */
class SearchAppFragment : BaseViewModelFragment<SearchAppViewModel, ActivitySearchAppBinding>(), View.OnTouchListener,
    COUISearchBar.OnStateChangeListener {
    companion object {
        private const val TAG = "SearchAppFragment"
        /**
         * Length in milliseconds of both the mask fade-in and fade-out.
         */
        private const val ANIM_DURATION = 150L

        // states of the search bar
        private const val SEARCH_STATE_NORMAL = 0
        /**
         * Passed to the search bar's state changes and matched against newState in onStateChange.
         */
        private const val SEARCH_STATE_EDIT = 1

        // states of the check box
        private const val CHECKBOX_STATE_UNCHECKED = 0
        /**
         * Compared with checkBox.state both when binding a row and when toggling it in
         * onItemClick.
         */
        private const val CHECKBOX_STATE_CHECKED = 2
    }

    /**
     * Blank, invisible view used as the first list row, which initLayoutAfterMeasure sizes so the
     * first app starts below the app bar. It is assigned in onViewCreated, before any
     * HeaderViewHolder can be created.
     */
    private lateinit var headerView: View
    /**
     * Matches of the current query. After setData, resultAdapter keeps a reference to this same
     * list, so clearing it also empties that adapter's data.
     */
    private val queryResults = mutableListOf<AppItem>()
    private val locationArray = intArrayOf(0, 0)

    /**
     * Both stay 0 until initLayoutAfterMeasure runs after the app bar's first layout.
     */
    private var appBarHeight = 0
    private var headerHeight = 0
    private var dataRecyclerView: COUIRecyclerView? = null

    /**
     * the mask view while searching
     */
    private var maskView: View? = null

    /**
     * the content below the app bar, padded by its height
     */
    private var contentView: View? = null

    private var searchBarHelper: TopMarginController? = null
    private var searchBar: COUISearchBar? = null
    private var resultRecyclerView: COUIRecyclerView? = null
    /**
     * choiceAdapter shows the full list with plain names, and resultAdapter shows query matches
     * with highlighted names.
     */
    private var choiceAdapter: ResultAdapter? = null
    private var resultAdapter: ResultAdapter? = null
    private var pageStateView: PageStateExceptionView? = null

    /**
     * the top container, shown while searching
     */
    private var topContainer: ViewGroup? = null

    /**
     * True while the search bar is in edit state. It lets an empty query bring back the full list,
     * and lets restoreQuery replay a kept query when the data reloads.
     */
    private var isRestoring = false
    /**
     * Set when the bar returns to normal state so that text changes made then do not filter.
     * showSearchMask resets it on entering edit state.
     */
    private var isQueryCleared = false
    private val queryTextListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        // Filters the live data list by case-sensitive substring match on name. Example: for
        // newText "cul", the name "Calculator" matches with start 3 and end 6, so only those three
        // letters get the primary text colour. The text "cal" would not match that name at all.
        override fun onQueryTextChange(newText: String): Boolean {
            // Stored even when no filtering happens, so restoreQuery can replay it later.
            viewModel.queryText = newText
            if (newText.isNotEmpty() && !isQueryCleared) {
                LogUtils2.logDebug(TAG, "onQueryTextChange:newText is not empty and queryText is not cleared!")
                queryResults.clear()
                val resultStructs: MutableList<AppItem>? = viewModel.liveData.value
                if (resultStructs != null) {
                    for (struct in resultStructs) {
                        if (struct.name?.contains(newText) == true) {
                            struct.name?.apply {
                                val highLightName = SpannableString(this)
                                // indexOf gives the first occurrence, so only that one is
                                // highlighted.
                                val start = indexOf(newText)
                                val end = start + newText.length
                                val fillColor = COUIContextUtil.getAttrColor(context, CouiColorAttrs.couiColorPrimaryText, 0)
                                val foreSpan = ForegroundColorSpan(fillColor)
                                highLightName.setSpan(foreSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // The span is written onto the shared item, which the result
                                // adapter reads in history mode through bindTitle.
                                struct.highlightedName = highLightName
                                queryResults.add(struct)
                            }
                        }
                    }
                }
                // Hides the full list and the mask and shows the top container that holds the
                // results.
                setViewVisibilities(View.GONE, View.GONE, View.VISIBLE)
                dataBinding.emptyLayout.visibility = View.GONE
                // With no match, the no-result page takes the place of the results list.
                if (queryResults.isEmpty()) {
                    resultRecyclerView?.visibility = View.GONE
                    pageStateView?.visibility = View.VISIBLE
                    pageStateView?.setPageState(PageStateExceptionView.PAGE_STATE_NO_SEARCH_RESULT)
                } else {
                    pageStateView?.visibility = View.GONE
                    resultRecyclerView?.visibility = View.VISIBLE
                    resultAdapter?.setData(queryResults)
                    resultAdapter?.notifyDataSetChanged()
                }
            } else {
                LogUtils2.logDebug(TAG, "onQueryTextChange:newText is empty or queryText is cleared!")
                // Outside edit state an empty query changes nothing. Inside it, the full list and
                // mask come back and the results container hides.
                if (isRestoring) {
                    queryResults.clear()
                    setViewVisibilities(View.VISIBLE, View.VISIBLE, View.GONE)
                }
            }
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }
    }

    /**
     * The first argument sets dataRecyclerView, the second maskView and the third topContainer,
     * whatever the parameter names say.
     */
    private fun setViewVisibilities(pageView: Int, dataVisibility: Int, maskView: Int) {
        dataRecyclerView?.visibility = pageView
        this.maskView?.visibility = dataVisibility
        topContainer?.visibility = maskView
    }

    private var appBarLayout: AppBarLayout? = null

    override fun onClickSave() {
        viewModel.saveChoice()
    }

    override fun getViewModelClass(): Class<SearchAppViewModel> {
        return SearchAppViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return LayoutResources.activity_search_app
    }

    /**
     * Cancel closes the enclosing panel. Save is acted on here only in multi-choice mode, while
     * single choice closes through saveEnabledLiveData and dismissIfNeeded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            BaseUiIdResources.cancel -> {
                dismiss()
            }

            ViewIds.save -> {
                if (!viewModel.isSingleChoice()) {
                    LogUtils2.logDebug(TAG, "onOptionsItemSelected: save")
                    viewModel.saveChoice()
                }
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing when the parent fragment is not a BasePanelFragment.
     */
    private fun dismiss() {
        LogUtils2.logDebug(TAG, "SearchAppFragment dismiss")
        (parentFragment as? BasePanelFragment)?.dismiss()
    }

    inner class HeaderViewHolder : BaseViewHolder(headerView)

    /**
     * Serves both the full list (isHistoryMode false) and the search results (true). The mode only
     * changes whether plain or highlighted names are shown.
     */
    inner class ResultAdapter(
        private val mFragment: SearchAppFragment,
        private val isHistoryMode: Boolean
    ) : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Number of rows that are not app choices (expanded or checked items). It is recomputed in
         * setData and used to place card backgrounds among the choice rows only.
         */
        private var headerCount = 0
        private val titleViewType = 2
        private val choiceViewType = 1
        private val headerViewType = 0
        private var structs: List<AppItem?> = ArrayList()

        override fun getItemCount(): Int {
            return structs.size
        }

        /**
         * expanded is tested before checked, so an item with both set is a header. Any other item,
         * including a null entry, is a choice row.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                structs[position]?.expanded == true -> {
                    headerViewType
                }

                structs[position]?.checked == true -> {
                    titleViewType
                }

                else -> {
                    choiceViewType
                }
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // Card positions count only choice rows and assume the other rows come first. Example:
            // for [header, A, B, C], headerCount is 1 and length 4, so A gets
            // getPositionInGroup(3, 0) and C gets (3, 2). Header and title rows bind nothing here.
            val length = itemCount
            val isLast = position == length - 1
            if (holder is ChoiceViewHolder) {
                holder.bind(structs[position], isHistoryMode, isLast)
                val view: View = holder.itemView
                COUICardListHelper.setItemCardBackground(
                    view,
                    COUICardListHelper.getPositionInGroup(
                        length - headerCount,
                        position - headerCount
                    )
                )
            }
        }

        /**
         * Every header row is built on the one shared headerView. Any view type other than choice
         * or header gets a title row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return when (viewType) {
                choiceViewType -> {
                    ChoiceViewHolder(
                        mFragment,
                        BaseViewHolder.createBinding(parent, LayoutResources.item_choice)
                    )
                }

                headerViewType -> {
                    HeaderViewHolder()
                }

                else -> {
                    TitleViewHolder(BaseViewHolder.createBinding(parent, LayoutResources.item_choice_title))
                }
            }
        }

        /**
         * Takes the caller's list without copying it, counts the non-choice rows and redraws the
         * whole list.
         */
        fun setData(newStructs: List<AppItem?>) {
            headerCount = 0
            structs = newStructs
            for (struct in structs) {
                if (struct?.expanded == true || struct?.checked == true) {
                    headerCount++
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Implements the COUI divider callbacks, so no divider is drawn under the last row and
     * dividers run from the name to whichever selection control is visible.
     */
    inner class ChoiceViewHolder(
        private val mFragment: SearchAppFragment,
        private val binding: ItemChoiceBinding
    ) : BaseViewHolder(binding.root), COUIRecyclerView.c_2 {
        private var choiceData: AppItem? = null
        private var isLastItem = false

        override fun drawDivider(): Boolean {
            return !isLastItem
        }

        override fun getDividerEndAlignView(): View? {
            return when {
                binding.checkBox.visibility == View.VISIBLE -> {
                    binding.checkBox
                }

                binding.radioButton.visibility == View.VISIBLE -> {
                    binding.radioButton
                }

                else -> {
                    null
                }
            }
        }

        override fun getDividerStartAlignView(): View? {
            return binding.name
        }

        /**
         * Looks up SearchAppViewModel through ViewModelProvider on the fragment to check whether
         * this item's value and name are already chosen. That state is then shown on the control
         * the item uses. A null item only updates isLastItem and choiceData, leaving the views as
         * they were.
         */
        fun bind(data: AppItem?, isHistoryMode: Boolean, isLastItem: Boolean) {
            this.isLastItem = isLastItem
            choiceData = data
            data?.apply {
                val mFragment = mFragment
                bindTitle(this, isHistoryMode)
                setIcon(this)
                val mViewModel: SearchAppViewModel = ViewModelProvider(mFragment).get(
                    SearchAppViewModel::class.java
                )
                val isChecked: Boolean = mViewModel.containsChoice(value, name)
                bindSwitch(this, isChecked)
                updateCheckBox(this, isChecked)
                binding.root.setOnClickListener { v: View ->
                    onItemClick(this@SearchAppFragment, this, this@ChoiceViewHolder, mViewModel, v)
                }
            }
        }

        /**
         * visible true hides the check box, the reverse of bindSwitch, so each bound item shows
         * exactly one of the two controls.
         */
        private fun updateCheckBox(data: AppItem, isChecked: Boolean) {
            binding.checkBox.visibility = if (data.visible) View.GONE else View.VISIBLE
            binding.checkBox.state =
                if (isChecked) CHECKBOX_STATE_CHECKED else CHECKBOX_STATE_UNCHECKED
        }

        /**
         * History mode shows highlightedName, which the query filter sets, instead of the plain
         * name.
         */
        private fun bindTitle(data: AppItem, isHistoryMode: Boolean) {
            if (!isHistoryMode) {
                binding.name.text = data.name
            } else {
                binding.name.text = data.highlightedName
            }
        }

        private fun bindSwitch(data: AppItem, isChecked: Boolean) {
            binding.radioButton.visibility = if (data.visible) View.VISIBLE else View.GONE
            binding.radioButton.isChecked = isChecked
        }

        /**
         * Loads the icon for the package in value on the IO dispatcher, scaled to a dp_36 square.
         * The root tag guards against recycling: if the holder is rebound to another package
         * before the load ends, the tag no longer matches and the bitmap is dropped. The big or
         * small icon view is picked by enabled, and its visibility is set at once, before the
         * bitmap arrives.
         */
        private fun setIcon(data: AppItem) {
            data.value?.apply value@{
                binding.root.tag = this@value
                ShortcutsScope.launch(Dispatchers.IO) {
                    val app = AppContext.context
                    val icon = app.packageManager.getApplicationIcon(this@value)
                    val size = app.resources.getDimensionPixelSize(Dimens.dp_36)
                    val iconBitmap = BitmapUtils.drawableToBitmap(icon, size, size)
                    withContext(Dispatchers.Main) {
                        if (binding.root.tag == data.value) {
                            ImageUtils.loadImage(
                                binding.root.context,
                                iconBitmap,
                                if (data.enabled) binding.bigIcon else binding.smallIcon
                            )
                        }
                    }
                }
            }
            if (data.enabled) {
                binding.smallIcon.visibility = View.GONE
                binding.bigIcon.visibility = View.VISIBLE
            } else {
                binding.smallIcon.visibility = View.VISIBLE
                binding.bigIcon.visibility = View.GONE
            }
        }

        /**
         * Ignores fast repeat clicks and hides the keyboard, then flips the item's control and
         * sends the new state to the view model. Example: a check box in CHECKBOX_STATE_CHECKED
         * gives isChecked true, is set to unchecked, and updateChoice receives false.
         */
        private fun onItemClick(
            mFragment: SearchAppFragment,
            data: AppItem,
            holder: ChoiceViewHolder,
            mViewModel: SearchAppViewModel,
            v: View
        ) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            //hide soft input
            mFragment.searchBar?.openSoftInput(false)
            val isChecked: Boolean
            if (data.visible) {
                isChecked = holder.binding.radioButton.isChecked
                holder.binding.radioButton.isChecked = !isChecked
            } else {
                isChecked = holder.binding.checkBox.state == CHECKBOX_STATE_CHECKED
                holder.binding.checkBox.state =
                    if (!isChecked) CHECKBOX_STATE_CHECKED else CHECKBOX_STATE_UNCHECKED
            }
            mViewModel.updateChoice(data.name, data.value, !isChecked)
        }
    }

    class TitleViewHolder(binding: ItemChoiceTitleBinding) : BaseViewHolder(binding.root)

    /**
     * Order matters here. Both adapters must exist before setupViews attaches resultAdapter, and
     * headerView must be set before the posted initLayoutAfterMeasure sizes it. The view model's
     * choices are cleared before init, which is told whether saved state exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as? BasePanelFragment)?.view?.setBackgroundColor(
            ResourceUtil.getThemeColor(
                baseContext,
                CouiColorAttrs.couiColorBackgroundWithCard,
                0
            )
        )

        val binding = dataBinding
        //the loading animation view
        playLoadingAnimation(binding.animationView)
        /**
         * The empty layout with the loading animation stays until onResultsChanged hides it on the
         * first delivery.
         */
        binding.emptyLayout.visibility = View.VISIBLE
        measureAppBar()

        dataRecyclerView = binding.recyclerView
        dataRecyclerView?.tag = "data_recycler_view"
        //close force dark
        COUIDarkModeUtil.setForceDarkAllow(dataRecyclerView, false)
        dataRecyclerView?.layoutManager = LinearLayoutManager(context)
        choiceAdapter = ResultAdapter(this, false)
        resultAdapter = ResultAdapter(this, true)
        setupViews()

        maskView = binding.divider
        /**
         * Touches on the mask go to onTouch, which returns the bar to normal state.
         */
        maskView?.setOnTouchListener(this)

        headerView = View(context)
        headerView.visibility = View.INVISIBLE

        contentView = binding.frameContainer
        topContainer = binding.bottomLayout
        pageStateView = binding.pageStateView
        pageStateView?.setLifeCycle(lifecycle)

        viewModel.choiceName.clear()
        viewModel.choiceValue.clear()
        viewModel.init(savedInstanceState != null)
    }

    /**
     * Sizes the paddings and the list header once the app bar has been measured.
     */
    private fun initLayoutAfterMeasure(mFragment: SearchAppFragment) {
        // Runs from a post on the app bar, so measuredHeight is known. Example: an app bar of 56
        // px plus a list_to_search_view gap of 16 px gives a 72 px blank first row.
        appBarLayout?.let { mFragment.appBarHeight = it.measuredHeight }
        // The content is pushed down by the app bar height, while the top container only clears
        // the status bar.
        contentView?.setPadding(0, appBarHeight, 0, 0)
        context?.let {
            topContainer?.setPadding(0, StatusBarUtils.getStatusBarHeight(it), 0, 0)
        }
        headerHeight = appBarHeight + ResourceUtil.getDimenPixelOffset(
            Dimens.list_to_search_view
        )
        val headerParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            headerHeight
        )
        headerView.layoutParams = headerParams
        // The adapter is attached before initObservers, since onResultsChanged ignores data while
        // no adapter is set.
        dataRecyclerView?.adapter = choiceAdapter
        dataRecyclerView?.addItemDecoration(COUIRecyclerView.b_2(requireActivity()))
        mFragment.initObservers()

        // Deferred by a further post to the search bar's queue.
        searchBar?.post { initSearchBarListeners(mFragment) }
    }

    private fun initSearchBarListeners(mFragment: SearchAppFragment) {
        initSearchHelper()
        searchBar?.apply {
            functionalButton.setOnClickListener { v -> onFunctionalButtonClick(this, v) }
            setOnClickListener { v -> onSearchBarClick(this, v) }
        }
    }

    private fun onSearchBarClick(
        mFragment: COUISearchBar,
        v: View
    ) {
        // Tapping the bar enters edit state, and the functional button returns it to normal. Both
        // ignore fast repeat clicks.
        if (ClickUtils.isFastClick(v)) {
            return
        }
        mFragment.changeStateWithAnimation(SEARCH_STATE_EDIT)
    }

    private fun onFunctionalButtonClick(
        mFragment: COUISearchBar,
        v: View
    ) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        mFragment.changeStateWithAnimation(SEARCH_STATE_NORMAL)
    }

    /**
     * Each lambda is wrapped in CallbackObserver, so observers compare equal by the wrapped
     * function.
     */
    private fun initObservers() {
        observeLiveData(
            viewModel.liveData,
            CallbackObserver { data: MutableList<AppItem>? ->
                onResultsChanged(this, data)
            })
        observeLiveData(
            viewModel.saveEnabledLiveData,
            CallbackObserver { isFinish: Boolean ->
                onDismissFlagChanged(
                    this, viewModel, isFinish
                )
            })
        observeLiveData(
            viewModel.menuSaveStateLiveData,
            CallbackObserver { update: MenuItemSate ->
                onMenuStateChanged(this, update)
            })
    }

    /**
     * Shows the delivered list in the full list with a header row first, or hides the list when
     * the delivery is null or empty. It then replays any kept query so the search results follow
     * the new data.
     */
    private fun onResultsChanged(
        mFragment: SearchAppFragment,
        data: MutableList<AppItem>?
    ) {
        // skip until the adapter has been attached
        if (mFragment.dataRecyclerView?.adapter != null) {
            mFragment.dataBinding.emptyLayout.visibility = View.GONE
            if (data != null && data.isNotEmpty()) {
                val expand = AppItem(true)
                // Inserts the header row into the list held by the live data, ahead of the apps,
                // unless an earlier delivery of the same list already holds it.
                if (data[0].expanded != true) {
                    data.add(0, expand)
                }
                mFragment.choiceAdapter?.setData(data)
                mFragment.dataRecyclerView?.visibility = View.VISIBLE
                mFragment.dataBinding.searchContainer.visibility = View.GONE
            } else {
                mFragment.dataRecyclerView?.visibility = View.GONE
            }
            mFragment.restoreQuery(mFragment.viewModel.queryText)
        }
    }

    /**
     * Closes the panel only when the flag is true and the view model is in single-choice mode. In
     * multi-choice mode the flag is ignored here.
     */
    private fun onDismissFlagChanged(
        mFragment: SearchAppFragment,
        mViewModel: SearchAppViewModel,
        isFinish: Boolean
    ) {
        mFragment.dismissIfNeeded(isFinish, mViewModel.isSingleChoice())
    }

    private fun onMenuStateChanged(
        mFragment: SearchAppFragment,
        update: MenuItemSate
    ) {
        mFragment.setMenuState(update)
    }

    /**
     * Sets up the results list and routes every edit of the search field through
     * queryTextListener, with null text sent as an empty string.
     */
    private fun setupViews() {
        searchBar = dataBinding.searchBar
        resultRecyclerView = dataBinding.searchRecyclerView
        resultRecyclerView?.apply {
            //close force dark
            COUIDarkModeUtil.setForceDarkAllow(this, false)
            ViewCompat.setNestedScrollingEnabled(this, true)
            layoutManager = LinearLayoutManager(context)
            // The touch listener only hides the keyboard and returns false, so the list still
            // scrolls.
            setOnTouchListener { v: View, event: MotionEvent ->
                onRecyclerTouch(this@SearchAppFragment, v, event)
            }
            adapter = resultAdapter
            addItemDecoration(COUIRecyclerView.b_2(requireActivity()))
        }
        searchBar?.addOnStateChangeListener(this)
        searchBar?.searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                LogUtils2.logDebug(TAG, "beforeTextChanged")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LogUtils2.logDebug(TAG, "onTextChanged")
            }

            override fun afterTextChanged(s: Editable?) {
                queryTextListener.onQueryTextChange(s?.toString() ?: "")
            }
        })
        resultRecyclerView?.let {
            ViewCompat.setNestedScrollingEnabled(it, true)
        }
    }

    private fun onRecyclerTouch(
        mFragment: SearchAppFragment,
        v: View?,
        event: MotionEvent?
    ): Boolean {
        //hide soft input
        mFragment.searchBar?.openSoftInput(false)
        return false
    }

    private fun initSearchHelper() {
        searchBarHelper = TopMarginController()
        searchBar?.let { searchBarHelper?.addView(it) }
    }

    /**
     * If the search field still has focus, the bar goes straight to edit state without animation.
     */
    override fun onResume() {
        super.onResume()
        searchBar?.apply {
            if (searchEditText != null && searchEditText.isFocused) {
                changeStateImmediately(SEARCH_STATE_EDIT)
            }
        }
        dataBinding.animationView.resumeAnimation()
    }

    private fun dismissIfNeeded(isFinish: Boolean, isSingleChoice: Boolean) {
        if (isFinish && isSingleChoice) {
            dismiss()
        }
    }

    /**
     * Replays a kept query only while in edit state, so a data reload during a search refreshes
     * the results.
     */
    private fun restoreQuery(queryText: String?) {
        if (!queryText.isNullOrEmpty() && isRestoring) {
            LogUtils2.logDebug(TAG, "!TextUtils.isEmpty(queryText) && mIsRestoreFlag")
            queryTextListener.onQueryTextChange(queryText)
        }
    }

    /**
     * INVISIBILITY strips the save item's title and icon and disables it, while the other two
     * states only toggle enabled. Nothing happens if the parent is not a BasePanelFragment or has
     * no save item.
     */
    private fun setMenuState(state: MenuItemSate) {
        LogUtils2.logDebug(TAG, "setMenuState, state: $state")
        (parentFragment as? BasePanelFragment)?.saveIcon?.apply {
            when (state) {
                MenuItemSate.INVISIBILITY -> {
                    title = ""
                    setIcon(0)
                    isEnabled = false
                }

                MenuItemSate.ENABLE -> {
                    isEnabled = true
                }

                MenuItemSate.DISABLE -> {
                    isEnabled = false
                }
            }
        }
    }

    /**
     * EDIT marks restoring and fades the mask in. NORMAL hides the results container, shows the
     * full list again and redraws it so choices made in the results appear, then hides the mask.
     */
    override fun onStateChange(curState: Int, newState: Int) {
        when (newState) {
            SEARCH_STATE_EDIT -> {
                isRestoring = true
                LogUtils2.logDebug(TAG, " mIsRestoreFlag = true")
                showSearchMask()
            }

            SEARCH_STATE_NORMAL -> {
                isRestoring = false
                LogUtils2.logDebug(TAG, " mIsRestoreFlag = false")
                topContainer?.run {
                    visibility = View.GONE
                    dataRecyclerView?.visibility = View.VISIBLE
                    choiceAdapter?.notifyDataSetChanged()
                }
                hideSearchMask()
            }
        }
    }

    /**
     * Sets isQueryCleared first so later text changes stop filtering. With the no-result page
     * showing, the page and mask go at once. Otherwise the mask fades over ANIM_DURATION and
     * HideOnAnimationEndListener sets it GONE at the end. A null mask skips the animation.
     */
    private fun hideSearchMask() {
        isQueryCleared = true
        if (pageStateView?.visibility == View.VISIBLE) {
            pageStateView?.visibility = View.GONE
            maskView?.visibility = View.GONE
            maskView?.alpha = 0f
        } else {
            maskView?.animate()
                ?.alpha(0f)
                ?.setDuration(ANIM_DURATION)
                ?.setListener(HideOnAnimationEndListener(maskView ?: return))
                ?.start()
        }
    }

    /**
     * Every touch on the mask is consumed so the list beneath gets none, and a press also leaves
     * edit state.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            searchBar?.changeStateWithAnimation(SEARCH_STATE_NORMAL)
        }
        return true
    }

    /**
     * Starts the fade from alpha 0 each time. The view's property animator keeps its listener
     * between animations, so the listener is cleared; otherwise a HideOnAnimationEndListener left
     * by hideSearchMask would set the mask GONE after this fade-in.
     */
    private fun showSearchMask() {
        LogUtils2.logDebug(TAG, "animToSearch")
        isQueryCleared = false
        maskView?.apply {
            visibility = View.VISIBLE
            alpha = 0f
            animate()
                .alpha(1f)
                .setDuration(ANIM_DURATION)
                .setListener(null)
                .start()
        }
    }

    /**
     * The layout work waits for a post on the app bar, by which time the bar has a measured
     * height.
     */
    private fun measureAppBar() {
        appBarLayout = dataBinding.appBarLayout
        appBarLayout?.post { initLayoutAfterMeasure(this@SearchAppFragment) }
    }
}
