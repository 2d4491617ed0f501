/*
 * Shows the automatic shortcut list as page 1 of the main pager. It wires an
 * AutoInstructionAdapter to AutoInstructionViewModel and to the activity-scoped MainViewModel.
 * List data drives the rows and the empty state. Edit mode, select-all, delete and add events from
 * MainViewModel act only while this page is current. Switch changes are persisted through
 * setAutoOpenState, and a turn-on that needs confirmation shows a dialog whose wording depends on
 * the shortcut's tasks. A pending auto-open shortcut from the view model is confirmed or announced
 * only once.
 */
package com.coloros.shortcuts.modules.autoinstruction;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import color.support.v7.app.AlertDialog;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.databinding.FragmentAutoInstructionBinding;
import com.coloros.shortcuts.framework.support.SupportServiceManager;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.entity.ShortcutTask;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.editauto.EditAutoInstructionActivity;
import com.coloros.shortcuts.modules.base.ItemDragCallback;
import com.coloros.shortcuts.modules.main.BaseViewPagerFragment;
import com.coloros.shortcuts.modules.main.FragmentCallback;
import com.coloros.shortcuts.modules.main.MainActivity;
import com.coloros.shortcuts.modules.main.MainViewModel;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.AutoShortcutHelper;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;

import java.util.Objects;

/**
 * 自动执行fragment.
 */
