/*
 * Shows a list of choices from the view model and lets the user filter it through an animated
 * search bar, with the matching text colored in a second list. The main recycler starts with a
 * spacer row. Entering the search state plays a collapse set: the search bar shrinks and moves up,
 * the title slides off, the spacer and list padding shrink, the toolbar fades and a touch-catching
 * mask fades in. Leaving it plays the mirrored expand set. All of these animators are built only
 * after the app bar is laid out, inside the post in initToolbar, which also attaches the main
 * adapter and runs any data update that arrived before it. A bottom navigation bar slides in as an
 * add button while matches exist, and both it and the save menu item call save on the view model.
 */
package com.coloros.shortcuts.ui.component.type.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.base.BaseViewModelActivity
import com.coloros.shortcuts.base.NavigationBarInsetListener
import com.coloros.shortcuts.databinding.ActivitySearchAppBinding
import com.coloros.shortcuts.databinding.ItemChoiceBinding
import com.coloros.shortcuts.databinding.ItemChoiceTitleBinding
import com.coloros.shortcuts.utils.AppUtils
import com.coloros.shortcuts.utils.DialogUtils
import com.coloros.shortcuts.utils.FeatureUtils
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.behavior.HeadScaleWithSearchBhv
import com.garberex.appcompat.util.COUIContextUtil
import com.garberex.appcompat.widget.COUISearchViewAnimate
import com.garberex.appcompat.widget.navigation.COUINavigationView
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.anim.EffectiveAnimationView
import java.util.ArrayList

/**
 * Acts as the mask's touch listener, receives navigation bar insets to pad the bottom bar, follows
 * the search view's state changes, and handles taps on the bottom add button.
 */
