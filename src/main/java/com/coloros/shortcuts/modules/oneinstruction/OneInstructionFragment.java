/*
 * Hosts the one-key shortcut grid as tab 0 of the main pager. init builds the grid, adapter and
 * drag helper, gets the activity-scoped MainViewModel, wires the adapter listeners and then calls
 * observeViewModel. observeViewModel forwards shared edit, tab, select-all, delete and add events
 * to this fragment's view model. It also loads list updates into the adapter and subscribes to
 * ShortcutRunManager run-state changes. Tapping a shortcut checks its configuration first, then
 * either runs it or opens its config screen.
 */
package com.coloros.shortcuts.modules.oneinstruction;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.databinding.FragmentOneInstructionBinding;
import com.coloros.shortcuts.framework.engine.ShortcutExecutor;
import com.coloros.shortcuts.framework.engine.ShortcutRunManager;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.modules.base.ItemDragCallback;
import com.coloros.shortcuts.modules.main.BaseViewPagerFragment;
import com.coloros.shortcuts.modules.main.FragmentCallback;
import com.coloros.shortcuts.modules.main.MainActivity;
import com.coloros.shortcuts.modules.main.MainViewModel;
import com.coloros.shortcuts.modules.oneinstruction.center.OneInstructionCenterActivity;
import com.coloros.shortcuts.modules.oneinstruction.config.CustomGridLayoutManager;
import com.coloros.shortcuts.modules.oneinstruction.config.EditOneInstructionActivity;
import com.coloros.shortcuts.modules.oneinstruction.config.OneInstructionConfigActivity;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;

import java.util.List;
import java.util.Objects;