public class AutoInstructionFragment extends BaseViewPagerFragment<AutoInstructionViewModel,
        FragmentAutoInstructionBinding> implements FragmentCallback,
        SupportServiceManager.OnSupportChangedListener {
    /**
     * Shared with the hosting activity; it is created in initView, or in onResumeFragment if that
     * runs first.
     */
    MainViewModel mainViewModel;
    private AutoInstructionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_instruction;
    }

    @Override
    @NonNull
    protected Class<AutoInstructionViewModel> getViewModelClass() {
        return AutoInstructionViewModel.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtils.d("AutoInstructionFragment", "onAttach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removal pairs with addListener in onViewCreated, so updates stop once the view is
        // gone.
        SupportServiceManager.getInstance().removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d("AutoInstructionFragment", "onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded on every start, picking up edits made in the editor activity.
        mViewModel.refreshData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d("AutoInstructionFragment", "onViewCreated " + savedInstanceState);
        SupportServiceManager.getInstance().addListener(this);
        // initView must run before observeViewModel, because the observers use adapter and
        // mainViewModel.
        initView();
        observeViewModel();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.d("AutoInstructionFragment", "onViewStateRestored " + savedInstanceState);
        // 从保存状态恢复时重新添加到MainActivity
        if (savedInstanceState != null) {
            FragmentActivity activity = getActivity();
            // After a restore the fragment registers itself with MainActivity again at index 1,
            // the same index the current-tab observer treats as this page.
            if (activity != null) {
                ((MainActivity) activity).addPageFragment(1, this);
            }
        }
    }

    private void observeViewModel() {
        observe(mViewModel.getAutoOpenShortcut(), shortcut -> {
            // The handled flag makes the dialog or toast happen once, even if the LiveData
            // redelivers its value after the view is recreated.
            if (mViewModel.isAutoOpenHandled()) {
                return;
            }
            LogUtils.d("AutoInstructionFragment", "shortcut = " + shortcut);
            // Cases traced: if confirmation is needed and the shortcut is on, a dialog appears;
            // its positive button toasts and applies auto-open, and its negative button disables
            // the shortcut. If the shortcut is on without needing confirmation, the toast and
            // auto-open happen directly. If it is off, nothing happens, but it is still marked
            // handled.
            if (AutoShortcutHelper.needsAutoOpenConfirm(shortcut) && shortcut.getAutoOpenState()) {
                showAutoOpenDialog(shortcut, (dialog, which) -> {
                    showAutoOpenToast(shortcut);
                    mViewModel.handleAutoOpen(shortcut);
                }, (dialog, which) -> disableShortcut(shortcut));
            } else if (shortcut.getAutoOpenState() && !AutoShortcutHelper.needsAutoOpenConfirm(shortcut)) {
                showAutoOpenToast(shortcut);
                mViewModel.handleAutoOpen(shortcut);
            }
            mViewModel.setAutoOpenHandled(true);
        });

        observe(mViewModel.getData(), shortcuts -> {
            adapter.setShortcuts(shortcuts);
            if (shortcuts.isEmpty()) {
                mBinding.contentLayout.setVisibility(View.GONE);
                mBinding.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                mBinding.contentLayout.setVisibility(View.VISIBLE);
                mBinding.emptyLayout.setVisibility(View.GONE);
            }
            // Only the visible page may enable the shared edit menu, and only when it has items.
            if (mViewModel.isCurrentPage()) {
                mainViewModel.setEditMenuEnabled(!shortcuts.isEmpty());
            }
        });
        // The adapter's select mode follows the view model's edit mode, which is fed from
        // MainViewModel below.
        observe(mViewModel.getEditMode(),
                editable -> adapter.setSelectMode(
                        editable, false));

        if (getActivity() == null) {
            return;
        }
        // 编辑接收
        mainViewModel.getEditMode().observe(getViewLifecycleOwner(), isEditMode ->
                mViewModel.setEditMode(isEditMode));
        // 全选事件改变
        mainViewModel.getSelectAllEvent().observe(getViewLifecycleOwner(), isSelectAll -> {
            if (mViewModel.isCurrentPage()) {
                adapter.setAllChecked(isSelectAll);
                refreshSelectedCount();
            }
        });
        // 当前Fragment选中
        mainViewModel.getCurrentTab().observe(getViewLifecycleOwner(),
                appBarIndex -> mViewModel.setCurrentPage(appBarIndex == 1));
        // 删除事件改变
        mainViewModel.getDeleteEvent().observe(getViewLifecycleOwner(), empty -> {
            if (mViewModel.isCurrentPage()) {
                // 删除选中项
                mViewModel.deleteShortcuts(adapter.getCheckedIds());
            }
        });
        // 添加事件改变
        mainViewModel.getAddShortcutEvent().observe(getViewLifecycleOwner(), shouldAdd -> {
            // A false add event is ignored, as is any event while the page is not current or is
            // detached.
            if (mViewModel.isCurrentPage() && getContext() != null && shouldAdd) {
                // 烟花统计，点击了添加策略按钮
                AnalyticsUtils.onEvent("event_click_built_autoshortcut");
                // A default name is generated from the template; id 0 with "from_new" asks the
                // editor to create a new shortcut.
                String name = mViewModel.generateName(getString(R.string.auto_rename_name_template));
                EditAutoInstructionActivity.start(getContext(),
                        0, "from_new", name, true);
            }
        });
    }

    final void refreshSelectedCount() {
        // Counts are reported only for the current page, so a hidden page cannot overwrite the
        // selection bar.
        if (!mViewModel.isCurrentPage()) {
            return;
        }
        int selectCount = adapter.getCheckedCount();
        int totalCount = adapter.getDataSize();
        // 更新选中数量
        mainViewModel.updateSelection(selectCount, totalCount);
    }

    private void initView() {
        // requireNonNull throws if the fragment is not attached to an activity.
        mainViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity()))
                .get(MainViewModel.class);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AutoInstructionAdapter();
        // Every switch state reported by the adapter is persisted through the view model.
        adapter.setOnItemCheckedListener((button, isChecked, shortcut) ->
                mViewModel.setAutoOpenState(shortcut, isChecked));
        adapter.setDataChangeListener((shortcut, positiveListener, negativeListener) ->
                showAutoOpenDialog(shortcut, positiveListener, negativeListener));
        // Attaching the drag callback enables reordering rows by drag.
        ItemDragCallback callback = new ItemDragCallback(adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(mBinding.recyclerView);
        adapter.setSelectionChangeListener(this::refreshSelectedCount);
        // 设置点击事件监听
        adapter.setOnItemClickListener(new ItemEventListener(this));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.addButton.setOnClickListener(v -> {
            // 烟花统计，点击了添加策略按钮
            AnalyticsUtils.onEvent("event_click_built_autoshortcut");
            String name = mViewModel.generateName(getString(R.string.auto_rename_name_template));
            EditAutoInstructionActivity.start(getContext(), 0, "from_new", name, true);
        });
    }

    /**
     * 创建fragment.
     *
     * @return AutoInstructionFragment
     */
    public static AutoInstructionFragment newInstance() {
        AutoInstructionFragment fragment = new AutoInstructionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onShortcutUpdate() {
        LogUtils.d("AutoInstructionFragment", "onShortcutUpdate");
        mViewModel.refreshData();
    }

    @Override
    public void onResumeFragment() {
        LogUtils.d("AutoInstructionFragment", "onResumeFragment");
        // This may run before onViewCreated, so the view model is fetched here; with no adapter
        // yet, the edit menu is disabled.
        if (mainViewModel == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        }
        mainViewModel.setEditMenuEnabled(
                adapter != null && adapter.getDataSize() > 0);
    }

    private void showAutoOpenToast(Shortcut shortcut) {
        // The shortcut's display name is formatted into the auto-open toast template.
        String tips = String.format(ResourceUtils.getString(R.string.auto_open_toast),
                shortcut.getRealName());
        Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * 自动化列表开关确认弹框.
     */
    private void showAutoOpenDialog(final Shortcut shortcut,
                                    DialogInterface.OnClickListener listener,
                                    DialogInterface.OnClickListener cancelListener) {
        boolean muteRing = false;
        boolean muteNotify = false;
        // Every task is scanned; spec 21001 at zero selects the mute-ring text and spec 21004 at
        // zero the mute-media text, and the ring text wins when both match.
        for (ShortcutTask shortcutTask : shortcut.getTasks()) {
            if (shortcutTask.specId == 21001 && isSeekBarZero(shortcutTask,
                    21001)) {
                muteRing = true;
            }
            if (shortcutTask.specId == 21004 && isSeekBarZero(shortcutTask,
                    21004)) {
                muteNotify = true;
            }
        }
        int title = R.string.ring_effect_text;
        int message = R.string.auto_ring_alert_text;
        if (muteRing) {
            title = R.string.mute_ring_alert_title;
            message = R.string.mute_ring_alert_text;
        } else if (muteNotify) {
            title = R.string.mute_media_alert_title;
            message = R.string.mute_media_alert_text;
        }
        final Activity activity = getActivity();
        // If the activity is gone or finishing, no dialog appears and neither listener runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.continue_text, listener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Only the first seek-bar value counts, traced: a non-seek-bar value followed by a seek bar at
     * 0 gives true, while seek bars at 30 then 0 give false; a null list or a different spec id
     * gives false.
     */
    private boolean isSeekBarZero(ShortcutTask shortcutTask, int specId) {
        boolean isMuteRing = false;
        if (shortcutTask.specId == specId) {
            if (shortcutTask.configSettingValues != null) {
                // 只看第一个进度条配置
                for (ConfigSettingValue configSettingValue : shortcutTask.configSettingValues) {
                    if (configSettingValue instanceof ConfigSettingValue.SeekBarValue) {
                        if (((ConfigSettingValue.SeekBarValue) configSettingValue).getProgress() == 0) {
                            isMuteRing = true;
                        }
                        break;
                    }
                }
            }
        }
        return isMuteRing;

    }

    private void disableShortcut(Shortcut shortcut) {
        mViewModel.disableShortcut(shortcut);
    }
}
