/*
 * Hosts a two-tab ViewPager2 with its tab strip, a toolbar whose menu changes with the mode, and a
 * bottom bar that carries the delete action. initData wires the pager, tabs and toolbar and
 * observes MainViewModel; the editMode LiveData drives showEditMode and showNormalMode, which swap
 * the toolbar menu and the header behavior, cross-fade the tab strip with the selected-count
 * title, and slide the bottom bar in or out. Toolbar and bottom-bar clicks go to the view model,
 * and its selection count and all-selected state flow back into the title and menus. onCreate
 * reads a preference to decide whether to stay or hand off to PermissionActivity, and onStart
 * re-runs location setup and queues a one-time update check.
 */
package com.coloros.shortcuts.modules.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import color.support.design.widget.TabLayoutMediator;
import color.support.v7.app.AlertDialog;

import com.calvofen.support.widget.navigation.ColorNavigationView;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.common.FastClickChecker;
import com.coloros.shortcuts.common.LastLocationProvider;
import com.coloros.shortcuts.common.TabLayoutHelper;
import com.coloros.shortcuts.databinding.ActivityMainBinding;
import com.coloros.shortcuts.modules.main.permission.PermissionActivity;
import com.coloros.shortcuts.modules.setting.SettingActivity;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.PrefUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.UpdateUtils;
import com.coloros.shortcuts.utils.behavior.HeadScaleRecyclerViewBehavior;
import com.coloros.shortcuts.utils.behavior.SmallTabBehavior;
import com.coloros.shortcuts.utils.location.CoordinateConverter;

