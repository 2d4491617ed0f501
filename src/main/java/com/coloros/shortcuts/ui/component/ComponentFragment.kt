/*
 * Shows a grid of selectable components (task or trigger items, chosen by the "type" argument)
 * inside a parent panel, and opens the chosen item's editor once permissions are settled. initData
 * reads the arguments, builds the adapter and RecyclerView, seeds and loads the view model's item
 * list, then starts observing. A click posts an action to the view model; its observer requests
 * permissions and hands the model to ComponentViewManager. That manager calls back onSelect, which
 * clears the action and dismisses the parent BasePanelFragment. Layout refreshes recompute the
 * grid span and queue a dialog re-show, which onDestroyView cancels along with every manager
 * dialog.
 */
package com.coloros.shortcuts.ui.component

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.ShortcutConstants
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import configui.ConfigSettingUiModel
import com.coloros.shortcuts.databinding.ActivityChooseTriggerTaskBinding
import app.pager.ItemBinder
import permission.PermissionCallback
import permission.UseRegisterServiceController

/**
 * @Detail: 选择条件/动作
 */
class ComponentFragment : BasePermissionFragment<ChooseTriggerTaskViewModel, ActivityChooseTriggerTaskBinding>(),
    ComponentViewManager.SelectListener, ItemBinder {

    /**
     * Assigned in initData; the span lookup, the decoration and the observers all call into it, so
     * initData must create it before setupRecyclerView and observeData run.
     */
    private lateinit var adapter: ComponentAdapter
    /**
     * Re-show task queued by refreshLayout and not yet run, kept so a later refreshLayout or
     * onDestroyView can remove it from the root view's queue.
     */
    private var pendingRunnable: Runnable? = null

    private var layoutManager: GridLayoutManager? = null
    private var taskType: String? = null

    companion object {
        private const val TAG = "ComponentFragment"
        /**
         * Held in the companion object, so every instance shares it; it keeps the "key_from"
         * argument of whichever fragment last ran initData, even after that fragment is gone.
         */
        private var keyFrom: String? = null
        fun getKeyFrom(): String? {
            return keyFrom
        }

    }

    private fun setupLayoutManager() {
        // The span count is three times the ratio, e.g. a ratio of 2 gives 6 spans; items of view
        // type 1 take the full width, and all others take one span.
        val spanCount = getSpanCountRatio() * 3
        // With no context, layoutManager stays null, the lookup assignment is skipped, and the
        // RecyclerView is given a null layout manager.
        context?.let {
            layoutManager = GridLayoutManager(it, spanCount)
        }
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == 1) {
                    spanCount
                } else {
                    1
                }
            }
        }
        dataBinding.recyclerView.layoutManager = layoutManager
    }

    private fun observeData() {
        // Each emitted list replaces the adapter data and redraws every row.
        observeLiveData(viewModel.getItems(), Observer { data ->
            LogUtils.logDebug(TAG, "initObserver: data.size=${data.size}")
            adapter.setData(data)
            adapter.notifyDataSetChanged()
        })
        // Both permission callbacks reset the action to null, which the model?.let skips, so a
        // re-delivered value does not open the editor again.
        observeLiveData(viewModel.action, Observer { model ->
            LogUtils.logDebug(TAG, "initObserver: component=${model?.configSetting?.getTitle()}")
            model?.let { uiModel ->
                val permissions = uiModel.shortcutPermissions
                val target = uiModel.target
                if (target is ShortcutTask) {
                    // Items with specId 24006 or 24001 also request fine and coarse location on
                    // top of the model's own permissions.
                    if (target.specId == 24006 || target.specId == 24001) {
                        permissions.addAll(
                            listOf(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"
                            )
                        )
                    }
                }
                (activity as? BasePermissionActivity<*, *>)?.requestPermission(permissions, uiModel.registerAppPermissions,
                    object : PermissionCallback {
                        // The editor opens whenever the fragment still has an activity;
                        // isPermissionGrant is not checked.
                        override fun onResult(isPermissionGrant: Boolean) {
                            LogUtils.logDebug(TAG, "requestPermission: onPermissionGrant")
                            activity?.let {
                                ComponentViewManager.getInstance().show2(it, uiModel)
                            }
                            viewModel.updateAction(null)
                        }

                        // On cancel, only the pending action is cleared and no editor opens.
                        override fun onCancel() {
                            LogUtils.logDebug(TAG, "requestPermission: onPermissionDeny")
                            viewModel.updateAction(null)
                        }

                    }, uiModel.privacyDialogType)
            }
        })
    }

    /**
     * If the parent is not a BasePanelFragment, only the action is cleared.
     */
    private fun dismiss() {
        LogUtils.logDebug(TAG, "onComponentSelected dismiss")
        viewModel.updateAction(null)
        val parent = parentFragment
        if (parent is BasePanelFragment) {
            parent.dismiss()
        }
    }

    /**
     * The item decoration is added only when a context is available.
     */
    private fun setupRecyclerView() {
        setupLayoutManager()
        dataBinding.recyclerView.adapter = adapter
        context?.let {
            dataBinding.recyclerView.addItemDecoration(ComponentItemDecoration(it, adapter))
        }
    }

    override fun refreshLayout() {
        super.refreshLayout()
        // 修改layoutManager, 实现横竖线切换下SpanSize与SpanCount的自适应;
        layoutManager?.let {
            val spanCount = getSpanCountRatio() * 3
            it.spanCount = spanCount
            // The lookup is replaced as well, because the old one captured the previous span count
            // in its closure.
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == 1) {
                        spanCount
                    } else {
                        1
                    }
                }
            }
        }
        val limitRect = dataBinding.root
        // Any re-show still queued is removed first, so several refreshes in a row lead to a
        // single reShowDialog.
        pendingRunnable?.let {
            limitRect.removeCallbacks(it)
        }
        val runnable = Runnable {
            pendingRunnable = null
            // 异步调用时,Activity需要处于存活
            activity?.let {
                if (!it.isFinishing && !it.isDestroyed) {
                    ComponentViewManager.getInstance().reShowDialog()
                }
            }
        }
        pendingRunnable = runnable
        // Posted to the root view, so it runs on a later main-thread turn rather than during the
        // refresh.
        limitRect.post(runnable)
    }

    override fun refreshPadding() {
        super.refreshPadding()
        // Asks the RecyclerView to recompute every item decoration's offsets after the padding
        // change.
        ThreadUtils.postToMainThread {
            dataBinding.recyclerView.invalidateItemDecorations()
        }
    }

    override fun onSelect() {
        LogUtils.logDebug(TAG, "onComponentSelected")
        // Ignored once the fragment is being removed or is detached.
        if (!isRemoving && !isDetached) {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return LayoutResources.activity_choose_trigger_task
    }

    override fun getViewModelClass(): Class<ChooseTriggerTaskViewModel> {
        return ChooseTriggerTaskViewModel::class.java
    }

    override fun onItemClick(uiModel: ConfigSettingUiModel<*>, itemView: View) {
        // In "one_instruction" mode, items whose specId is outside the primary code group post the
        // action directly. Every other click goes through registerServiceListener first, and the
        // action is posted from its callback whatever isSuccess is.
        if (TextUtils.equals(taskType, "one_instruction") && !ShortcutConstants.CodeGroups.primaryCodes.contains(uiModel.specId)) {
            viewModel.postAction(uiModel, itemView)
        } else {
            registerServiceListener(object : UseRegisterServiceController.ResultListener {
                override fun onResult(isSuccess: Boolean) {
                    viewModel.postAction(uiModel, itemView)
                }

            })
        }
    }


    override fun onDestroyView() {
        // The queued re-show is removed before the view goes away. The select listener is then
        // unregistered and every manager dialog is dismissed, so none outlives this view.
        pendingRunnable?.let {
            dataBinding.root.removeCallbacks(it)
        }
        pendingRunnable = null
        super.onDestroyView()
        LogUtils.logDebug(TAG, "onDestroyView")
        ComponentViewManager.getInstance().removeSelectListener(this)
        ComponentViewManager.getInstance().dismissAll()
    }

    override fun initData() {
        val args = arguments
        LogUtils.logDebug(TAG, "initData")
        val type = args?.getString("type")
        // Stored in the shared companion field that getKeyFrom returns.
        keyFrom = args?.getString("key_from")
        // Null and empty lists both reach loadData as null.
        val ids = args?.getIntegerArrayList("key_mutex")
        val isTask = TextUtils.equals(type, "task")
        taskType = args?.getString("task_type")
        // isTask picks task or trigger items and the toolbar text; isAutoTask is only passed on to
        // loadData.
        val isAutoTask = TextUtils.equals(taskType, "auto_task")
        adapter = ComponentAdapter(isTask)
        adapter.setCallback(this)
        val parent = parentFragment
        if (parent is BasePanelFragment) {
            // The title is set only when the parent is a BasePanelFragment whose toolbar is
            // non-null.
            parent.toolbar?.let {
                val title = if (isTask) {
                    context?.getString(StringResources.edit_auto_task_tip)
                } else {
                    context?.getString(StringResources.edit_auto_trigger_tip)
                }
                it.title = title
            }
        }

        setupRecyclerView()

        // 确保第一次设置值以触发 observe
        viewModel.getItems().value = emptyList()
        if (ids.isNullOrEmpty()) {
            viewModel.loadData(isTask, isAutoTask, null)
        } else {
            viewModel.loadData(isTask, isAutoTask, ids)
        }
        // Observers attach after loading starts; on attach, LiveData delivers whatever value it
        // then holds, either the empty seed or the loaded list.
        observeData()
        // Registered last, and removed again in onDestroyView.
        ComponentViewManager.getInstance().setSelectListener(this)
    }
}
