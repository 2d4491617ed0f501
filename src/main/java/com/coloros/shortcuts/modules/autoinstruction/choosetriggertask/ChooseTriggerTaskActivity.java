/*
 * Screen for picking a trigger or a task from a grid grouped by category. The static starters put
 * the mode, source page, excluded ids and task list kind into the intent. onCreate reads those
 * extras back, builds a three-column grid with its adapter, and asks the view model to load items.
 * It then observes the loaded list and redraws the whole adapter on each emission. fromPage is
 * kept so row click handlers can read it for analytics.
 */
package com.coloros.shortcuts.modules.autoinstruction.choosetriggertask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.databinding.ActivityChooseTriggerTaskBinding;
import com.coloros.shortcuts.modules.base.BaseDragActivity;
import com.coloros.shortcuts.utils.ActivityUtils;

import java.util.ArrayList;

public class ChooseTriggerTaskActivity extends
        BaseDragActivity<ChooseTriggerTaskViewModel, ActivityChooseTriggerTaskBinding> {

    /**
     * Receives the whole item list on each emission from the view model.
     */
    TargetSpecAdapter mAdapter;
    private String fromPage;

    public static void startForTask(Context context, ArrayList<Integer> mutexTaskIds, String fromPage) {
        // "one_instruction" is not "auto_task", so the full task spec list is loaded.
        startActivity(context, "task", mutexTaskIds, fromPage, "one_instruction");
    }

    public static void startForTrigger(Context context, ArrayList<Integer> mutexTriggerIds, String fromPage) {
        // The empty chooseFrom has no effect, because the view model ignores it in trigger mode.
        startActivity(context, "trigger", mutexTriggerIds, fromPage, "");
    }

    public static void startForAutoTask(Context context, ArrayList<Integer> mutexTaskIds, String fromPage) {
        // "auto_task" makes the view model query the auto-task spec list.
        startActivity(context, "task", mutexTaskIds, fromPage, "auto_task");
    }

    public String getFromPage() {
        // Read by the row click handlers in TargetSpecAdapter. It is null if the intent had no
        // key_from extra.
        return fromPage;
    }

    /**
     * 打开页面
     *
     * @param context     context
     * @param mutexIds    互斥id
     * @param fromPage    来源页面
     * @param type        任务或条件
     * @param chooseFrom  one_instruction 逐条指令
     *                    auto_task 自动任务
     */
    public static void startActivity(Context context, final String type, ArrayList<Integer> mutexIds,
                                     final String fromPage, final String chooseFrom) {
        // These extra keys must match the ones onCreate reads.
        Intent intent = new Intent(context, ChooseTriggerTaskActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key_from", fromPage);
        intent.putExtra("task_type", chooseFrom);
        intent.putIntegerArrayListExtra("key_mutex", mutexIds);
        ActivityUtils.startActivity(context, intent, true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_trigger_task;
    }

    @NonNull
    @Override
    protected Class<ChooseTriggerTaskViewModel> getViewModelClass() {
        return ChooseTriggerTaskViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 任务或条件
        String type = getIntent().getStringExtra("type");
        // 来源页面
        fromPage = getIntent().getStringExtra("key_from");
        ArrayList<Integer> mutexTaskIds = getIntent().getIntegerArrayListExtra("key_mutex");
        String chooseFrom = getIntent().getStringExtra("task_type");
        // TextUtils.equals handles null, so a missing type opens in trigger mode.
        boolean isTask = TextUtils.equals(type, "task");
        boolean isChooseAutoTask = TextUtils.equals(chooseFrom, "auto_task");
        initDragLayout(mBinding.recyclerView,
                isTask ? R.string.edit_auto_task_tip : R.string.edit_auto_trigger_tip);
        mBinding.toolbarLayout.toolbar.setIsTitleCenterStyle(true);
        // Three columns. ChooseSpanSizeLookup decides how many columns each row takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new ChooseSpanSizeLookup(this));
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mAdapter = new TargetSpecAdapter(isTask);
        mBinding.recyclerView.setAdapter(mAdapter);
        // An empty list is passed as null. Either way, no spec is filtered out.
        if (mutexTaskIds == null || mutexTaskIds.isEmpty()) {
            mViewModel.loadItems(isTask, isChooseAutoTask, null);
        } else {
            mViewModel.loadItems(isTask, isChooseAutoTask, mutexTaskIds);
        }
        // The adapter shows nothing until the first post, because getItemCount treats null data as
        // zero.
        observe(mViewModel.getData(), items -> {
            mAdapter.setData(items);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the toolbar itself, not into the Menu passed in.
        mBinding.toolbarLayout.toolbar.inflateMenu(R.menu.menu_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel closes the screen. The super call still runs for every item.
        if (item.getItemId() == R.id.cancel) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