@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends BaseViewModelActivity<MainViewModel, ActivityMainBinding>
        implements CustomViewPagerAdapter.OnPageChangeListener,
        ColorNavigationView.OnNavigationItemSelectedListener, View.OnTouchListener {
    private static final String TAG = "MainActivity";
    /**
     * Symmetric ease-in-out curve used for the 100 ms alpha fades between the tab strip and the
     * selected-count title.
     */
    private static final PathInterpolator fadeInterpolator = new PathInterpolator(0.42F, 0.0F, 0.58F, 1.0F);
    /**
     * Curve for the 500 ms slide of the bottom navigation bar in both directions.
     */
    private static final PathInterpolator slideInterpolator = new PathInterpolator(0.3F, 0.0F, 0.1F, 1.0F);
    /**
     * Used in onNavigationItemSelected to drop repeated bottom-bar taps that come too quickly
     * after the previous one.
     */
    private final FastClickChecker logger = new FastClickChecker(TAG);

    /**
     * Time of the last ACTION_DOWN seen by onTouch, compared against at ACTION_UP to tell a tap
     * from a long press.
     */
    private long touchDownTime = 0;

    /**
     * Keeps the idle-handler update check to one per activity instance, although onStart and so
     * initDelayedTasks run again on every restart.
     */
    private boolean idleHandlerAdded;
    /**
     * True while the pager is dragging or settling; onOptionsItemSelected ignores menu actions
     * during that time.
     */
    private boolean isPageScrolling;
    /**
     * Computed in onCreate before super.onCreate runs, and reported to the base class through
     * getNeedInitView.
     */
    private boolean needInitView;

    private CustomViewPagerAdapter pagerAdapter;
    /**
     * Entry i is the label of pager position i in the TabLayoutMediator callback.
     */
    private String[] tabTitles;
    private TabLayoutMediator tabLayoutMediator;

    /**
     * Driven by editMenuEnableEvent; findItem returns null when the currently inflated menu has no
     * edit item, and the call then does nothing.
     */
    private void setEditMenuEnabled(boolean enabled) {
        LogUtils.d(TAG, "setEditMenuEnable#" + enabled);
        MenuItem item = binding.toolbar.getMenu().findItem(R.id.item_edit);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    /**
     * Called before every inflateMenu, because Toolbar.inflateMenu appends items to the existing
     * menu instead of replacing it.
     */
    private void clearToolbarMenu() {
        binding.toolbar.getMenu().clear();
    }

    /**
     * Runs the start-up work each time the activity starts; the update check is queued only once.
     */
    private void initDelayedTasks() {
        // Request code 123 is the one onActivityResult checks; any result other than RESULT_OK for
        // it finishes the activity.
        ThreadUtils.runInBackground(() -> LastLocationProvider.requestPermission(this, 123));
        LastLocationProvider.refresh();
        CoordinateConverter.getInstance().init();
        if (!idleHandlerAdded) {
            idleHandlerAdded = true;
            // The IdleHandler runs once the main looper has no pending messages, so the update
            // check waits until start-up work has drained; returning false removes it after that
            // first run.
            Looper.myQueue().addIdleHandler(() -> {
                viewModel.checkAppUpdate(MainActivity.this);
                return false;
            });
        }
    }

    /**
     * Slides the bar down by its own height over 500 ms and makes it INVISIBLE only when the slide
     * ends, so the motion stays visible and the bar keeps its layout space.
     */
    private void hideBottomBar() {
        binding.navigationView.clearAnimation();
        binding.navigationView.animate().translationY(binding.navigationView.getHeight())
                .setInterpolator(slideInterpolator).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.navigationView.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /**
     * Entering edit mode: swaps in the select-all menu and HeadScaleRecyclerViewBehavior, fades
     * the tab strip out and the selected-count title in, and slides the bottom bar up.
     */
    private void showEditMode() {
        LogUtils.d(TAG, "onEditModeShow");
        clearToolbarMenu();
        setHeadScaleBehavior();
        binding.toolbar.inflateMenu(R.menu.select_all_edit_mode_menu);

        binding.tabLayout.animate().alpha(0.0F).setInterpolator(fadeInterpolator)
                .setDuration(100).start();
        binding.selectedTitle.animate().alpha(1.0F).setInterpolator(fadeInterpolator)
                .setDuration(100).start();

        // Pager swipes and tab touches are turned off after this so the page cannot change while
        // items are being selected.
        showBottomBar();
        // disable vp scroll
        binding.viewPager.setUserInputEnabled(false);
        // disable tab touch
        binding.tabLayout.setEnabled(false);
        binding.tabLayout.setTouchable(false);
    }

    /**
     * Treats the first bottom-bar item as the delete action; the selected-count observer enables
     * it only when at least one item is selected.
     */
    private void setDeleteEnable(boolean enable) {
        MenuItem menuItem = binding.navigationView.getMenu().getItem(0);
        if (menuItem != null) {
            menuItem.setEnabled(enable);
        }
    }

    /**
     * Reverses showEditMode; the large title and the header behavior are reset first, so reset
     * acts on the edit-mode behavior before SmallTabBehavior replaces it.
     */
    private void showNormalMode() {
        LogUtils.d(TAG, "onNormalModeShow");
        slideDownwardLargeTitle();
        clearToolbarMenu();
        setSmallTabBehavior();
        binding.toolbar.inflateMenu(R.menu.main_activity_menu);

        binding.tabLayout.animate().alpha(1.0F).setInterpolator(fadeInterpolator)
                .setDuration(100).start();

        binding.selectedTitle.animate().alpha(0.0F).setInterpolator(fadeInterpolator)
                .setDuration(100).start();

        hideBottomBar();
        // enable vp scroll
        binding.viewPager.setUserInputEnabled(true);
        binding.tabLayout.setEnabled(true);
        binding.tabLayout.setTouchable(true);
    }

    /**
     * Driven by allSelected: when everything is selected the toolbar offers "select none",
     * otherwise "select all".
     */
    private void updateSelectMenu(boolean allSelected) {
        clearToolbarMenu();
        if (allSelected) {
            binding.toolbar.inflateMenu(R.menu.select_non_edit_mode_menu);
        } else {
            binding.toolbar.inflateMenu(R.menu.select_all_edit_mode_menu);
        }
    }

    /**
     * The label defaults to the plain delete text; with, say, 3 selected it becomes
     * delete_auto_task formatted with 3.
     */
    private void showDeleteDialog() {
        String actionName = getString(R.string.delete);
        Integer selectedCount =
                viewModel.getSelectedCount().getValue();
        if (selectedCount != null && selectedCount > 0) {
            actionName = getString(R.string.delete_auto_task, selectedCount);
        }
        // Confirming calls viewModel.confirmDelete, which fires the delete event and then leaves
        // edit mode; cancel only dismisses.
        new AlertDialog.Builder(this)
                .setDialogType(1)
                .setNeutralButton(actionName, (dialog, which) ->
                        viewModel.confirmDelete())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    /**
     * The bar is placed one full height below its resting spot before animating to 0, so it always
     * slides up from off-screen even if a hide was cut short.
     */
    private void showBottomBar() {
        binding.navigationView.clearAnimation();
        binding.navigationView.setVisibility(View.VISIBLE);
        binding.navigationView.setTranslationY(binding.navigationView.getHeight());
        // Setting this listener replaces the end listener hideBottomBar put on the same view
        // animator.
        binding.navigationView.animate().translationY(0.0F).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        binding.navigationView.setVisibility(View.VISIBLE);
                    }
                }).setInterpolator(slideInterpolator).setDuration(500).start();
    }

    /**
     * A negative top margin on the large title, left by header scrolling, is restored to 0 before
     * normal mode returns.
     */
    private void slideDownwardLargeTitle() {
        LogUtils.d(TAG, "slideDownwardLargeTitle");
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) binding.largeTitle.getLayoutParams();
        if (lp.topMargin < 0) {
            LogUtils.d(TAG, "assign top margin to 0.");
            lp.topMargin = 0;
            binding.largeTitle.setLayoutParams(lp);
        }
        CoordinatorLayout.LayoutParams layoutParam =
                (CoordinatorLayout.LayoutParams) binding.headerLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParam.getBehavior();
        // Only a HeadScaleRecyclerViewBehavior is reset; any other behavior on the header is left
        // as it is.
        if (behavior instanceof HeadScaleRecyclerViewBehavior) {
            ((HeadScaleRecyclerViewBehavior) behavior).reset();
        }
    }

    /**
     * Each call installs a fresh behavior instance on the header; none is reused between mode
     * switches.
     */
    private void setHeadScaleBehavior() {
        CoordinatorLayout.LayoutParams
                params = (CoordinatorLayout.LayoutParams) binding.headerLayout.getLayoutParams();
        HeadScaleRecyclerViewBehavior headScaleRecyclerViewBehavior =
                new HeadScaleRecyclerViewBehavior(this, null);
        params.setBehavior(headScaleRecyclerViewBehavior);
    }

    private void setSmallTabBehavior() {
        CoordinatorLayout.LayoutParams
                params = (CoordinatorLayout.LayoutParams) binding.headerLayout.getLayoutParams();
        SmallTabBehavior smallTabBehavior =
                new SmallTabBehavior(this, null);
        params.setBehavior(smallTabBehavior);
    }

    @Override
    public void initData() {
        LogUtils.d(TAG, "initData");
        binding.navigationView.setOnNavigationItemSelectedListener(this);

        // This activity becomes the adapter's page-change listener, and the adapter's inner
        // callback is registered on the pager to receive ViewPager2 events.
        pagerAdapter = new CustomViewPagerAdapter(this);
        pagerAdapter.setOnPageChangeListener(this);
        binding.viewPager.registerOnPageChangeCallback(
                pagerAdapter.new ViewPager2OnPageChangeCallback());
        // Keeps one page on each side of the visible one alive.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(pagerAdapter);
        // Disable nested scrolling of the pager's inner view.
        binding.viewPager.getChildAt(0).setNestedScrollingEnabled(false);

        // tab 与 view pager 绑定信息
        tabTitles = new String[]{getString(R.string.tab_one_instruction),
                getString(R.string.tab_auto_instruction)};
        binding.tabLayout.setTabMode(1);
        tabLayoutMediator =
                new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                        (tab, position) -> tab.setText(tabTitles[position]));
        tabLayoutMediator.attach();
        TabLayoutHelper.setTabClickListener(binding.tabLayout, new TabClickListener(this));

        // 标题栏默认透明
        binding.toolbar.setTitleTextColor(Color.argb(0, 0, 0, 0));
        // The title text starts transparent, and onCreateOptionsMenu also clears it to an empty
        // string.
        setSupportActionBar(binding.toolbar);

        // enable nest scroll
        ViewCompat.setNestedScrollingEnabled(binding.viewPager, true);
        // Runs on every layout pass, so the pager's top padding keeps matching the header's
        // current measured height and page content starts below the header.
        binding.headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int tabLayoutHeight = binding.headerLayout.getMeasuredHeight();
            binding.viewPager.setPadding(0, tabLayoutHeight, 0, 0);
        });

        observeLiveData(viewModel.getAllSelected(), this::updateSelectMenu);
        // The count is shown only in edit mode; setEditMode(true) sets the mode before resetting
        // the count to 0, so entering edit shows 0 selected with delete disabled.
        viewModel.getSelectedCount().observe(this, count -> {
            Boolean isEditMode = viewModel.getEditMode().getValue();
            if (isEditMode != null && isEditMode) {
                String countStr =
                        String.format(getResources().getString(R.string.already_select), count);
                binding.selectedTitle.setText(countStr);
                binding.toolbar.setTitle(countStr);

                if (count > 0) {
                    setDeleteEnable(true);
                } else {
                    setDeleteEnable(false);
                }
            }
        });

        // Each editMode change switches the whole screen layout between edit and normal.
        viewModel.getEditMode().observe(this, isEdit -> {
            if (isEdit) {
                showEditMode();
            } else {
                showNormalMode();
            }
        });

        // Only true values open the update dialog; false values are ignored.
        viewModel.getOpenGuideEvent().observe(this, openEvent -> {
            if (openEvent) {
                UpdateUtils.showUpdateDialog(this);
            }
        });

        viewModel.getEditMenuEnableEvent().observe(this, this::setEditMenuEnabled);
    }

    /**
     * False sends onCreate off to PermissionActivity, which finishes this activity.
     */
    @Override
    protected boolean getNeedInitView() {
        return needInitView;
    }

    @Override
    @NonNull
    protected Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult resultCode = " + resultCode);
        // Pairs with the location request made in initDelayedTasks; super is still called after
        // finish.
        if (requestCode == 123
                && resultCode != Activity.RESULT_OK) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With the preference missing it defaults to true, so needInitView is false and the
        // activity hands over to PermissionActivity; only a stored false keeps this screen.
        needInitView = !PrefUtils.getBoolean("local_config",
                "privacy_dialog_should_show",
                true);

        LogUtils.d(TAG, "onCreate mNeedInitView=" + needInitView + this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int shortCutId = 0;
        // Reading extras can throw on malformed data; shortCutId then stays 0, meaning no shortcut
        // to open.
        try {
            shortCutId = intent.getIntExtra("shortcut_id", 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "onCreate Exception:" + e.getMessage());
        }

        if (!needInitView) {
            // The pending shortcut id is forwarded so PermissionActivity can carry it on.
            PermissionActivity.start(this, shortCutId);
            finish();
        } else {
            // 存在待跳转的任务
            if (shortCutId > 0) {
                viewModel.openShortcutConfig(shortCutId, this);
            }
        }
    }

    /**
     * Rebuilding the menu always returns to normal mode and the normal menu, then hooks the
     * toolbar's child views so their taps reach onTouch.
     */
    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        super.onCreateOptionsMenu(menu);
        Boolean isEditMode = viewModel.getEditMode().getValue();
        if (isEditMode != null && isEditMode) {
            // This fires the editMode observer, which runs showNormalMode before the menu below is
            // inflated again.
            viewModel.setEditMode(false);
        }
        clearToolbarMenu();
        binding.toolbar.inflateMenu(R.menu.main_activity_menu);
        setHierarchyChangeListeners(binding.toolbar);
        binding.toolbar.setTitle("");
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Boolean isEditMode = viewModel.getEditMode().getValue();
        // Back in edit mode only leaves edit mode and consumes the key; otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode != null && isEditMode) {
            viewModel.setEditMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every accepted bottom-bar tap opens the delete dialog, whatever the item id.
        if (!logger.isFastClick()) {
            viewModel.trackMenuClick(item.getItemId());
            showDeleteDialog();
        }

        // 返回false，阻止menu item选中
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent without the extra stores -1.
        if (intent == null || viewModel == null) {
            return;
        }
        try {
            long oneId = intent.getLongExtra("jump_to_one_id", -1);
            viewModel.setJumpToOneId(oneId);
        } catch (Exception e) {
            LogUtils.e(TAG, "onNewIntent Exception:" + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // While the pager scrolls, menu clicks are ignored, but super is still called.
        if (!isPageScrolling) {
            viewModel.trackMenuClick(item.getItemId());
            switch (item.getItemId()) {
                case R.id.finish:
                    viewModel.setEditMode(false);
                    break;
                case R.id.select_all:
                    viewModel.setSelectAll(true);
                    break;
                case R.id.select_non:
                    viewModel.setSelectAll(false);
                    break;
                case R.id.item_edit:
                    viewModel.setEditMode(true);
                    AnalyticsUtils.onPageViewEvent("event_open_pv_shortcuts");
                    break;
                case R.id.item_add:
                    viewModel.startAddShortcut();
                    break;
                case R.id.item_setting:
                    SettingActivity.start(this);
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Both dragging and settling count as scrolling; only SCROLL_STATE_IDLE clears the flag.
        isPageScrolling = state != ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public void onTabSelected(int position) {
        // Updates the tab the view model uses to choose between one-key and auto-shortcut
        // analytics events.
        viewModel.setCurrentTab(position);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();

        initDelayedTasks();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press released before the system long-press timeout logs a page-view event; returning
        // false lets normal click handling go on.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long duration = System.currentTimeMillis() - touchDownTime;
                if (duration < ViewConfiguration.getLongPressTimeout()) {
                    AnalyticsUtils.onPageViewEvent("event_open_pv_shortcuts");
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Does nothing until initData has created the adapter.
     */
    public void addPageFragment(int pos, Fragment fragment) {
        if (pagerAdapter != null) {
            pagerAdapter.restoreFragment(pos, fragment);
        }
    }

    /**
     * enable edit and add menu item.
     */
    public void setEditAndAddEnabled(boolean enable) {
        // Either item is skipped if the currently inflated menu does not contain it.
        MenuItem itemEdit = binding.toolbar.getMenu().findItem(R.id.item_edit);
        MenuItem itemAdd = binding.toolbar.getMenu().findItem(R.id.item_add);
        if (itemEdit != null) {
            itemEdit.setEnabled(enable);
        }
        if (itemAdd != null) {
            itemAdd.setEnabled(enable);
        }
    }

    /**
     * Walks the existing descendant ViewGroups of the toolbar; children added later get only a
     * touch listener, and their own children are not walked.
     */
    private void setHierarchyChangeListeners(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup groupView = (ViewGroup) view;
                // This replaces any hierarchy listener the group had before.
                groupView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // A child without a parent gets no listener; the touch listener goes on
                        // the parent instead.
                        if (child.getParent() == null) {
                            parent.setOnTouchListener(MainActivity.this);
                        } else {
                            child.setOnTouchListener(MainActivity.this);
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        if (child.getParent() != null) {
                            child.setOnTouchListener(null);
                        }
                    }
                });
                setHierarchyChangeListeners(groupView);
            }
        }
    }
}