class SearchAppActivity : BaseViewModelActivity<SearchAppViewModel, ActivitySearchAppBinding>(),
    View.OnTouchListener, NavigationBarInsetListener, COUISearchViewAnimate.OnStateChangeListener,
    COUINavigationView.OnNavigationItemSelectedListener {
    /**
     * Lets ObjectAnimator drive paddedView's "paddingTop" property. Null until initAnimators runs
     * inside the post.
     */
    private var listPaddingUtils: ViewUtils? = null
    private var titleMarginHelper: ViewMarginHelper? = null
    /**
     * ObjectAnimator uses this as the target of the search view's "topMargin" property. It is
     * created in initAnimators, after layout, so the margins it reads are real.
     */
    private var searchMarginHelper: ViewMarginHelper? = null

    /**
     * These two are built and started only when FeatureUtils.helper.isFeatureEnabled() is true.
     * Otherwise the toolbar fades through its own ViewPropertyAnimator.
     */
    private var toolbarFadeOutAnimator: ValueAnimator? = null
    private var toolbarFadeInAnimator: ValueAnimator? = null

    /**
     * Each collapse animator runs inside collapseSet when search opens, and its expand twin runs
     * inside expandSet when search closes. All stay null until initAnimators, so any start before
     * layout does nothing.
     */
    private var headerHeightCollapseAnimator: ObjectAnimator? = null
    private var searchTopMarginCollapseAnimator: ObjectAnimator? = null
    private var titleTopMarginCollapseAnimator: ObjectAnimator? = null
    private var searchHeightCollapseAnimator: ObjectAnimator? = null
    private var listPaddingCollapseAnimator: ObjectAnimator? = null
    private var headerHeightExpandAnimator: ObjectAnimator? = null
    private var searchTopMarginExpandAnimator: ObjectAnimator? = null
    private var titleTopMarginExpandAnimator: ObjectAnimator? = null
    private var searchHeightExpandAnimator: ObjectAnimator? = null
    private var listPaddingExpandAnimator: ObjectAnimator? = null
    private var collapseSet: AnimatorSet? = null
    private var expandSet: AnimatorSet? = null
    private var collapseInterpolator: Interpolator? = null
    private var expandInterpolator: Interpolator? = null

    private var animatedHintLayout: LinearLayout? = null
    private var dataAdapter: ChoiceAdapter? = null
    /**
     * Holds the most recent list update that arrived while mRecyclerView had no adapter.
     * initToolbar's post invokes it once and clears it.
     */
    private var pendingDataUpdate: (() -> Unit)? = null
    private var appBarHeight = 0
    /**
     * Derived as appBarHeight plus the list_to_search_view offset. For example, 300 + 24 = 324,
     * which becomes the spacer row's height and the screen-y threshold for hint touches.
     */
    private var searchBarBottom = 0

    private var appBarLayout: AppBarLayout? = null
    private var searchView: COUISearchViewAnimate? = null
    private var resultContainer: ViewGroup? = null
    private var emptyContainer: ViewGroup? = null
    private var resultList: COUIRecyclerView? = null
    private var noConnectionImage: ImageView? = null
    private var appBarLayoutParams: CoordinatorLayout.LayoutParams? = null
    private var headScaleBehavior: HeadScaleWithSearchBhv? = null

    /**
     * True while the search view is in the searching state. It decides whether an empty query
     * restores the main list and whether a stored query is replayed when data arrives.
     */
    private var isRestoring = false
    /**
     * Set false when the collapse animation starts and true when the expand animation starts.
     * onQueryTextChange filters only while it is false.
     */
    private var isSearching = false
    private var searchAdapter: ChoiceAdapter? = null
    private var maskView: View? = null
    private var paddedView: View? = null
    private var headerViewUtils: ViewUtils? = null
    private var searchViewUtils: ViewUtils? = null
    /**
     * An invisible spacer with no parent layout. EmptyViewHolder wraps it, and its height animates
     * between searchBarBottom and the toolbar plus status bar height.
     */
    private lateinit var mHeaderView: View
    private var mRecyclerView: COUIRecyclerView? = null
    private var mTitleView: TextView? = null
    private lateinit var mToolBar: COUIToolbar
    /**
     * Reused buffer for getLocationOnScreen, so hint touches allocate nothing.
     */
    private val mLocation = IntArray(2)
    /**
     * Holds the current matches. searchAdapter receives this same list, and updateAddButtonState
     * scans it.
     */
    private val choiceData = mutableListOf<SearchAppViewModel.ChoiceItem>()


    /**
     * Stores every change in mViewModel.queryText first, so the query is available when
     * bindViewModel replays it after restore.
     */
    private val queryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            mViewModel.queryText = newText
            if (newText.isNotEmpty() && !isSearching) {

                LogUtils.d(
                    TAG, "onQueryTextChange:newText is not empty and queryText is not cleared!"
                )

                // Rebuilds the matches from scratch on each change with a case-sensitive substring
                // test. Items whose name is null never match, because the safe call yields null.
                // For example, name "Calendar" with query "end" gives indexOf 3, so the span
                // covers 3 to 6. Only the first occurrence is colored.
                choiceData.clear()
                mViewModel.liveData.value?.let {
                    for (s in it) {
                        if (s.name?.contains(newText) == true) {
                            s.name?.let { name ->
                                val ss = SpannableString(name)
                                val start = name.indexOf(newText)
                                val end = start + newText.length
                                val foregroundColorSpan = ForegroundColorSpan(
                                    COUIContextUtil.getAttrColor(this@SearchAppActivity, R.attr.couiTintControlNormal, 0)
                                )
                                ss.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                s.highlightedName = ss

                                choiceData.add(s)
                            }
                        }
                    }
                }

                // Hides the main list and the mask and shows the result container, whether or not
                // anything matched.
                setContainerVisibility(View.GONE, View.GONE, View.VISIBLE)

                if (choiceData.isEmpty()) {
                    resultList?.visibility = View.GONE
                    emptyContainer?.visibility = View.VISIBLE
                    // Only an EffectiveAnimationView gets the call. Any other image type is left
                    // as it is.
                    noConnectionImage?.let { view ->
                        if (view is EffectiveAnimationView) {
                            view.DJ()
                        }
                    }
                    animateAddButtonOut()
                } else {
                    // The add button appears only before saving. Its enabled state follows whether
                    // any current match is already selected.
                    if (!mViewModel.isSaved) {
                        animateAddButtonIn()
                        updateAddButtonState()
                    } else {
                        animateAddButtonOut()
                    }

                    emptyContainer?.visibility = View.GONE
                    resultList?.visibility = View.VISIBLE
                    searchAdapter?.setData(choiceData)
                    searchAdapter?.notifyDataSetChanged()
                }
            } else {
                LogUtils.d(
                    TAG, "onQueryTextChange:newText is empty or queryText is cleared!"
                )
                // An empty query brings back the main list and mask only while the search state is
                // active. Otherwise nothing in the UI changes.
                if (isRestoring) {
                    choiceData.clear()
                    animateAddButtonOut()
                    setContainerVisibility(View.VISIBLE, View.VISIBLE, View.GONE)
                }
            }

            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit to SearchView's default handling.
            return false
        }
    }

    /**
     * Arguments go to the main recycler, the mask and the result container, in that order.
     */
    private fun setContainerVisibility(
        recyclerVisibility: Int, maskVisibility: Int, containerVisibility: Int
    ) {
        mRecyclerView?.visibility = recyclerVisibility
        maskView?.visibility = maskVisibility
        resultContainer?.visibility = containerVisibility
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_app
    }

    override fun getViewModelClass(): Class<SearchAppViewModel> {
        return SearchAppViewModel::class.java
    }

    /**
     * Order matters here. searchAdapter must exist before initSearchView assigns it to resultList.
     * The observers are registered before mViewModel.init, so whatever it publishes is received.
     * The posted work in initToolbar runs only after onCreate returns, so it finds mRecyclerView
     * and dataAdapter already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        initLoadingView(mDataBinding.loadingView)
        // The loading mask stays up until the first list update runs with an adapter attached.
        mDataBinding.loadingMask.visibility = View.VISIBLE


        initToolbar()
        mRecyclerView = mDataBinding.recyclerView
        mRecyclerView?.tag = "data_recycler_view"
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        dataAdapter = ChoiceAdapter(false)
        searchAdapter = ChoiceAdapter(true)

        initSearchView()

        maskView = mDataBinding.maskView
        maskView?.setOnTouchListener(this)

        // initTitleAnimator replaces this helper with a new one before the title animators are
        // built.
        titleMarginHelper = ViewMarginHelper().apply { attach(mTitleView) }

        // Built in code rather than inflated. Its layout params are set inside initToolbar's post,
        // once searchBarBottom is known.
        mHeaderView = View(this)
        mHeaderView.visibility = View.INVISIBLE

        paddedView = mDataBinding.paddedView
        resultContainer = findViewById(R.id.resultContainer)
        emptyContainer = findViewById(R.id.emptyContainer)
        noConnectionImage = findViewById(R.id.no_connection_image)

        collapseInterpolator = PathInterpolator(0.3F, 0.0F, 0.1F, 1.0F)
        expandInterpolator = PathInterpolator(0.3F, 0.0F, 0.9F, 1.0F)
        bindViewModel()

        mViewModel.init(savedInstanceState != null)

        mDataBinding.bottomNavigation.setOnNavigationItemSelectedListener(this)
        // The toolbar's own title is drawn fully transparent, so the text set from
        // mViewModel.title doesn't show there. The separate titleView is the one that fades and
        // slides.
        mToolBar.setTitleTextColor(Color.argb(0, 0, 0, 0));
    }

    private fun initSearchView() {
        searchView = mDataBinding.searchView
        animatedHintLayout = searchView?.findViewById(R.id.animated_hint_layout)

        searchView?.setCloseBtnImageDrawable(AppUtils.getDrawable(R.drawable.ic_clear_input))
        resultList = findViewById(R.id.resultList)
        resultList?.apply {
            ViewCompat.setNestedScrollingEnabled(this, true)
            layoutManager = LinearLayoutManager(this@SearchAppActivity)
            // Every touch on the results calls openSoftInput(false). It returns false so scrolling
            // and row clicks still reach the list.
            setOnTouchListener { v, event ->
                searchView?.openSoftInput(false)
                false
            }
            adapter = searchAdapter
        }

        // Consume touches on the hint while the list has scrolled above the search bar
        searchView?.findViewById<View>(R.id.animated_hint)?.setOnTouchListener(
            View.OnTouchListener { v, event ->
                val child: View? = mRecyclerView?.getChildAt(1)

                // Reads the main list's child at index 1, the row after the first attached one.
                // The touch is consumed when that row's top on screen is above searchBarBottom.
                // For example, y 200 < 324 blocks it. With no such child it returns false and the
                // hint handles the touch.
                child?.let {
                    child.getLocationOnScreen(mLocation)
                    return@OnTouchListener mLocation[1] < searchBarBottom
                } ?: false
            })

        searchView?.addOnStateChangeListener(this)

        // Icon animation is turned off on the search view, so only this activity's animator sets
        // move the layout.
        searchView?.setIconCanAnimate(false)

        searchView?.getSearchView()?.setOnQueryTextListener(queryTextListener)
        resultList?.let {
            ViewCompat.setNestedScrollingEnabled(it, true)
        }
    }

    private fun initToolbar() {
        mToolBar = mDataBinding.toolbarOptions
        setSupportActionBar(mToolBar)
        mTitleView = mDataBinding.titleView
        appBarLayout = mDataBinding.appBarLayout
        // The plain cast throws if the app bar isn't in a CoordinatorLayout. The behavior uses a
        // safe cast, so a different behavior leaves headScaleBehavior null and its scale calls do
        // nothing.
        appBarLayoutParams = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        headScaleBehavior = appBarLayoutParams?.behavior as? HeadScaleWithSearchBhv
        //add status bar view.
        val statusBar = statusBarView
        // Inserting the status bar view at index 0 puts it above the toolbar inside the app bar,
        // so it counts in appBarHeight.
        appBarLayout?.addView(statusBar, 0, statusBar.layoutParams)

        // Posting waits for layout, so measuredHeight and mToolBar.height are real. Every size and
        // animator built below depends on them.
        appBarLayout?.post {
            appBarLayout?.also { appBarHeight = it.measuredHeight }
            paddedView?.setPadding(0, appBarHeight, 0, 0)
            // Result container top padding equals status bar plus toolbar height, the same height
            // the header collapses to.
            resultContainer?.setPadding(
                0, DialogUtils.helper.getStatusBarHeight(this) + mToolBar.height, 0, 0
            )
            searchBarBottom =
                appBarHeight + resources.getDimensionPixelOffset(R.dimen.list_to_search_view)
            mHeaderView.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                searchBarBottom
            )
            // Attaching the adapter is what bindViewModel checks for. Any update held back before
            // now runs right after.
            mRecyclerView?.adapter = dataAdapter
            pendingDataUpdate?.invoke()
            pendingDataUpdate = null
            // Runs last because the animators read appBarHeight, searchBarBottom and the final
            // view sizes set above.
            initAnimators()
        }
    }

    private fun bindViewModel() {
        observe(mViewModel.liveData) { t ->
            val update: () -> Unit = {
            mRecyclerView?.let {
                val adapter: RecyclerView.Adapter<*>? = it.getAdapter()
                if (adapter != null) {
                    mDataBinding.loadingMask.visibility = View.GONE

                    // For a non-empty list, a ChoiceItem(true) is inserted at index 0 of the same
                    // list object the LiveData holds, ahead of the real items, before it goes to
                    // dataAdapter.
                    if (t?.isNotEmpty() == true) {
                        val choiceItems = t as MutableList
                        choiceItems.add(0, SearchAppViewModel.ChoiceItem(true))

                        dataAdapter?.apply {
                            setData(choiceItems)
                        }
                        it.visibility = View.VISIBLE
                        mDataBinding.noResultTip.visibility = View.GONE
                    } else {
                        // For an empty or null list the main recycler is hidden. This path does
                        // not show noResultTip.
                        it.visibility = View.GONE
                    }

                    val queryText = mViewModel.queryText

                    // After a restore with a stored query, the filter runs again so the search
                    // results come back once data has arrived.
                    if (!queryText.isNullOrEmpty() && isRestoring) {
                        LogUtils.d(
                            TAG, "!TextUtils.isEmpty(queryText) && mIsRestoreFlag"
                        )
                        queryTextListener.onQueryTextChange(queryText)
                    }
                }
            }
            }
            // Until the adapter is attached in initToolbar, the latest update is kept and run there.
            if (mRecyclerView?.adapter == null) pendingDataUpdate = update else update()
        }

        observe(mViewModel.finishRequest) {
            if (it == true) {
                finish()
            }
        }
        observe(mViewModel.title) { title -> mToolBar.title = title }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit_save, menu)
        // The observer is registered only here because setMenuState needs the save item, which
        // exists only after inflation.
        observe(mViewModel.menuSaveState) { state -> setMenuState(state) }
        return true
    }

    private fun setMenuState(state: SearchAppViewModel.MenuState) {
        LogUtils.d(TAG, "setMenuState, state: $state")
        val item = mDataBinding.toolbarOptions.menu.findItem(R.id.save)
        item?.let {
            when (state) {
                // setIcon(0) removes the icon and the empty title hides the label, so the item
                // takes up space but shows nothing and can't be pressed.
                SearchAppViewModel.MenuState.INVISIBILITY -> {
                    item.title = ""
                    item.setIcon(0)
                    item.isEnabled = false
                }

                SearchAppViewModel.MenuState.ENABLE -> item.isEnabled = true
                SearchAppViewModel.MenuState.DISABLE -> item.isEnabled = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cancel -> {
                finish()
            }

            // Saving is skipped once the view model reports isSaved. Both branches still fall
            // through to super.
            R.id.save -> {
                if (!mViewModel.isSaved) {
                    LogUtils.d(TAG, "onOptionsItemSelected: save")
                    mViewModel.save()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Every instance wraps the one shared mHeaderView. It is an inner class so it can reach that
     * field.
     */
    inner class EmptyViewHolder() : BaseViewHolder(mHeaderView)

    private fun initAnimators() {
        searchMarginHelper = ViewMarginHelper().apply { attach(searchView) }

        initSearchAnimators()
        /**
         * The toolbar fade animators exist only when this feature check passes. animateToSearch
         * and animateFromSearch make the same check before using them.
         */
        if (FeatureUtils.helper.isFeatureEnabled()) {
            initToolbarFadeOut()
            initToolbarFadeIn()
        }
        initHeaderAnimator()
        initTitleAnimator()

        listPaddingUtils = ViewUtils(paddedView)
        /**
         * Collapses from the current top padding, which is appBarHeight from the post, down to
         * toolbar plus status bar. For example, 300 → 168 + 72 = 240. The expand animator reverses
         * it from 240 to 300.
         */
        paddedView?.let {
            listPaddingCollapseAnimator = ObjectAnimator.ofInt(
                listPaddingUtils,
                "paddingTop",
                it.paddingTop,
                mToolBar.height + DialogUtils.helper.getStatusBarHeight(this)
            )
        }

        /**
         * Five animators play together for 250 ms with the collapse curve. The search, header and
         * title animators must already be built, which the calls above guarantee.
         */
        val collapseSet = AnimatorSet().also {
            it.playTogether(
                searchTopMarginCollapseAnimator,
                searchHeightCollapseAnimator,
                listPaddingCollapseAnimator,
                headerHeightCollapseAnimator,
                titleTopMarginCollapseAnimator
            )
        }.also {
            it.duration = ANIMATION_DURATION
            it.interpolator = collapseInterpolator
        }
        this@SearchAppActivity.collapseSet = collapseSet

        /**
         * Grows the spacer back from its collapsed height to searchBarBottom. It reuses the
         * headerViewUtils that initHeaderAnimator created, so that call has to come first.
         */
        headerHeightExpandAnimator = ObjectAnimator.ofInt(
            headerViewUtils,
            "height",
            mToolBar.height + DialogUtils.helper.getStatusBarHeight(this),
            searchBarBottom
        )
        listPaddingExpandAnimator = ObjectAnimator.ofInt(
            listPaddingUtils,
            "paddingTop",
            mToolBar.height + DialogUtils.helper.getStatusBarHeight(this),
            appBarHeight
        )

        val expandSet = AnimatorSet().also {
            it.playTogether(
                searchTopMarginExpandAnimator,
                searchHeightExpandAnimator,
                listPaddingExpandAnimator,
                headerHeightExpandAnimator,
                titleTopMarginExpandAnimator
            )
        }.also {
            it.duration = ANIMATION_DURATION
            it.interpolator = expandInterpolator
        }
        this@SearchAppActivity.expandSet = expandSet
    }

    private fun initHeaderAnimator() {
        headerViewUtils = ViewUtils(mHeaderView)
        // Shrinks the spacer row from searchBarBottom to the toolbar plus status bar height, so
        // the list moves up with the shrinking header.
        headerHeightCollapseAnimator = ObjectAnimator.ofInt(
            headerViewUtils,
            "height",
            searchBarBottom,
            mToolBar.height + DialogUtils.helper.getStatusBarHeight(this)
        )
    }

    /**
     * The title moves from its current top margin to minus its own height, just out of its slot,
     * and back to 0. Head scaling, turned off in animateToSearch, comes back only when the expand
     * move ends.
     */
    private fun initTitleAnimator() {
        titleMarginHelper = ViewMarginHelper().apply { attach(mTitleView) }
        mTitleView?.also {
            titleTopMarginCollapseAnimator = ObjectAnimator.ofInt(
                titleMarginHelper,
                "topMargin",
                ViewMarginHelper.helper.getTopMargin(it),
                -it.height
            )
            titleTopMarginExpandAnimator = ObjectAnimator.ofInt(
                titleMarginHelper, "topMargin", -it.height, 0
            ).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        headScaleBehavior?.setScaleEnabled(true)
                    }
                })
            }
        }
    }

    /**
     * Fades every toolbar child from 1 to 0 over 150 ms, then sets them GONE so they stop taking
     * touches.
     */
    private fun initToolbarFadeOut() {
        toolbarFadeOutAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
            addUpdateListener { valueAnimator: ValueAnimator ->
                val value = valueAnimator.animatedValue

                value?.apply {
                    fadeToolbarChildren(value as Float)
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    for (i in 0 until mToolBar.childCount) {
                        mToolBar.getChildAt(i).visibility = View.GONE
                    }
                }
            })
            duration = TOOLBAR_FADE_OUT_DURATION
        }
    }

    private fun initToolbarFadeIn() {
        toolbarFadeInAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener { valueAnimator: ValueAnimator ->
                val value = valueAnimator.animatedValue

                value?.apply {
                    fadeToolbarChildren(value as Float)
                }
            }
            // Children become VISIBLE at the start so the fade can be seen. The end listener sets
            // the same state again.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    for (i in 0 until mToolBar.childCount) {
                        mToolBar.getChildAt(i).visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    for (i in 0 until mToolBar.childCount) {
                        mToolBar.getChildAt(i).visibility = View.VISIBLE
                    }
                }
            })
            duration = TOOLBAR_FADE_IN_DURATION
        }
    }

    private fun initSearchAnimators() {
        searchView?.also {
            val searchViewOriginMargin = ViewMarginHelper.helper.getTopMargin(it)
            // Offset equals the toolbar's content height, negated. For example, toolbar 168 with
            // paddingTop 72 gives -96. The search bar moves up by that much and its height shrinks
            // to 96.
            val domain = -(mToolBar.height - mToolBar.paddingTop)
            searchTopMarginCollapseAnimator = ObjectAnimator.ofInt(
                searchMarginHelper, "topMargin", searchViewOriginMargin, domain
            )
            searchTopMarginExpandAnimator = ObjectAnimator.ofInt(
                searchMarginHelper, "topMargin", domain, searchViewOriginMargin
            )
        }

        searchViewUtils = ViewUtils(searchView)
        searchView?.also {
            // Both height animators capture it.height once, at build time. A later change in the
            // search view's height won't be reflected.
            searchHeightCollapseAnimator = ObjectAnimator.ofInt(
                searchViewUtils,
                "height",
                it.height,
                mToolBar.height - mToolBar.paddingTop
            )
            searchHeightExpandAnimator = ObjectAnimator.ofInt(
                searchViewUtils,
                "height",
                mToolBar.height - mToolBar.paddingTop,
                it.height
            )
        }
    }

    /**
     * Sets alpha on each toolbar child, not on the toolbar, and logs every frame.
     */
    private fun fadeToolbarChildren(alpha: Float) {
        LogUtils.d(TAG, "fadeToolbarChild: alpha = $alpha")

        for (i in 0 until mToolBar.childCount) {
            mToolBar.getChildAt(i).alpha = alpha
        }
    }

    /**
     * Handles touches on the mask. ACTION_DOWN returns the search view to normal unless the
     * collapse is still running. Every event is consumed so the list underneath never gets it.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            if (searchTopMarginCollapseAnimator?.isRunning == true) {
                return true
            }
            searchView?.changeStateWithAnimation(STATE_NORMAL)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // If the field is focused and the hint layout is visible on resume, the searching state is
        // applied at once, without animation.
        if (searchView != null && animatedHintLayout != null) {
            if (searchView?.getSearchView()?.searchAutoComplete?.isFocused == true
                && animatedHintLayout?.visibility == View.VISIBLE
            ) {
                searchView?.changeStateImmediately(STATE_SEARCHING)
            }
        }
        resumeLoadingView(mDataBinding.loadingView)
    }

    override fun onBackPressed() {
        // In the searching state, back leaves search without animation and does not finish the
        // activity.
        if (searchView?.searchState == STATE_SEARCHING) {
            searchView?.changeStateImmediately(STATE_NORMAL)
            return
        }
        super.onBackPressed()
    }

    private fun animateToSearch() {
        LogUtils.d(TAG, "animToSearch")
        isSearching = false

        // Scaling is turned off for the collapse. The title expand animator's end listener turns
        // it back on.
        headScaleBehavior?.setScaleEnabled(false)
        collapseSet?.start()

        // Title fades out over 100 ms with no delay, faster than the 250 ms collapse set.
        mTitleView?.animate()?.alpha(0F)?.setDuration(100)?.setStartDelay(0L)?.start()

        if (FeatureUtils.helper.isFeatureEnabled()) {
            toolbarFadeOutAnimator?.start()
        } else {
            mToolBar.animate().alpha(0F).setDuration(TOOLBAR_FADE_OUT_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        LogUtils.d(TAG, "onAnimationEnd ... ")
                        for (i in 0 until mToolBar.childCount) {
                            mToolBar.getChildAt(i).visibility = View.GONE
                        }
                    }
                }).start()
        }

        // The mask starts fully transparent but VISIBLE, then fades in. setListener(null) drops
        // any HideViewOnEndListener left on this ViewPropertyAnimator from animateFromSearch,
        // which would otherwise hide the mask when this fade ends.
        maskView?.apply {
            visibility = View.VISIBLE
            alpha = 0F
            animate().alpha(1F).setDuration(ALPHA_ANIMATION_DURATION).setListener(null).start()
        }
    }

    private fun animateFromSearch() {
        isSearching = true

        expandSet?.start()
        // The 100 ms delay lets the title fade in after the expand has started moving it back.
        mTitleView?.animate()?.alpha(1F)?.setDuration(100)?.setStartDelay(100L)?.start()

        if (FeatureUtils.helper.isFeatureEnabled()) {
            toolbarFadeInAnimator?.start()
        } else {
            mToolBar.animate().alpha(1F).setDuration(TOOLBAR_FADE_IN_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        for (i in 0 until mToolBar.childCount) {
                            mToolBar.getChildAt(i).visibility = View.VISIBLE
                        }
                    }
                }).start()
        }

        // When the empty state is showing, it and the mask are hidden at once. Otherwise the mask
        // fades and is set GONE when the fade ends.
        if (emptyContainer?.isVisible == true) {
            emptyContainer?.visibility = View.GONE
            maskView?.visibility = View.GONE
            maskView?.alpha = 0F
        } else {
            maskView?.apply {
                animate().alpha(0F).setDuration(ALPHA_ANIMATION_DURATION)
                    .setListener(HideViewOnEndListener(this)).start()
            }
        }
    }

    override fun onStateChange(oldState: Int, newState: Int) {
        if (newState == STATE_NORMAL) {
            isRestoring = false
            LogUtils.d(TAG, " mIsRestoreFlag = false")
            // Returning to normal swaps back to the main list and refreshes dataAdapter, so
            // selections made in search show there too.
            resultContainer?.also {
                it.visibility = View.GONE
                mRecyclerView?.visibility = View.VISIBLE
                dataAdapter?.notifyDataSetChanged()
            }
            animateAddButtonOut()
            animateFromSearch()
        } else if (newState == STATE_SEARCHING) {
            // Set before the collapse starts, so onQueryTextChange and a later data replay treat
            // the search as active.
            isRestoring = true
            LogUtils.d(TAG, " mIsRestoreFlag = true")
            animateToSearch()
        }
    }

    /**
     * isSingleChoice here only chooses the highlighted name over the plain name. Single-choice
     * versus multi-choice boxes follow each item's mIsSingleChoice.
     */
    inner class ChoiceAdapter(private val isSingleChoice: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var emptyViewType = 0
        private val choiceViewType = 1
        private val titleViewType = 2
        private var data: List<SearchAppViewModel.ChoiceItem> = ArrayList()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as BaseViewHolder, position)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return createItemViewHolder(parent ,viewType)
        }

        /**
         * Any view type other than choice or empty gets a title row, so the title type needs no
         * check of its own.
         */
        fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return if (viewType == choiceViewType) {
                ChoiceViewHolder(BaseViewHolder.createBinding(parent, R.layout.item_choice))
            } else if (viewType == emptyViewType) {
                EmptyViewHolder()
            } else {
                ChoiceTitleViewHolder(BaseViewHolder.createBinding(parent, R.layout.item_choice_title))
            }
        }

        /**
         * Only choice rows get bound. Spacer and title rows show fixed content.
         */
        fun bindItem(holder: BaseViewHolder, position: Int) {
            if (holder is ChoiceViewHolder) {
                holder.bindItem(data[position], isSingleChoice)
            }
        }

        override fun getItemViewType(position: Int): Int {
            val item = data[position]
            // isEmptyItem is checked before isTitleItem, so an item with both flags set is treated
            // as the spacer.
            when {
                item.isEmptyItem -> {
                    return emptyViewType
                }
                item.isTitleItem -> {
                    return titleViewType
                }
                else -> {
                    return choiceViewType
                }
            }

        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * The given list is stored by reference, not copied, so choiceData cleared and refilled
         * later changes what this adapter shows on its next refresh.
         */
        fun setData(data: List<SearchAppViewModel.ChoiceItem>) {
            this.data = data
            notifyDataSetChanged()
        }
    }

    inner class ChoiceViewHolder(private val dataBinding: ItemChoiceBinding) : BaseViewHolder(
        dataBinding.root
    ) {
        private var item: SearchAppViewModel.ChoiceItem? = null

        fun bindItem(choice: SearchAppViewModel.ChoiceItem?, isSingleChoice: Boolean) {
            item = choice
            choice?.also {
                if (!isSingleChoice) {
                    dataBinding.itemTitle.text = choice.name
                } else {
                    dataBinding.itemTitle.text = choice.highlightedName
                }

                if (it.useBigIcon) {
                    dataBinding.smallIconContainer.visibility = View.GONE
                    dataBinding.bigIconContainer.visibility = View.VISIBLE
                    ImageLoader.load(dataBinding.root.context, it.icon, dataBinding.bigIcon)
                } else {
                    dataBinding.smallIconContainer.visibility = View.VISIBLE
                    dataBinding.bigIconContainer.visibility = View.GONE
                    ImageLoader.load(dataBinding.root.context, it.icon, dataBinding.smallIcon)
                }

                // The view model is looked up from the row's context, so both adapters read and
                // update the same selection state.
                val viewModel =
                    dataBinding.root.context.getViewModel(SearchAppViewModel::class.java)
                dataBinding.singleChoiceBox.visibility =
                    if (it.mIsSingleChoice) View.VISIBLE else View.GONE
                dataBinding.multiChoiceBox.visibility =
                    if (!it.mIsSingleChoice) View.VISIBLE else View.GONE
                // Selection comes from the view model by value and name, not from the row, so a
                // recycled row always shows current state.
                val isSelected = viewModel.isChoiceSelected(it.value, it.name)
                dataBinding.multiChoiceBox.state =
                    if (isSelected) CHECK_STATE_CHECKED else CHECK_STATE_UNCHECKED
                dataBinding.singleChoiceBox.isChecked = isSelected
                // A click flips the visible box first, then reports the new state to the view
                // model and recomputes whether the add button is enabled.
                dataBinding.root.setOnClickListener { v: View ->

                    searchView?.openSoftInput(false)
                    val state: Boolean
                    if (it.mIsSingleChoice) {
                        state = dataBinding.singleChoiceBox.isChecked
                        dataBinding.singleChoiceBox.isChecked = !state
                    } else {
                        state = dataBinding.multiChoiceBox.state == CHECK_STATE_CHECKED
                        dataBinding.multiChoiceBox.state =
                            if (state) CHECK_STATE_UNCHECKED else CHECK_STATE_CHECKED
                    }
                    viewModel.updateChoice(it.name, it.value, !state)
                    updateAddButtonState()
                }
            }

        }
    }

    class ChoiceTitleViewHolder(binding: ItemChoiceTitleBinding) :
        BaseViewHolder(binding.root)

    /**
     * Sets the view GONE when an animation ends. animateFromSearch uses it so the faded-out mask
     * stops catching touches.
     */
    private class HideViewOnEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            view.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "SearchAppActivity"
        private const val ANIMATION_DURATION = 250L
        private const val TOOLBAR_FADE_OUT_DURATION = 150L
        private const val TOOLBAR_FADE_IN_DURATION = 150L
        private const val ALPHA_ANIMATION_DURATION = 150L
        /**
         * These must match the state values the search view reports to onStateChange and accepts
         * in changeStateWithAnimation and changeStateImmediately.
         */
        private const val STATE_NORMAL = 0
        private const val STATE_SEARCHING = 1
        private const val CHECK_STATE_UNCHECKED = 0
        private const val CHECK_STATE_CHECKED = 2
        private val addButtonInterpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
    }

    /**
     * Does nothing once saved. The bar jumps to translationY equal to its own height, off its
     * normal position, then slides to 0 over 500 ms. clearAnimation drops any earlier view
     * animation first.
     */
    private fun animateAddButtonIn() {
        if (mViewModel.isSaved) {
            return
        }
        LogUtils.d(TAG, "showAddButtonLayout")
        val addButtonLayout: COUINavigationView = mDataBinding.bottomNavigation
        addButtonLayout.clearAnimation()
        addButtonLayout.visibility = View.VISIBLE
        addButtonLayout.translationY = addButtonLayout.height.toFloat()
        addButtonLayout.animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mDataBinding.bottomNavigation.visibility = View.VISIBLE
            }
        }).setInterpolator(addButtonInterpolator).setDuration(500L).start()
    }

    /**
     * Does nothing once saved. Slides the bar down by its own height over 500 ms, then sets it
     * GONE.
     */
    private fun animateAddButtonOut() {
        if (mViewModel.isSaved) {
            return
        }
        LogUtils.d(TAG, "hideAddButtonLayout")
        mDataBinding.bottomNavigation.clearAnimation()
        mDataBinding.bottomNavigation.animate()
            .translationY(mDataBinding.bottomNavigation.height.toFloat())
            .setInterpolator(addButtonInterpolator).setDuration(500L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mDataBinding.bottomNavigation.clearAnimation()
                    mDataBinding.bottomNavigation.visibility = View.GONE
                }
            }).start()
    }

    /**
     * Enables the add button only if at least one current match is selected. With no matches it
     * stays disabled.
     */
    private fun updateAddButtonState() {
        var enable = false
        for (item in choiceData) {
            if (mViewModel.isChoiceSelected(item.value, item.name)) {
                enable = true
                break
            }
        }
        setAddButtonEnable(enable)
    }

    private fun setAddButtonEnable(enable: Boolean) {
        // Only the first menu item of the bottom navigation bar is affected.
        mDataBinding.bottomNavigation.menu.getItem(0)?.isEnabled = enable
    }

    /**
     * Hides the bar and saves only if not saved yet. Returning false means the tapped item isn't
     * shown as selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        animateAddButtonOut()
        if (!mViewModel.isSaved) {
            mViewModel.save()
        }
        return false
    }

    override fun adjustViewIfGestureMode(navigationBarHeight: Int) {
        LogUtils.d(TAG, "adjustViewIfGestureMode, navigationBarHeight: $navigationBarHeight")
        val bottomNav: COUINavigationView = mDataBinding.bottomNavigation
        // Adds navigationBarHeight to whatever bottom padding is already there, so every call adds
        // it again.
        bottomNav.setPaddingRelative(
            bottomNav.paddingStart, bottomNav.paddingTop, bottomNav.paddingEnd,
            bottomNav.paddingBottom + navigationBarHeight
        )
    }
}
