/*
 * Shows a shortcut's details as a panel list and lets the user add the shortcut, either to the
 * launcher as a manual (type 1) shortcut or through the view model's add-to-desktop flow.
 * onViewCreated builds the list adapter, initData fills it from the view model's item builders and
 * registers the fragment on the default EventBus, and initButtons wires the bottom buttons
 * according to the shortcut type. Tapping a task or trigger row builds a config UI model on a
 * background thread. Back on the main thread, the code may first register a service, then records
 * the row and positions with ComponentViewManager and requests permissions before showing the
 * config. ShortcutTask and ShortcutTrigger events from the bus copy their values into the matching
 * spec of shortcutModel and rebuild the whole list.
 */
package com.coloros.shortcuts.ui.discovery.detail

import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.COUIPanelPreferenceLinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import app.AppContext
import app.ShortcutConstants
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.SpecModel
import com.coloros.shortcuts.helper.AppHelper
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.discovery.model.AutoTriggerModel
import com.coloros.shortcuts.ui.discovery.model.TaskModel
import com.coloros.shortcuts.ui.discovery.viewholder.AutoTriggerViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.TaskViewHolder
import com.garberex.appcompat.button.SingleButtonWrap
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import configui.ConfigSettingUiModel
import configui.TaskConfigUiModel
import configui.TriggerConfigUiModel
import app.binding.ButtonListBinding
import data.json.ConfigSettingValueJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.PermissionCallback
import permission.UseRegisterServiceController

/**
 * The primary constructor takes the shortcut to show, and the no-argument constructor supplies an
 * empty ShortcutModel. Android recreates fragments through the no-argument constructor, so a
 * recreated instance starts from that empty model.
 */