public class OneInstructionFragment extends BaseViewPagerFragment<OneInstructionViewModel, FragmentOneInstructionBinding>
        implements FragmentCallback {
    private static final String TAG = "OneInstructionFragment";

    MainViewModel mainViewModel;

    private long lastClickTime;
    private OneInstructionAdapter adapter;
    /**
     * The work is posted to the main thread because it changes the adapter and the activity's
     * menu. It stops early once the fragment has no activity.
     */
    private ShortcutRunManager.RunStateListener runStateListener = (running, id, isBusy) -> {
        ThreadUtils.runOnMainThread(() -> {
            FragmentActivity activity = getActivity();
            LogUtils.d(TAG, "shortcut state is:" + running + " activity = " + activity);
            if (activity == null) {
                return;
            }
            ((MainActivity) activity).setEditAndAddEnabled(!running);
            adapter.updateRunState(running, id, isBusy);
        });
    };

    /**
     * Needs adapter and mainViewModel, so it must run after init has set them.
     */
    private void observeViewModel() {
        //首页的事件
        long finalJumpToShortcutId = -1;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mainViewModel.getEditMode().observe(getViewLifecycleOwner(), editMode ->
                    viewModel.setEditMode(editMode));
            mainViewModel.getCurrentTab().observe(getViewLifecycleOwner(), position ->
                    viewModel.setCurrentTabSelected(position == 0));
            mainViewModel.getSelectAllEvent().observe(getViewLifecycleOwner(), checked -> {
                // These events come through the activity-scoped MainViewModel, so this tab acts
                // only when viewModel.isActive().
                if (viewModel.isActive()) {
                    adapter.setAllChecked(checked);
                    refreshSelection();
                }
            });
            mainViewModel.getDeleteEvent().observe(getViewLifecycleOwner(), unused -> {
                // The deleting flag is set even when this tab is inactive; the select-mode
                // observer clears it.
                viewModel.setDeleting(true);
                if (viewModel.isActive()) {
                    List<Integer> checkedIds = adapter.getCheckedIds();
                    viewModel.deleteShortcuts(checkedIds);
                }
            });
            mainViewModel.getAddShortcutEvent().observe(getViewLifecycleOwner(), shouldAdd -> {
                if (viewModel.isActive() && getContext() != null && shouldAdd) {
                    // A new shortcut gets a name built from the template and is opened in the
                    // editor with id 0.
                    String name = viewModel.generateName(getString(R.string.onekey_rename_name_template));
                    EditOneInstructionActivity.start(getContext(), 0, name);
                }
            });
            // The jump target is consumed so it is read only once (-1 means none). The captured
            // copy is applied once, on the first data emission that contains it.
            finalJumpToShortcutId = mainViewModel.getJumpToOneId();
            mainViewModel.setJumpToOneId(-1);
        }
        //viewmodel自己的事件
        observe(viewModel.getSelectModeEvent(), isSelectMode -> {
            adapter.setSelectMode(isSelectMode, viewModel.isFromEdit());
            viewModel.setDeleting(false);
        });
        // A one-element array lets the lambda clear the captured id, since captured locals must be
        // effectively final. For example, if the jump id is 12 and the first list lacks it, the id
        // stays 12. A later list with id 12 at position 4 scrolls to 4 and sets the id to -1.
        long[] finalJumpToShortcutId1 = {finalJumpToShortcutId};
        observe(viewModel.getData(), list -> {
            LogUtils.d(TAG, " viewModel data changed finalJumpToShortcutId:" + finalJumpToShortcutId1[0]);
            adapter.setShortcuts(list);
            // The run state is reset after every data emission.
            ShortcutRunManager.getInstance().resetRunState();
            if (finalJumpToShortcutId1[0] >= 0) {
                //如果列表中有该shortcut，跳转至该位置，否则不做处理
                int position = adapter.getPositionById(finalJumpToShortcutId1[0]);
                if (position >= 0) {
                    finalJumpToShortcutId1[0] = -1;
                    if (binding.recyclerView.getLayoutManager() != null) {
                        binding.recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
            if (viewModel.isActive()) {
                // The edit menu is enabled only when there is at least one shortcut, and only from
                // the active tab.
                mainViewModel.setEditMenuEnabled(!list.isEmpty());
            }
        });
        ShortcutRunManager.getInstance().addRunStateListener(runStateListener);
    }

    /**
     * Sends checked and total counts to the main screen, such as 2 of 5, and only while this tab
     * is active.
     */
    final void refreshSelection() {
        if (!viewModel.isActive()) {
            return;
        }
        int selectedCount = adapter.getCheckedCount();
        int totalCount = adapter.getDataSize();
        mainViewModel.updateSelection(selectedCount, totalCount);
    }

    private void init() {
        // A two-column grid.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getContext(), 2);
        binding.recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration spaceItemDecoration = new SpaceItemDecoration(11);
        binding.recyclerView.addItemDecoration(spaceItemDecoration);
        adapter = new OneInstructionAdapter();
        binding.recyclerView.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new ItemDragCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(binding.recyclerView);
        // requireNonNull throws if the fragment is not attached at this point.
        mainViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(MainViewModel.class);
        adapter.setRefreshListener(new RefreshListener(this));
        adapter.setDataChangeListener(() -> {
            // Tapping the add tile does nothing but show a toast while a shortcut runs.
            if (ShortcutRunManager.getInstance().isRunning()) {
                ToastUtils.showToast(R.string.shortcut_runing);
            } else {
                AnalyticsUtils.trackEvent("event_click_addmore");
                AnalyticsUtils.trackPageView("event_open_pv_shortcuts");
                OneInstructionCenterActivity.start(getContext());
            }
        });
        adapter.setSelectionChangeListener(this::refreshSelection);
        observeViewModel();
    }

    public static OneInstructionFragment newInstance() {
        OneInstructionFragment fragment = new OneInstructionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_instruction;
    }

    @Override
    public void onResumeFragment() {
        LogUtils.d(TAG, "onResumeFragment");
        // This can be called before init has run, so the shared view model is fetched lazily. If
        // the adapter is still null, the edit menu is disabled.
        if (mainViewModel == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        }
        mainViewModel.setEditMenuEnabled(adapter != null && adapter.getDataSize() > 0);
    }

    @NonNull
    @Override
    protected Class<OneInstructionViewModel> getViewModelClass() {
        return OneInstructionViewModel.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtils.d(TAG, "onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ShortcutRunManager is released when the fragment is destroyed, and reset in onResume and
        // onStop.
        ShortcutRunManager.getInstance().release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d(TAG, "onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume ... ");
        ShortcutRunManager.getInstance().reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop ... ");
        ShortcutRunManager.getInstance().reset();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated " + savedInstanceState);
        // When restored from saved state, the data is refreshed before init wires the observers.
        if (savedInstanceState != null) {
            LogUtils.d(TAG, "savedInstanceState != null refreshData");
            viewModel.refreshData();
        }
        init();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.d(TAG, "onViewStateRestored " + savedInstanceState);
        // After recreation, the fragment registers itself with MainActivity again as page 0.
        if (savedInstanceState != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((MainActivity) activity).addPageFragment(0, this);
            }
        }
    }

    final void onShortcutClicked(Shortcut shortcut) {
        if (ShortcutRunManager.getInstance().isRunning()) {
            ToastUtils.showToast(R.string.shortcut_runing);
            return;
        }
        // Ignore clicks within 500 ms of the previous one.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500L) {
            lastClickTime = System.currentTimeMillis();
            // The flag is read before the check, which finishes asynchronously.
            boolean unused = shortcut.unused;
            // When the check passes, the running state is set before the shortcut runs, so the
            // isRunning guards block further taps. When it fails, the config screen opens with the
            // saved flag.
            viewModel.checkShortcutConfig(shortcut).observe(getViewLifecycleOwner(), canRun -> {
                if (canRun) {
                    ShortcutRunManager.getInstance().setRunningState(true);
                    ShortcutExecutor.getInstance(BaseApplication.getContext()).runShortcut(shortcut.id);
                } else {
                    OneInstructionConfigActivity.start(getContext(), shortcut, unused);
                }
            });
            // The page view is tracked for every click that passes the 500 ms check, whatever the
            // configuration result.
            AnalyticsUtils.trackPageView("event_open_pv_shortcuts");
        }
    }
}
