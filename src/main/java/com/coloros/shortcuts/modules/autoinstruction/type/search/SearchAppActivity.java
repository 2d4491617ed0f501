/*
 * Shows a list of apps to pick from, under a collapsing title header, with a search view that
 * slides up into the toolbar when it opens while the list padding, header spacer and title move to
 * match. onCreate wires the views and LiveData observers, then a posted task measures the app bar,
 * attaches the main adapter and builds the enter and exit animator sets in initAnimators.
 * onStateChange plays those sets, so it needs that posted task to have run first. Selection state
 * lives in SearchAppViewModel: row clicks call updateSelection, and saving goes through the view
 * model only when it is not single choice.
 */
package com.coloros.shortcuts.modules.autoinstruction.type.search;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ColorRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.calvofen.support.widget.ColorSearchViewAnimate;
import com.calvofen.support.widget.navigation.ColorNavigationView;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivitySearchAppBinding;
import com.coloros.shortcuts.databinding.ItemChoiceBinding;
import com.coloros.shortcuts.databinding.ItemChoiceTitleBinding;
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding;
import com.coloros.shortcuts.utils.CollectionUtils;
import com.coloros.shortcuts.utils.DeviceUtils;
import com.coloros.shortcuts.utils.IconLoader;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ScreenUtils;
import com.garberex.appcompat.checkbox.COUICheckBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ColorSearchViewAnimate与{@link ColorNavigationView}同时存在的页面
 */