class ShortcutDetailsFragment(
    shortcutModel: ShortcutModel
) : BaseViewModelFragment<ShortcutDetailsViewModel, ButtonListBinding>(),
        TaskViewHolder.TaskClickListener,
        AutoTriggerViewHolder.OnTriggerClickListener {

    /**
     * The event handlers change this model's specs in place, and every list rebuild reads it
     * again, so it is the single source for what the rows show.
     */
    var shortcutModel: ShortcutModel = shortcutModel
        private set

    private var adapter: MultiTypeAdapter? = null

    // 大按钮封装
    private var largeButtonWrap: SingleButtonWrap? = null

    constructor() : this(ShortcutModel())

    override fun getLayoutId(): Int {
        return R.layout.fragment_onekey_shortcut_details
    }

    override fun getViewModelClass(): Class<ShortcutDetailsViewModel> {
        return ShortcutDetailsViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils2.d(TAG, "onViewCreated")

        val context = view.context
        // The factory receives this fragment as both row listeners, so task taps arrive in
        // onTaskClick and trigger taps in onClick2. Rows are editable only when the model's canSet
        // is true.
        val viewHolderFactory = DetailViewHolderFactory().apply {
            setTaskClickListener(this@ShortcutDetailsFragment)
            setTriggerClickListener(this@ShortcutDetailsFragment)
            setEditMode(shortcutModel.canSet)
        }
        adapter = MultiTypeAdapter(context, viewHolderFactory, 10)

        dataBinding.apply {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = COUIPanelPreferenceLinearLayoutManager(getContext())
            // Turns off forced dark rendering for the list.
            COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
            recyclerView.addItemDecoration(COUIRecyclerView.b_2(requireActivity()))
        }

        // initData must run after the adapter is assigned, because it appends through a safe call
        // on adapter; if the order were swapped, the first items would be silently dropped.
        initData()
        initButtons()

        // Whether the list can scroll depends on both its contents and its size, so the divider is
        // re-checked after every layout pass.
        dataBinding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateScrollButtonVisibility()
        }
    }

    private fun updateScrollButtonVisibility() {
        dataBinding.recyclerView.apply {
            // The divider is shown only when the list can scroll in either direction. For example,
            // a short list that fits on screen gets INVISIBLE, which hides the divider but keeps
            // its space in the layout.
            dataBinding.dividerView.visibility = if (canScroll()) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * 检测列表是否可以纵向滚动
     */
    fun RecyclerView.canScroll(): Boolean {
        // A direction of 1 tests scrolling down and -1 tests scrolling up.
        return canScrollVertically(1) || canScrollVertically(-1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the button wrapper and leaves the bus. Unregistering is guarded so it runs only
        // when initData actually registered this fragment.
        largeButtonWrap?.release()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 配置动态变更，更新大按钮状态
        largeButtonWrap?.onConfigurationChanged(newConfig)
    }

    private fun initButtons() {
        // The wrapper is created before the type branch, so onConfigurationChanged can forward to
        // it whichever layout is shown.
        largeButtonWrap = SingleButtonWrap(dataBinding.actionButton, 0)

        // Type 1 starts with the two-button layout and hides the single large button container.
        // Any other type takes the else branch and shows only the large button.
        if (shortcutModel.type == 1) { // 手动
            dataBinding.moreLayoutBinding.rootLayout.visibility = View.VISIBLE
            dataBinding.container.visibility = View.GONE

            // Fast repeated taps are ignored, and an accepted tap goes through the same add path
            // as the large button.
            dataBinding.moreLayoutBinding.secondButton.setOnClickListener {
                if (!ClickUtils.isFastClick(it)) {
                    onAddClick()
                }
            }
            dataBinding.moreLayoutBinding.firstButton.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                // The card-limit check runs on the IO dispatcher. A null result ends the coroutine
                // silently, false continues with addToLauncher, and true shows the over-limit
                // toast instead.
                ShortcutsScope.launch(Dispatchers.IO) {
                    val isOverLimit = AddShortcutHelper.checkOneCardOverLimit() ?: return@launch
                    if (!isOverLimit) {
                        addToLauncher()
                    } else {
                        ToastUtils.showToastResource(R.string.more_than_five_message)
                    }
                }
            }

            // When the check reports no existing one-key shortcut, the two buttons are swapped for
            // the single large button labelled for adding a one-key shortcut.
            PreloadUtils.checkOnekeyShortcut { hasOnekeyShortcut ->
                if (!hasOnekeyShortcut) {
                    dataBinding.moreLayoutBinding.rootLayout.visibility = View.GONE
                    dataBinding.container.visibility = View.VISIBLE
                    // An empty click listener makes the container clickable, so taps on it are
                    // consumed rather than passed to the views behind it.
                    dataBinding.container.setOnClickListener { /* do nothing */ }
                    dataBinding.actionButton.text = getString(R.string.add_onekey_shortcut)
                    dataBinding.actionButton.contentDescription = getString(R.string.add_onekey_shortcut)
                    dataBinding.actionButton.setOnClickListener {
                        if (!ClickUtils.isFastClick(it)) {
                            onAddClick()
                        }
                    }
                }
            }

            // The observer acts only when the state index reaches 2. It then goes home and sets
            // the index back to 0 on the same object. Because the value is mutated in place rather
            // than set again, observers are not notified a second time.
            observeLiveData(viewModel.addToDesktopLiveData) { configState ->

                // 添加到桌面完成后回到桌面，并重置状态
                fun resetAddToDesktopLiveData() {
                    if (configState.index == 2) {
                        SysUtils.goToHome()
                        viewModel.addToDesktopLiveData.value?.apply {
                            index = 0
                        }
                    }
                }

                resetAddToDesktopLiveData()
            }
        } else { // 自动
            // Automatic shortcuts always use the single large button with the auto-add label.
            dataBinding.moreLayoutBinding.rootLayout.visibility = View.GONE
            dataBinding.container.visibility = View.VISIBLE
            dataBinding.container.setOnClickListener { }
            dataBinding.actionButton.text = getString(R.string.add_auto_shortcut)
            dataBinding.actionButton.contentDescription = getString(R.string.add_auto_shortcut)
        }
        // This listener is set for both types. For type 1, whichever of this one and the one from
        // the preload callback is set last stays in place, and both run onAddClick behind the
        // fast-click guard.
        dataBinding.actionButton.setOnClickListener {
            if (!ClickUtils.isFastClick(it)) {
                onAddClick()
            }
        }
    }

    /**
     * For a shortcut opened from a web view, the availability result is handled first: 1 notifies
     * the scene service with the name (empty when null), 2 shows a toast, 3 only logs, and any
     * other value does nothing. The add then continues in every case. Shortcuts with a whitelisted
     * spec register the service first, and addShortcut runs from the callback whether or not
     * registration succeeded.
     */
    private fun onAddClick() {
        if (shortcutModel.isFromWebView) {
            val availability = shortcutModel.checkAvailability(AppContext.context)
            when (availability) {
                1 -> {
                    val shortcutName = shortcutModel.name
                    AppHelper.notifySceneService(shortcutName.orEmpty())
                }

                2 -> {
                    val msg = baseContext.getString(R.string.support_not_enable_2)
                    ToastUtils.showToastMessage(msg)
                }

                3 -> {
                    LogUtils2.d(TAG, "BREENO_NOT_ENABLE")
                }
            }
        }
        if (shortcutModel.hasWhitelistedSpec()) {
            registerServiceListener(object : UseRegisterServiceController.ResultListener {
                override fun onResult(isRegisterSucc: Boolean) {
                    addShortcut()
                }
            })
        } else {
            addShortcut()
        }
    }

    companion object {
        private const val TAG = "ShortcutDetailsFragment"
    }

    /**
     * Chooses the one-key item builder for type one and the auto builder otherwise. The
     * registration guard keeps a repeated call from registering the fragment on the bus twice.
     */
    override fun initData() {
        viewModel.setShortcutModel(shortcutModel)
        val config = if (shortcutModel.isTypeOne()) {
            viewModel.buildOneKeyItems()
        } else {
            viewModel.buildAutoShortcutItems()
        }
        adapter?.apply {
            appendData(config)
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs on the main thread. It updates the first task spec whose id equals the event's specId.
     * When none matches, nothing changes, but the list is still rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setShortcutTask(task: ShortcutTask) {
        LogUtils2.d(TAG, "setShortcutTask")

        val taskSpecModel: SpecModel? = shortcutModel.getTaskSpecs()
            .firstOrNull { specModel -> specModel.id == task.specId }
        taskSpecModel?.configSettingValueObj = task.configSettingValues
        taskSpecModel?.description = task.componentDesc

        refreshAdapter()
    }

    /**
     * Mirrors setShortcutTask for triggers, matching on the trigger specs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setShortcutTrigger(trigger: ShortcutTrigger) {
        LogUtils2.d(TAG, "setShortcutTrigger")

        val specModel: SpecModel? = shortcutModel.getTriggerSpecs()
            .firstOrNull { specModel -> specModel.id == trigger.specId }
        specModel?.configSettingValueObj = trigger.configSettingValue
        specModel?.description = trigger.getComponentDesc()

        refreshAdapter()
    }

    /**
     * Rebuilds the list from scratch. The special-item counters are reset before appending so
     * values from the previous fill do not carry over, and notifyDataSetChanged is used because
     * every row is replaced.
     */
    private fun refreshAdapter() {
        viewModel.setShortcutModel(shortcutModel)
        val config = if (shortcutModel.isTypeOne()) {
            viewModel.buildOneKeyItems()
        } else {
            viewModel.buildAutoShortcutItems()
        }
        adapter?.apply {
            clearDataList()

            specialItemCount = 0
            firstSpecialItemPosition = -1

            appendData(config)
            notifyDataSetChanged()
        }
    }

    /**
     * Building the config reads the task spec repository, so it runs in the background and hands
     * the result back to the main thread. If the row has no task, or no spec id matches, nothing
     * happens.
     */
    override fun onTaskClick(taskModel: TaskModel, itemView: View, pos1: Int, pos2: Int) {
        LogUtils2.d(TAG, "onItemClick taskModel")

        fun onTaskConfigReady(taskConfigUiModel: TaskConfigUiModel) {
            checkPermissionAndConfig(taskConfigUiModel, itemView, pos1, pos2, false)
        }

        fun addDetailActionOrConfig() {
            val shortcutTask: ShortcutTask? = taskModel.shortcutTask

            val taskSpecModel: SpecModel? = shortcutTask?.let { task ->
                shortcutModel.getTaskSpecs().firstOrNull { spec -> spec.id == task.specId }
            }
            val builder: TaskConfigUiModel? = taskSpecModel?.let {
                ShortcutTask().apply {
                    specId = it.id
                    // Prefers the already parsed values, which the event handlers may have
                    // updated, over parsing the stored JSON string again.
                    configSettingValues =
                            it.configSettingValueObj ?: ConfigSettingValueJson.fromJson(it.configSettingValue)
                    preConfigType = it.preConfigType
                    spec = TaskSpecRepo.getInstance().getTaskSpecById(it.id)
                }.let { TaskConfigUiModel(it) }
            }

            builder?.let { config ->
                ThreadUtils.runOnMainThread { onTaskConfigReady(config) }
            }
        }

        ThreadUtils.executeBackground { addDetailActionOrConfig() }
    }

    /**
     * Works the same way as onTaskClick but for triggers, and passes isTriggerType as true, so a
     * service is always registered first.
     */
    override fun onClick2(triggerModel: AutoTriggerModel, itemView: View, pos1: Int, pos2: Int) {
        LogUtils2.d(TAG, "onItemClick triggerModel")

        fun onTriggerConfigReady(triggerConfigUiModel: TriggerConfigUiModel) {
            checkPermissionAndConfig(triggerConfigUiModel, itemView, pos1, pos2, true)
        }

        fun addTriggerActionOrConfig() {
            val shortcutTrigger: ShortcutTrigger? = triggerModel.shortcutTrigger
            val triggerSpecModel: SpecModel? = shortcutTrigger?.let { trigger ->
                shortcutModel.getTriggerSpecs().firstOrNull { spec -> spec.id == trigger.specId }
            }
            val builder: TriggerConfigUiModel? = triggerSpecModel?.let {
                ShortcutTrigger().apply {
                    specId = it.id
                    configSettingValue =
                            it.configSettingValueObj ?: ConfigSettingValueJson.fromJson(it.configSettingValue)
                    preConfigType = it.preConfigType
                    spec = TriggerSpecRepository.getInstance().findById(it.id)
                }.let { TriggerConfigUiModel(it) }
            }

            builder?.let { config ->
                ThreadUtils.runOnMainThread { onTriggerConfigReady(config) }
            }
        }

        ThreadUtils.executeBackground { addTriggerActionOrConfig() }
    }

    /**
     * Both paths record the tapped row and the two positions with ComponentViewManager before
     * requesting permissions. The only difference is whether service registration comes first, and
     * its result is not checked.
     */
    private fun checkPermissionAndConfig(
        configSettingUiModel: ConfigSettingUiModel<*>, itemView: View, pos1: Int, pos2: Int,
        isTriggerType: Boolean,
    ) {

        fun showComponentDetailUi() {
            registerServiceListener(object : UseRegisterServiceController.ResultListener {
                override fun onResult(isRegisterSucc: Boolean) {
                    ComponentViewManager.instance.apply {
                        setAnchorView(itemView)
                        setPendingArgs(pos1, pos2)
                    }
                    requestPermissionsFor(configSettingUiModel)
                }
            })
        }

        // 触发器及部分规格需先注册服务
        val useRegisterService = (isTriggerType
                || ShortcutConstants.CodeGroups.primaryCodes.contains(configSettingUiModel.specId))

        if (useRegisterService) {
            showComponentDetailUi()
        } else {
            ComponentViewManager.instance.apply {
                setAnchorView(itemView)
                setPendingArgs(pos1, pos2)
            }
            requestPermissionsFor(configSettingUiModel)
        }
    }

    /**
     * The snack bar uses the manual-shortcut text with 1 for type one and the auto text with 2
     * otherwise, along with the type from the callback. It appears only when the host is a
     * BasePanelActivity.
     */
    private fun addShortcut() {
        fun showOneKeySnackBar(type: Int) {
            if (shortcutModel.isTypeOne()) {
                (baseContext as? BasePanelActivity<*, *>)?.showSnackBar(
                        R.string.had_add_manual_shortcut,
                        1,
                        type)
            } else {
                (baseContext as? BasePanelActivity<*, *>)?.showSnackBar(
                        R.string.had_add_auto_shortcut,
                        2,
                        type)
            }
        }

        // Runs on IO because it builds the shortcut again for the report. A LinkedHashMap keeps
        // insertion order, so the joined values always follow the order written here. A null
        // shortcut or server id yields the string "null" for id_from_server, because Kotlin's
        // toString on a nullable value gives "null".
        fun reportShortcutAddInfos() {
            ShortcutsScope.launch(Dispatchers.IO) {
                val data = LinkedHashMap<String, String>()
                data["from_type"] = StatisticsUtils.nullToEmpty(shortcutModel.fromType)
                data["from_title"] = StatisticsUtils.nullToEmpty(shortcutModel.fromTitle)
                data["type"] = shortcutModel.type.toString()
                val shortcut = AddShortcutHelper.buildShortcut(shortcutModel)
                data["triggers"] = StatisticsUtils.nullToEmpty(shortcut?.triggersInfoReport())
                data["actions"] = StatisticsUtils.nullToEmpty(shortcut?.tasksInfoReport())
                data["desc"] = ""
                data["preset"] = "1"
                data["operation"] = "0"
                data["id_from_server"] = shortcut?.idFromServer.toString()
                data["add_to"] = ""
                data["add_to_launcher_result"] = ""
                data["name"] = StatisticsUtils.nullToEmpty(shortcutModel.name)
                val param = HashMap<String, String>()
                param["param"] = StatisticsUtils.joinValues(data, "\$\$")
                StatisticsUtils.reportCommon("event_storeshortcut_add_infos", param)
            }
        }

        // onProgress is the step that reports statistics, shows the snack bar and closes the
        // panel. onResult only chooses between two toasts based on the boolean, and onCancel only
        // logs.
        viewModel.addToDesktop(baseContext, object : ActionCallback {
            override fun onResult(result: Boolean) {
                if (result) {
                    ToastUtils.showToastResource(R.string.add_shortcut_failure)
                } else {
                    ToastUtils.showToastResource(R.string.no_network)
                }
            }

            override fun onProgress(shortcutType: Int) {
                reportShortcutAddInfos()
                showOneKeySnackBar(shortcutType)
                dismiss()
            }

            override fun onCancel() {
                LogUtils2.d(TAG, "onCancel")
            }
        })
    }

    /**
     * Called from an IO coroutine. With no network it shows a toast and stops before doing
     * anything else. Without a context the add is skipped, but the panel still closes. Closing is
     * posted to the main dispatcher because it touches fragments.
     */
    private fun addToLauncher() {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.showToastResource(R.string.no_network)
            return
        }
        LogUtils2.d(TAG, "addToLauncher isFromWebView:" + shortcutModel.isFromWebView)
        if (shortcutModel.isFromWebView) {
            val availability = shortcutModel.checkAvailability(AppContext.context)
            when (availability) {
                1 -> {
                    val shortcutName = shortcutModel.name
                    AppHelper.notifySceneService(shortcutName.orEmpty())
                }

                2 -> {
                    val msg = baseContext.getString(R.string.support_not_enable_2)
                    ToastUtils.showToastMessage(msg)
                }

                3 -> {
                    LogUtils2.d(TAG, "BREENO_NOT_ENABLE")
                }
            }
        }
        context?.let {
            AddShortcutHelper.addToDesktop(shortcutModel, it, 2)
        }

        ShortcutsScope.launch(Dispatchers.Main) {
            dismiss()
        }
    }

    /**
     * Closes the enclosing panel only when the parent fragment is a BasePanelFragment; otherwise
     * it does nothing.
     */
    private fun dismiss() {
        (parentFragment as? BasePanelFragment)?.dismiss()
    }

    /**
     * For a task target whose spec id is one of the two listed, fine and coarse location are
     * appended to the model's own permission list before the request.
     */
    private fun requestPermissionsFor(configSettingUIModel: ConfigSettingUiModel<*>) {
        val shortcutPermissions: MutableList<String> = configSettingUIModel.shortcutPermissions
        val target = configSettingUIModel.target

        LogUtils2.d(TAG, "configSettingUIModel done")
        if (target is ShortcutTask && (target.specId == 24006 || target.specId == 24001)) {
            shortcutPermissions.apply {
                add(Manifest.permission.ACCESS_FINE_LOCATION)
                add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }

        // Only a BasePermissionActivity host can request permissions. With any other host nothing
        // is requested, and the anchor and positions stay as they were set.
        val permissionActivity = getHostActivity() as? BasePermissionActivity<*, *>
        permissionActivity?.requestPermission(
            shortcutPermissions,
            null,
            object : PermissionCallback {
                // Runs the same path whatever isGranted holds: it refreshes the rows and shows the
                // config for this model.
                override fun onResult(isGranted: Boolean) {
                    LogUtils2.d(TAG, "requestPermission: onPermissionGrant")
                    adapter?.notifyDataSetChanged()
                    ComponentViewManager.instance.show2(permissionActivity, configSettingUIModel)
                }

                // Clears the anchor and positions that were recorded before the request.
                override fun onCancel() {
                    LogUtils2.d(TAG, "requestPermission: onPermissionDeny")
                    ComponentViewManager.instance.apply {
                        setAnchorView(null)
                        setPendingArgs(null, null)
                    }
                }
            },
            configSettingUIModel.privacyDialogType
        )
    }
}