public class SearchAppActivity extends BaseViewModelActivity<SearchAppViewModel, ActivitySearchAppBinding>
            implements View.OnTouchListener,
                       ColorSearchViewAnimate.OnStateChangeListener,
                       ColorNavigationView.OnNavigationItemSelectedListener {

    /**
     * Easing curve for the save bar slide in hideSaveBar and showSaveBar; it has the same control
     * points as mEnterInterpolator.
     */
    private static final PathInterpolator mEaseInterpolator = new PathInterpolator(0.3f, 0f, 0.1f, 1f);
    /**
     * Enter animators, each driving one property from its resting value to its search-mode value;
     * mEnterAnimatorSet plays them together.
     */
    private ObjectAnimator mSearchHeightAnimator, mTitleMarginAnimator, mContainerPaddingAnimator, mHeaderHeightAnimator;
    private ObjectAnimator mSearchMarginAnimator;
    /**
     * Created only when DeviceUtils.shouldFadeToolbarChildren() is true; otherwise the toolbar as
     * a whole fades through its view animator.
     */
    private ValueAnimator mEnterValueAnimator;
    private AnimatorSet mEnterAnimatorSet;
    private ColorSearchViewAnimate mSearchView;
    Toolbar mToolBar;
    /**
     * Measured height of the app bar, including the status bar view inserted at index 0; it stays
     * zero until the posted task in onCreate runs.
     */
    private int mAppBarHeight;
    /**
     * App bar height plus dp_10. It sizes the header spacer and is the screen-y threshold in the
     * hint touch check.
     */
    private int mHeaderHeight;
    private TextView mTitleView;
    ColorRecyclerView mRecyclerView;
    ColorRecyclerView mResultList;
    private ChoiceAdapter mAdapter;
    ChoiceAdapter mSearchAdapter;
    private View mContainer;
    ViewGroup mResultContainer;
    ViewGroup mEmptyContainer;
    private View mHeaderView;
    private TopMarginLayout mTitleLayout;

    /**
     * Mirrors of the enter animators, each running from its search-mode value back to rest;
     * mExitAnimatorSet plays them together.
     */
    private ObjectAnimator mSearchHeightReverseAnimator, mTitleMarginReverseAnimator, mContainerPaddingReverseAnimator, mHeaderHeightReverseAnimator;
    private ObjectAnimator mSearchMarginReverseAnimator;
    private ValueAnimator mExitValueAnimator;

    private AnimatorSet mExitAnimatorSet;

    private ViewUtils mSearchViewUtils;
    private TopMarginLayout mSearchLayout;
    private Interpolator mEnterInterpolator;
    private Interpolator mExitInterpolator;
    private ViewUtils mHeaderViewUtils;
    private ViewUtils mContainerViewUtils;
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the y coordinate.
     */
    private int[] mLocation = new int[2];
    private LinearLayout mHintLayout;
    private ColorAppBarLayout mAppBarLayout;
    View mSearchMask;
    ImageView mImage;
    private CoordinatorLayout.LayoutParams mLayoutParams;
    HeadScaleWithSearchBhv mBehavior;
    /**
     * Items scanned by updateAddButton; if none of them is selected, the add button is disabled.
     */
    List<AppItem> mResult = new ArrayList<>();
    boolean mIsSearching;
    /**
     * True from the moment the search view opens until it collapses, as set in onStateChange.
     */
    boolean mSearchActive = false;

    @Override
    @NonNull
    protected Class<SearchAppViewModel> getViewModelClass() {
        return SearchAppViewModel.class;
    }

    @Override
    public void onBackPressed() {
        // State 1 is the open search. Back collapses it at once instead of leaving the activity.
        if (mSearchView.getSearchState() == 1) {
            mSearchView.changeStateImmediately(0);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading view stays visible until the list observer receives data after the adapter
        // is attached.
        mBinding.loading.setVisibility(View.VISIBLE);
        mAppBarLayout = mBinding.appBarLayout;
        mToolBar = mBinding.toolbar;
        mTitleView = mBinding.titleView;
        mRecyclerView = mBinding.recyclerView;
        mRecyclerView.setTag("data_recycler_view");
        mLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        // The cast requires the app bar's layout to declare a HeadScaleWithSearchBhv behavior;
        // animToSearch later turns off its scaling.
        mBehavior = (HeadScaleWithSearchBhv) mLayoutParams.getBehavior();
        mSearchView = mBinding.searchView;
        mHintLayout = mSearchView.findViewById(R.id.animated_hint_layout);
        setSupportActionBar(mToolBar);
        mSearchAdapter = new ChoiceAdapter(true);
        mSearchMask = mBinding.mask;
        mContainer = mBinding.container;

        mTitleLayout = new TopMarginLayout();
        mTitleLayout.addView(mTitleView);

        mHeaderView = new View(this);
        mHeaderView.setVisibility(View.INVISIBLE);

        mResultContainer = (ViewGroup) findViewById(R.id.resultContainer);
        mEmptyContainer = (ViewGroup) findViewById(R.id.emptyContainer);
        mResultList = (ColorRecyclerView) findViewById(R.id.resultList);
        ViewCompat.setNestedScrollingEnabled(mResultList, true);
        mResultList.setLayoutManager(new LinearLayoutManager(this));
        // Touching the results hides the keyboard. Returning false lets the list still scroll and
        // handle row clicks.
        mResultList.setOnTouchListener(((v, event) -> {
            mSearchView.openSoftInput(false);
            return false;
        }));
        mImage = (ImageView) findViewById(R.id.img);
        mResultList.setAdapter(mSearchAdapter);
        // The mask that covers the content while searching gets its touches through onTouch, which
        // collapses the search.
        mSearchMask.setOnTouchListener(this);
        // Swallow touches on the hint while the list is scrolled up under the header
        mSearchView.findViewById(R.id.animated_hint).setOnTouchListener(((v, event) -> {
            // Child 1 is the first real row after the spacer. With mHeaderHeight 300, a row top at
            // y 250 makes the handler return true and consume the touch.
            if (mRecyclerView.getChildAt(1) != null) {
                mRecyclerView.getChildAt(1).getLocationOnScreen(mLocation);
                if (mLocation[1] < mHeaderHeight) {
                    return true;
                }
            }
            return false;
        }));
        mSearchView.addOnStateChangeListener(this);
        mSearchView.setIconCanAnimate(false);
        // Query text changes go to SearchQueryTextListener, which is given this activity.
        mSearchView.getSearchView().setOnQueryTextListener(new SearchQueryTextListener(this));
        mEnterInterpolator = new PathInterpolator(0.3f, 0f, 0.1f, 1f);
        // The exit curve uses 0.9 as its second x control point, where the enter curve uses 0.1,
        // so the two sets are timed differently.
        mExitInterpolator = new PathInterpolator(0.3f, 0f, 0.9f, 1f);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChoiceAdapter(false);
        View statusBarView = getStatusBarView();
        // Inserted at index 0 so it sits above the toolbar and is counted in the app bar height
        // measured later.
        mAppBarLayout.addView(statusBarView, 0, statusBarView.getLayoutParams());
        // Heights are read in a posted task because they are only measured after the first layout
        // pass. The adapter is attached here too; list data that arrives before this runs is
        // ignored by the observer below until then.
        mAppBarLayout.post(() -> {
            mAppBarHeight = mAppBarLayout.getMeasuredHeight();
            mContainer.setPadding(0, mAppBarHeight, 0, 0);
            // Search results start below the status bar plus toolbar, the band the search view
            // fills once it is raised.
            mResultContainer.setPadding(0, ScreenUtils.getStatusBarHeight(this) +
                    mToolBar.getHeight(), 0, 0);
            mHeaderHeight = mAppBarHeight + getResources().getDimensionPixelOffset(R.dimen.dp_10);
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
            mRecyclerView.setAdapter(mAdapter);
            // A list that arrived before the adapter was attached was skipped by the observer
            // below, so it is delivered again now.
            List<AppItem> pendingList = ((SearchAppViewModel) mViewModel).getLiveData().getValue();
            if (pendingList != null) {
                ((SearchAppViewModel) mViewModel).getLiveData().setValue(pendingList);
            }
            initAnimators();
        });

        observe(((SearchAppViewModel) mViewModel).getLiveData(), appList -> {
            // Lists that arrive before the posted task has attached the adapter are skipped; that
            // task sets the pending value again.
            if (mRecyclerView.getAdapter() != null) {
                mBinding.loading.setVisibility(View.GONE);
                // When CollectionUtils judges the list empty, the list view is hidden instead of
                // being filled.
                if (CollectionUtils.isEmpty(appList)) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    // Inserts a header item at index 0 of the list it was given. It becomes view
                    // type 0, an EmptyViewHolder spacer of mHeaderHeight that keeps the first real
                    // row below the app bar; real rows start at index 1, the child the hint touch
                    // check reads. A list delivered again already holds it and gets no second one.
                    if (!appList.get(0).isHeader) {
                        appList.add(0, new AppItem(true));
                    }
                    mAdapter.setData(appList);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mBinding.root.setVisibility(View.GONE);
                }
            }
        });
        // Finishes the activity when the view model posts true; false is ignored.
        observe(((SearchAppViewModel) mViewModel).getIsFinish(), isFinish -> {
            if (isFinish) {
                finish();
            }
        });
        observe(((SearchAppViewModel) mViewModel).getTitle(), title ->
                mToolBar.setTitle(title));
        mViewModel.init();
        mBinding.navigationView.setOnNavigationItemSelectedListener(this);
        // An argb of all zeros makes the toolbar's own title text transparent, while the title
        // observer still sets its text.
        mToolBar.setTitleTextColor(Color.argb(0, 0, 0, 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_auto_instruction, menu);
        // Registered here rather than in onCreate because setMenuState looks up the save item,
        // which exists only after inflation.
        observe(((SearchAppViewModel) mViewModel).getMenuSaveState(), this::setMenuState);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The save bar slides away on any navigation item; the save itself happens only in multi
        // choice mode.
        hideSaveBar();
        if (!mViewModel.isSingleChoice()) {
            mViewModel.save();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancel:
                finish();
                break;

            case R.id.save:
                // In single choice mode the save item does nothing here.
                if (!mViewModel.isSingleChoice()) {
                    LogUtils.d("ColorSearchViewBelowToolbarActivity", "onOptionsItemSelected: save");
                    mViewModel.save();
                }
                break;
        }
        // Every item, including cancel and save, still passes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the search field has focus while its animated hint is still visible, the search view
        // is forced straight into state 1 without animation.
        if (mSearchView != null && mHintLayout != null &&
                mSearchView.getSearchView().getSearchAutoComplete().isFocused() &&
                mHintLayout.getVisibility() == View.VISIBLE) {
            mSearchView.changeStateImmediately(1);
        }
    }

    /**
     * Stops at the first item the view model reports as selected; an empty mResult leaves the
     * button disabled.
     */
    void updateAddButton() {
        boolean selected = false;
        for (AppItem item : mResult) {
            if (mViewModel.isSelected(item.mValue)) {
                selected = true;
                break;
            }
        }
        setAddButtonEnable(selected);
    }

    /**
     * Must run after layout, since its start and end values come from measured heights and
     * margins. It is called from the posted task in onCreate.
     */
    private void initAnimators() {
        mSearchLayout = new TopMarginLayout();
        // ObjectAnimator sets the wrapper's "topMargin" property by name, so the wrapper has to
        // expose a matching setter.
        mSearchLayout.addView(mSearchView);
        // The search view starts at its current top margin and is pulled up by the toolbar's
        // content height. For example, a toolbar 100 px high with 24 px top padding gives
        // raisedTopMargin = -76 and toolbarContentHeight = 76.
        int searchTopMargin = TopMarginLayout.getTopMargin(mSearchView);
        int raisedTopMargin = -(mToolBar.getHeight() - mToolBar.getPaddingTop());
        //Animators
        mSearchMarginAnimator = ObjectAnimator.ofInt(mSearchLayout, "topMargin", searchTopMargin, raisedTopMargin);
        // On such devices each toolbar child fades over 150 ms through fadeToolbarChildren, and
        // the To/FromSearch fade listeners run when a fade ends.
        if (DeviceUtils.shouldFadeToolbarChildren()) {
            mEnterValueAnimator = ValueAnimator.ofFloat(1f, 0f);
            mEnterValueAnimator.addUpdateListener(animation -> {
                Float alpha = (Float) animation.getAnimatedValue();
                if (alpha != null) {
                    fadeToolbarChildren(alpha);
                }
            });
            mEnterValueAnimator.addListener(new ToSearchFadeListener(this));
            mExitValueAnimator = ValueAnimator.ofFloat(0f, 1f);
            mExitValueAnimator.addUpdateListener(animation -> {
                Float alpha = (Float) animation.getAnimatedValue();
                if (alpha != null) {
                    fadeToolbarChildren(alpha);
                }
            });
            mExitValueAnimator.addListener(new FromSearchFadeListener(this));
            mExitValueAnimator.setDuration(150);
            mEnterValueAnimator.setDuration(150);
        }
        mSearchViewUtils = new ViewUtils(mSearchView);
        int searchHeight = mSearchView.getHeight();
        int toolbarContentHeight = mToolBar.getHeight() - mToolBar.getPaddingTop();
        // The search view shrinks from its measured height to the toolbar content height, 76 px in
        // the example above; the reverse animator grows it back.
        mSearchHeightAnimator = ObjectAnimator.ofInt(mSearchViewUtils, "height", searchHeight, toolbarContentHeight);
        mHeaderViewUtils = new ViewUtils(mHeaderView);
        // The header spacer shrinks to toolbar plus status bar height, so the first row moves up
        // with the raised search view.
        mHeaderHeightAnimator = ObjectAnimator.ofInt(mHeaderViewUtils, "height", mHeaderHeight,
                mToolBar.getHeight() + ScreenUtils.getStatusBarHeight(this));

        mTitleLayout = new TopMarginLayout();
        mTitleLayout.addView(mTitleView);

        // The title moves up by its own height, fully out of view.
        mTitleMarginAnimator = ObjectAnimator.ofInt(mTitleLayout, "topMargin",
                TopMarginLayout.getTopMargin(mTitleView), -mTitleView.getHeight());
        mContainerViewUtils = new ViewUtils(mContainer);
        // The padding starts from its current value, mAppBarHeight set in the posted task, and
        // ends at toolbar plus status bar height.
        mContainerPaddingAnimator = ObjectAnimator.ofInt(mContainerViewUtils, "paddingTop",
                mContainer.getPaddingTop(), mToolBar.getHeight() + ScreenUtils.getStatusBarHeight(this));
        mEnterAnimatorSet = new AnimatorSet();
        mEnterAnimatorSet.playTogether(mSearchMarginAnimator, mSearchHeightAnimator,
                mContainerPaddingAnimator, mHeaderHeightAnimator, mTitleMarginAnimator);
        // The set runs 250 ms, longer than the 150 ms fades that play beside it.
        mEnterAnimatorSet.setDuration(250);
        mEnterAnimatorSet.setInterpolator(mEnterInterpolator);
        mSearchMarginReverseAnimator = ObjectAnimator.ofInt(mSearchLayout, "topMargin", raisedTopMargin, searchTopMargin);
        mSearchHeightReverseAnimator = ObjectAnimator.ofInt(mSearchViewUtils, "height", toolbarContentHeight, searchHeight);
        mHeaderHeightReverseAnimator = ObjectAnimator.ofInt(mHeaderViewUtils, "height",
                mToolBar.getHeight() + ScreenUtils.getStatusBarHeight(this), mHeaderHeight);
        // It returns to a margin of 0 rather than to the captured start margin;
        // TitleRestoreListener reacts when it finishes.
        mTitleMarginReverseAnimator = ObjectAnimator.ofInt(mTitleLayout, "topMargin",
                -mTitleView.getHeight(), 0);
        mTitleMarginReverseAnimator.addListener(new TitleRestoreListener(this));
        mContainerPaddingReverseAnimator = ObjectAnimator.ofInt(mContainerViewUtils, "paddingTop",
                mToolBar.getHeight() + ScreenUtils.getStatusBarHeight(this), mAppBarHeight);
        mExitAnimatorSet = new AnimatorSet();
        mExitAnimatorSet.playTogether(mSearchMarginReverseAnimator, mSearchHeightReverseAnimator,
                mContainerPaddingReverseAnimator, mHeaderHeightReverseAnimator,
                mTitleMarginReverseAnimator);
        mExitAnimatorSet.setDuration(250);
        mExitAnimatorSet.setInterpolator(mExitInterpolator);
    }

    /**
     * Animates into the search layout when the search view opens and back out when it collapses.
     */
    @Override
    public void onStateChange(int currentState, int searchState) {
        if (searchState == 1) {
            mSearchActive = true;
            animToSearch();
        } else if (searchState == 0) {
            mSearchActive = false;
            // Leaving search hides the results and shows the full list. notifyDataSetChanged makes
            // rows rebind, so they read selections made while searching from the model.
            if (mResultContainer != null) {
                mResultContainer.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
            hideSaveBar();
            animFromSearch();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN collapses the search, and not while the enter margin animator is still
        // running. Returning true in every case means the mask consumes all touches.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mSearchMarginAnimator != null && mSearchMarginAnimator.isRunning()) {
                return true;
            }
            mSearchView.changeStateWithAnimation(0);
        }
        return true;
    }

    private void animToSearch() {
        LogUtils.d("ColorSearchViewBelowToolbarActivity", "animToSearch");
        mIsSearching = false;
        // Stops the behavior from scaling the header while the search layout is shown.
        mBehavior.setScaleEnable(false);
        mEnterAnimatorSet.start();
        mTitleView.animate()
                .alpha(0f)
                .setDuration(100)
                .setStartDelay(0)
                .start();
        if (DeviceUtils.shouldFadeToolbarChildren()) {
            mEnterValueAnimator.start();
        } else {
            mToolBar.animate()
                    .alpha(0f)
                    .setListener(new ToSearchToolbarListener(this))
                    .setDuration(150)
                    .start();
        }
        // The mask starts at alpha 0 and fades in. Clearing the listener keeps a
        // SearchMaskHideListener left from an exit from firing at the end of this fade.
        mSearchMask.setVisibility(View.VISIBLE);
        mSearchMask.setAlpha(0f);
        mSearchMask.animate().alpha(1f).setDuration(150).setListener(null).start();
    }

    private void animFromSearch() {
        mIsSearching = true;
        mExitAnimatorSet.start();
        // The title fades back in after a 100 ms delay, partway through the 250 ms exit set.
        mTitleView.animate().alpha(1f).setDuration(100).setStartDelay(100).start();
        if (DeviceUtils.shouldFadeToolbarChildren()) {
            mExitValueAnimator.start();
        } else {
            mToolBar.animate().alpha(1f).setListener(new FromSearchToolbarListener(this))
                    .setDuration(150).start();
        }
        // When the empty-result view is showing, it and the mask vanish at once; otherwise the
        // mask fades out and SearchMaskHideListener runs when the fade ends.
        if (mEmptyContainer != null && mEmptyContainer.getVisibility() == View.VISIBLE) {
            mEmptyContainer.setVisibility(View.GONE);
            mSearchMask.setVisibility(View.GONE);
            mSearchMask.setAlpha(0f);
        } else {
            mSearchMask.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .setListener(new SearchMaskHideListener(this))
                    .start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_app;
    }

    /**
     * Emulate a fade transition by representing the changed range as an alpha value and applying it
     * to all children in the toolbar.
     *
     * @param alpha the alpha value [0.0, 1.0] of all toolbar children
     */
    private void fadeToolbarChildren(float alpha) {
        LogUtils.d("ColorSearchViewBelowToolbarActivity", "fadeToolbarChild: alpha = " + alpha);
        for (int i = 0; i < mToolBar.getChildCount(); i++) {
            View child = mToolBar.getChildAt(i);
            child.setAlpha(alpha);
        }
    }

    private void setMenuState(SearchAppViewModel.MenuSaveState state) {
        // Before the menu is inflated there is no save item, and the requested state is ignored.
        MenuItem item = mBinding.toolbar.getMenu().findItem(R.id.save);
        if (item != null) {
            switch (state) {
                case INVISIBILITY:
                    item.setTitle("");
                    item.setEnabled(false);
                    break;

                case ENABLE:
                    item.setEnabled(true);
                    break;

                case DISABLE:
                    item.setEnabled(false);
                    break;
            }
        }
    }

    private void setAddButtonEnable(boolean enable) {
        // The first navigation menu item serves as the add button.
        MenuItem item = mBinding.navigationView.getMenu().getItem(0);
        if (item != null) {
            item.setEnabled(enable);
        }
    }

    void hideSaveBar() {
        // Any running animation is cleared, then the bar slides down by its own height over 500
        // ms, and SaveBarHideListener runs when it ends.
        mBinding.navigationView.clearAnimation();
        mBinding.navigationView.animate().translationY(mBinding.navigationView.getHeight())
                .setInterpolator(mEaseInterpolator)
                .setDuration(500)
                .setListener(new SaveBarHideListener(this))
                .start();
    }

    void showSaveBar() {
        mBinding.navigationView.clearAnimation();
        mBinding.navigationView.setVisibility(View.VISIBLE);
        // The bar starts shifted down by its own height, then slides up to 0.
        mBinding.navigationView.setTranslationY(mBinding.navigationView.getHeight());
        mBinding.navigationView.animate().translationY(0).setListener(new SaveBarShowListener(this))
                .setInterpolator(mEaseInterpolator)
                .setDuration(500)
                .start();
    }

    /**
     * Serves both lists: false for the main list and true for search results. The flag picks which
     * name field ChoiceViewHolder shows.
     */
    public class ChoiceAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private boolean mSingleChoice;
        private List<AppItem> mData = new ArrayList<>();

        ChoiceAdapter(boolean singleChoice) {
            mSingleChoice = singleChoice;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Only choice rows bind data; header and title holders show their layouts as they are.
            if (holder instanceof ChoiceViewHolder) {
                ((ChoiceViewHolder)holder).bind(mData.get(position), mSingleChoice);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a header, 2 a checked item and 1 any other item. onCreateViewHolder maps 1
            // to a choice row, 0 to the header and every other type to a title row.
            if (mData.get(position).isHeader) {
                return 0;
            } else {
                return mData.get(position).isChecked ? 2 : 1;
            }
        }

        public void setData(List<AppItem> data) {
            // Keeps the caller's list object itself and redraws every row.
            mData = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new ChoiceViewHolder(BaseViewHolder.inflate(parent, R.layout.item_choice));
            }else if (viewType == 0) {
                return new EmptyViewHolder(BaseViewHolder.inflate(parent, R.layout.item_empty_layout));
            }else {
                return new ChoiceTitleViewHolder(BaseViewHolder.inflate(parent, R.layout.item_choice_title));
            }
        }
    }

    public class ChoiceViewHolder extends BaseViewHolder<ItemChoiceBinding> {
        private AppItem mData;

        ChoiceViewHolder(@NonNull ViewDataBinding db) {
            super(db);
        }

        void bind(AppItem data, boolean singleChoice) {
            mData = data;
            // The main list shows the plain name; the search results show spannedName.
            if (!singleChoice) {
                mBinding.name.setText(data.mName);
            } else {
                mBinding.name.setText(data.spannedName);
            }
            // Selectable items use the large icon container; all others use the small one.
            if (data.isSelectable) {
                mBinding.smallIconContainer.setVisibility(View.GONE);
                mBinding.iconContainer.setVisibility(View.VISIBLE);
                IconLoader.load(mBinding.getRoot().getContext(), data.mIcon, mBinding.icon);
            }else {
                mBinding.smallIconContainer.setVisibility(View.VISIBLE);
                mBinding.iconContainer.setVisibility(View.GONE);
                IconLoader.load(mBinding.getRoot().getContext(), data.mIcon, mBinding.smallIcon);
            }
            // The view model is looked up from the row's context on each bind.
            final SearchAppViewModel model = getViewModel(mBinding.getRoot().getContext(), SearchAppViewModel.class);
            mBinding.radioButton.setVisibility(data.mIsSingleChoice ? View.VISIBLE : View.GONE);
            mBinding.checkbox.setVisibility(data.mIsSingleChoice ? View.GONE : View.VISIBLE);
            // Only one of the checkbox and the radio button is visible, but both are set from the
            // model's selection.
            boolean isChanged = model.isSelected(data.mValue);
            mBinding.checkbox.setState(isChanged
                    ? 2 : 0);
            mBinding.radioButton.setChecked(isChanged);
            // A click flips whichever control is visible, records the new value in the model for
            // the item from the last bind, and re-checks the add button.
            mBinding.getRoot().setOnClickListener(v -> {
                mSearchView.openSoftInput(false);
                boolean isCheck;
                if (data.mIsSingleChoice) {
                    isCheck = mBinding.radioButton.isChecked();
                    mBinding.radioButton.setChecked(!isCheck);
                } else {
                    isCheck = mBinding.checkbox.getState() == COUICheckBox.SELECT_ALL;
                    mBinding.checkbox.setState(isCheck ? COUICheckBox.SELECT_NONE : COUICheckBox.SELECT_ALL);
                }
                model.updateSelection(mData.mName, mData.mValue, !isCheck);
                updateAddButton();
            });
        }
    }

    public static class ChoiceTitleViewHolder extends BaseViewHolder<ItemChoiceTitleBinding> {
        ChoiceTitleViewHolder(@NonNull ViewDataBinding db) {
            super(db);
        }
    }

    public class EmptyViewHolder extends BaseViewHolder<ItemEmptyLayoutBinding> {
        /**
         * The inflated binding is not used; mHeaderView becomes the item view. Its height is set
         * in the posted task and animated by the header height animators.
         */
        EmptyViewHolder(@NonNull ViewDataBinding db) {
            super(mHeaderView);
        }
    }
}
