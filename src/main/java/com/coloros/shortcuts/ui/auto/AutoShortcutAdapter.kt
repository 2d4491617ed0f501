/*
 * Shows automatic shortcuts as rows, each with a name, a description, trigger and task icons, an
 * on/off switch, an edit icon and, in edit mode, a selection checkbox; when hasDingtalkOfflineTip
 * is set, a tip row takes position 0. A row is filled by its holder's bind, and the adapter keeps
 * bound rows in viewHolders so that notifyDataUpdate can switch edit mode in place and animate it.
 * Tapping a switch first runs a chain of status, permission and configuration checks, and the
 * checked-change listener then saves the new state and reports it to the host. The host supplies
 * all callbacks through the setters, and any callback left null makes its step do nothing.
 */
package com.coloros.shortcuts.ui.auto

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BasePermissionFragment
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemAutoInstructionBinding
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.auto.edit.EditAutoShortcutActivity
import com.coloros.shortcuts.ui.base.BaseShortcutAdapter
import com.coloros.shortcuts.utils.Util
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.widget.ToggleSwitch

import repository.ShortcutRepository

import privacy.PrivacyDialogType

import checker.ShortcutChecker

/**
 * Extends the shared shortcut adapter with auto-shortcut rows, and relies on its wrapper lookup,
 * edit-mode flag, tracked holders and checkbox or icon animations.
 */
class AutoShortcutAdapter : BaseShortcutAdapter() {

    /**
     * Each of these five callbacks is optional; every call site uses a safe call, so a null value
     * skips that step.
     */
    private var permissionListener: PermissionRequestListener? = null
    private var statusChangeListener: AutoStatusChangeListener? = null
    private var dialogListener: ShowDialogListener? = null
    private var viewModel: AutoShortcutViewModel? = null
    private var needConfigListener: NeedConfigListener? = null

    /**
     * Scans every position in a straight line and returns the first row whose wrapper has the same
     * shortcut id, or -1 when none matches. Positions that have no wrapper are skipped.
     */
    fun findPosition(shortcut: Shortcut): Int {
        for (position in 0 until itemCount) {
            val wrapper = getWrapper(position)
            if (wrapper != null) {
                if (shortcut.id == wrapper.shortcut.id) {
                    return position
                }
            }
        }
        return -1
    }

    /**
     * Clears invalid entries from viewHolders before adding more. Only auto-instruction rows are
     * bound and tracked; the offline-tip row gets no data here.
     */
    override fun onBindViewHolder(holder: WrapperBaseViewHolder, position: Int) {
        removeInvalidHolders()
        when (holder) {
            is AutoInstructionItemViewHolder -> {
                // A position with no wrapper leaves the holder unbound, but the holder is still
                // tracked.
                getWrapper(position)?.let { holder.bind(it) }
                viewHolders.add(holder)
            }
        }
    }

    /**
     * viewType comes from getItemViewType, so the tip layout is inflated only for position 0 while
     * the tip is shown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WrapperBaseViewHolder {
        return if (viewType == TYPE_DINGTALK_OFFLINE_TIP) {
            DingtalkOfflineTipViewHolder(
                BaseViewHolder.createBinding(parent, R.layout.item_dingtalk_offline_tip)
            )
        } else {
            val binding = BaseViewHolder.createBinding<ItemAutoInstructionBinding>(
                parent,
                R.layout.item_auto_instruction
            )
            AutoInstructionItemViewHolder(binding)
        }
    }

    /**
     * Stops tracking the holder, so notifyDataUpdate never touches a recycled row. It also resets
     * the three controls to their normal-mode visibility (switch shown, checkbox hidden, edit icon
     * shown) before the holder is reused.
     */
    override fun onViewRecycled(holder: WrapperBaseViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is AutoInstructionItemViewHolder -> {
                viewHolders.remove(holder)
                holder.binding.switchAuto.let {
                    it.visibility = View.VISIBLE
                }
                holder.binding.checkbox.let {
                    it.visibility = View.GONE
                }
                holder.binding.ivEdit.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Updates the bound rows in place instead of rebinding them, so the checkbox and edit icon can
     * animate into or out of edit mode. The cast holds because onBindViewHolder adds only
     * auto-instruction holders to viewHolders.
     */
    override fun notifyDataUpdate(needAnimator: Boolean) {
        viewHolders.forEach {
            val holder = (it as AutoInstructionItemViewHolder)
            // A holder can still sit at a position past the current item count, for example after
            // items were removed and before it is recycled. Reading its wrapper there would be out
            // of range.
            if (holder.bindingAdapterPosition >= itemCount) {
                LogUtils.debug(
                    TAG, "notifyDataUpdate: position =" + holder.bindingAdapterPosition
                            + " getItemCount() = " + itemCount
                )
                // This return skips only this holder, so the holders after this one are still
                // updated.
                return@forEach
            }
            val wrapper = getWrapper(holder.bindingAdapterPosition)
            wrapper?.let {
                holder.binding.switchAuto.let { toggle ->
                    val visibility = if (isEditMode) View.GONE else View.VISIBLE
                    toggle.visibility = visibility
                }
                holder.binding.checkbox.let { checkBox ->
                    val visibility = if (isEditMode) View.VISIBLE else View.GONE
                    checkBox.visibility = visibility
                    // Copies the wrapper's selection back to the checkbox, so rows keep their
                    // marks when edit mode is shown again.
                    checkBox.state = if (wrapper.isSelected) STATE_CHECK else STATE_UNCHECK
                }
                holder.binding.ivEdit.let { imageView ->
                    val visibility = if (isEditMode) View.GONE else View.VISIBLE
                    imageView.visibility = visibility
                }
                // When needAnimator is true, entering edit mode plays the show animation on the
                // checkbox and the hide animation on the edit icon; leaving it plays the opposite
                // pair.
                if (needAnimator) {
                    holder.binding.checkbox.startAnimation(
                        if (isEditMode) checkboxShowAnim else checkboxHideAnim
                    )
                    holder.binding.ivEdit.startAnimation(
                        if (isEditMode) iconShowAnim else iconHideAnim
                    )
                }
            }
        }
    }

    override fun enterEditSortMode() {
        super.enterEditSortMode()
        AnalyticsUtils.onEvent("event_enter_edit_sort_autoshortcut")
    }

    /**
     * For example, with the tip shown, position 0 is the tip and positions 1 and up are shortcut
     * rows; without the tip, every position is a shortcut row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasDingtalkOfflineTip && position == 0) TYPE_DINGTALK_OFFLINE_TIP else TYPE_AUTO_INSTRUCTION
    }

    fun getPermissionListener(): PermissionRequestListener? {
        return permissionListener
    }

    fun getStatusChangeListener(): AutoStatusChangeListener? {
        return statusChangeListener
    }

    fun getDialogListener(): ShowDialogListener? {
        return dialogListener
    }

    fun getViewModel(): AutoShortcutViewModel? {
        return viewModel
    }

    fun getNeedConfigListener(): NeedConfigListener? {
        return needConfigListener
    }

    fun setViewModel(viewModel: AutoShortcutViewModel?) {
        this.viewModel = viewModel
    }

    fun setNeedConfigListener(listener: NeedConfigListener?) {
        needConfigListener = listener
    }

    fun setPermissionListener(listener: PermissionRequestListener?) {
        permissionListener = listener
    }

    fun setStatusChangeListener(listener: AutoStatusChangeListener?) {
        statusChangeListener = listener
    }

    fun setDialogListener(listener: ShowDialogListener?) {
        dialogListener = listener
    }

    inner class AutoInstructionItemViewHolder(val binding: ItemAutoInstructionBinding) :
        WrapperBaseViewHolder(binding.root) {

        /**
         * Falls back to the application context when the inflated root has no context.
         */
        private val context: Context = binding.root.context ?: BaseApplication.getContext()
        private val mainViewModel = obtainViewModel(context, MainViewModel::class.java)
        private var itemHeight = 0
        private var bottomMargin = 0

        /**
         * Reads the size and margin from the inflated layout before any bind changes them, because
         * bindView shrinks hidden rows to zero. If the params are not margin params, both values
         * stay 0.
         */
        init {
            // remember the original size so a hidden item can be restored
            val params = binding.root.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                itemHeight = params.height
                bottomMargin = params.bottomMargin
            }
        }

        /**
         * 检测任务依赖
         */
        private fun checkCanEnable(): Boolean {
            if (!shortcut.available) {
                Toast.makeText(context, R.string.unsupport_toast, Toast.LENGTH_SHORT).show()
                return false
            }
            if (!shortcut.checkTaskDependency(context)) {
                return false
            }
            return true
        }

        /**
         * There are three display cases: available rows use the normal title color; unavailable
         * rows whose service is supported and that are not unused stay visible in grey; all other
         * rows shrink to zero size and are hidden, so they take no space in the list.
         */
        private fun bindView() {
            binding.tvName.setText(shortcut.realName)
            var shortcutVisible = true
            if (shortcut.available) {
                binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.card_title_font_color))
            } else {
                if (ShortcutSyncManager.getInstance().isServiceSupported(shortcut) && !shortcut.unused) {
                    binding.tvName.setTextColor(
                        ContextCompat.getColor(context, R.color.card_title_font_color_grey)
                    )
                } else {
                    shortcutVisible = false
                    LogUtils.debug(TAG, "setData, support service not support or unused")
                }
            }
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            // Restores the size saved in init, because a recycled holder may have been collapsed
            // by an earlier bind.
            if (shortcutVisible) {
                layoutParams.height = itemHeight
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
                layoutParams.bottomMargin = bottomMargin
                binding.root.visibility = View.VISIBLE
            } else {
                layoutParams.height = 0
                layoutParams.width = 0
                layoutParams.bottomMargin = 0
                binding.root.layoutParams = layoutParams
                binding.root.visibility = View.GONE
            }
            // Outside edit mode, a row tap acts like a switch tap after the availability and
            // dependency checks. Inside edit mode, it flips the selection checkbox, and the
            // checkbox listener from bindCheckBox records the change.
            binding.root.isClickable = !isEditMode
            binding.root.setOnClickListener {
                LogUtils.debug(TAG, "AutoInstructionItemViewHolder: setOnClickListener isEditMode:$isEditMode")
                if (!isEditMode) {
                    if (!checkCanEnable()) return@setOnClickListener
                    LogUtils.debug(TAG, "AutoInstructionItemViewHolder: current check state:${binding.switchAuto.isChecked}")
                    binding.switchAuto.isChecked = !binding.switchAuto.isChecked
                    // The analytics event is sent only when ShortcutChecker allows it for this
                    // shortcut.
                    if (ShortcutChecker.shouldReportClick(shortcut)) {
                        AnalyticsUtils.onEventWithParams(
                            "event_click_every_autoshortcut_haved",
                            mapOf(Pair("tag", shortcut.name))
                        )
                    }
                } else {
                    if (binding.checkbox.state == STATE_CHECK) {
                        binding.checkbox.state = STATE_UNCHECK
                    } else {
                        binding.checkbox.state = STATE_CHECK
                    }
                }
            }
        }

        /**
         * The edit icon is hidden and unclickable in edit mode. Outside edit mode it opens the
         * editor for this shortcut id, marked as opened from an item and tagged with the main view
         * model's source.
         */
        private fun bindEditClick() {
            binding.ivEdit.visibility = if (isEditMode) View.GONE else View.VISIBLE
            binding.ivEdit.isClickable = !isEditMode
            binding.ivEdit.setOnClickListener {
                if (!isEditMode) {
                    if (!checkCanEnable()) return@setOnClickListener
                    EditAutoShortcutActivity.start(context, shortcut.id, EXTRA_VALUE_FROM_ITEM, mainViewModel.getSource(), false)
                }
            }
        }

        /**
         * The shake animation never plays in edit mode; outside it, the shortcut decides.
         */
        private fun needShakeAnimator(shortcut: Shortcut): Boolean {
            return !isEditMode && shortcut.isAutoNeedShakeAnimator()
        }

        /**
         * Both listeners are removed before isChecked is set from the stored state. Otherwise,
         * rebinding a recycled switch would fire the previous shortcut's listeners with the new
         * shortcut's state.
         */
        private fun bindToggle() {
            // 初始化toggle开关
            binding.switchAuto.apply {
                setOnBeforeListener(null)
                setOnCheckedChangeListener(null)
                isChecked = shortcut.autoOpenState
                visibility = if (isEditMode) View.GONE else View.VISIBLE
                setOnBeforeListener(object : ToggleSwitch.OnBeforeListener {

                    // Builds the chain status → permission → configure and returns its result. A
                    // return of true means some step took over the tap; false is returned only
                    // when all three steps pass, because the last step has no next step.
                    override fun onBefore(toggleSwitch: ToggleSwitch): Boolean {
                        val configure = ConfigureOpenProcessor(shortcut)
                        val permission = PermissionOpenProcessor(shortcut)
                        permission.setNext(configure)
                        val status = StatusOpenProcessor(shortcut)
                        status.setNext(permission)
                        return status.processOpen()
                    }
                })

                setOnCheckedChangeListener { _, snapshot ->
                    LogUtils.debug(TAG, "setData: setOnCheckedChangeListener:$snapshot")
                    // Turning off reports the change, restores the plain description and dims the
                    // task icons. Turning on asks for confirmation through a dialog when the
                    // shortcut has a specified task and needs no configuration; otherwise the
                    // change is saved at once.
                    if (!snapshot) {
                        getStatusChangeListener()?.onStatusChanged(false, shortcut)
                        updateShortcutDes(false, shortcut, binding.tvDes)
                        updateTaskStatus(false)
                    } else if (Util.containsSpecifiedTask(shortcut) && !shortcut.isNeedConfigure()) {
                        // The positive button saves the on state. The negative button sets the
                        // switch back to off, which runs this listener again with false.
                        getDialogListener()?.showRemindDialog(
                            shortcut,
                            DialogInterface.OnClickListener { _, _ ->
                                updateShortcut(shortcut, true)
                            },
                            DialogInterface.OnClickListener { _, _ ->
                                binding.switchAuto.isChecked = false
                            }
                        )
                    } else {
                        updateShortcut(shortcut, true)
                    }
                }
            }
            binding.switchAuto.isClickable = !isEditMode
        }

        private fun updateTaskStatus(enable: Boolean) {
            binding.taskIconsView.updateState(enable)
        }

        /**
         * Public entry that flips the switch with the same availability and dependency checks as a
         * row tap, but sends no analytics. It does nothing in edit mode.
         */
        fun toggle() {
            if (!isEditMode) {
                if (!shortcut.available) {
                    Toast.makeText(context, R.string.unsupport_toast, Toast.LENGTH_SHORT).show()
                    return
                }
                // check dependence before setting toggle
                if (!shortcut.checkTaskDependency(context)) {
                    return
                }
                binding.switchAuto.isChecked = !binding.switchAuto.isChecked
            }
        }

        /**
         * The old state listener is removed before the state is set, so binding never writes into
         * a wrapper. User changes later update wrapper.isSelected and then notify
         * itemChangeListener.
         */
        private fun bindCheckBox(wrapper: ShortcutWrapper) {
            binding.checkbox.apply {
                visibility = if (isEditMode) View.VISIBLE else View.GONE
                setOnStateChangeListener(null)
                state = if (wrapper.isSelected) STATE_CHECK else STATE_UNCHECK
                contentDescription = shortcut.realName
                setOnStateChangeListener { _, newState ->
                    wrapper.isSelected = newState == STATE_CHECK
                    itemChangeListener?.onItemChanged()
                }
            }
        }

        /**
         * super.bind must run first, since every later step reads the shortcut it stores.
         * bindToggle runs before bindView and updateShortcutDes, so the switch state is already
         * set when the row is shown and its description is written.
         */
        override fun bind(wrapper: ShortcutWrapper) {
            super.bind(wrapper)
            LogUtils.debug(TAG, "setData $shortcut")
            binding.shakeLayout.apply {
                // 显示闪动动画
                setNeedShakeAnimator(needShakeAnimator(shortcut))
            }
            bindCheckBox(wrapper)
            bindEditClick()
            val triggers = shortcut.triggers
            val tasks = shortcut.tasks
            // Icons are drawn only when there is at least one trigger and one task, and only the
            // first trigger is used.
            if (triggers.isNotEmpty() && tasks.isNotEmpty()) {
                // 只要配置的第一个trigger就可以了
                binding.taskIconsView.bindData(triggers[0], tasks, shortcut.autoOpenState)
            }

            bindToggle()

            bindView()

            updateShortcutDes(
                shortcut.autoOpenState, shortcut, binding.tvDes
            )
        }

        /**
         * When the switch is on, the missing-permission lists are read on a worker thread. The
         * text is then written on the main thread: a permission tip if either list is non-empty,
         * otherwise the shortcut description. When the switch is off, the description is written
         * at once.
         */
        private fun updateShortcutDes(
            isChecked: Boolean, shortCut: Shortcut,
            name: TextView
        ) {
            LogUtils.debug(TAG, "updateShortcutDes isChecked:$isChecked  id:${shortCut.id}")
            if (isChecked) {
                ThreadUtils.runOnWorkThread {
                    if (shortCut.getSceneServiceNoGrantedPermission().isNotEmpty()
                        || shortCut.getShortcutNoGrantedPermission().isNotEmpty()
                    ) {
                        ThreadUtils.runOnMainThread {
                            // The holder may have been rebound to another shortcut while the
                            // worker ran; the id check keeps a late result from overwriting that
                            // row.
                            if (shortcut?.id != shortCut.id) return@runOnMainThread
                            LogUtils.debug(TAG, "updateShortcutDes no permission  id:${shortCut.id}")
                            name.setText(R.string.shortcut_internet_permission_tips)
                            name.setTextColor(
                                ResourceUtils.getAttrColor(context, R.attr.couiColorPrimaryText, 0)
                            )
                        }
                    } else {
                        ThreadUtils.runOnMainThread {
                            if (shortcut?.id != shortCut.id) return@runOnMainThread
                            LogUtils.debug(TAG, "updateShortcutDes permission granted  id:${shortCut.id}")
                            name.setText(shortCut.getDescription())
                            name.setTextColor(
                                context.getColor(R.color.card_one_instruction_description_color)
                            )
                        }
                    }
                }
            } else {
                name.setText(shortCut.getDescription())
                name.setTextColor(
                    context.getColor(R.color.card_one_instruction_description_color)
                )
            }
        }

        /**
         * 更新状态
         */
        private fun updateShortcut(shortcut: Shortcut, snapshot: Boolean) {
            LogUtils.debug(TAG, "updateShortcut: isChecked:$snapshot")
            if (shortcut.isNeedConfigure()) {
                // 设置已配置
                ThreadUtils.runOnWorkThread {
                    shortcut.configured = true
                    ShortcutRepository.getInstance().saveConfigured(shortcut)
                    LogUtils.debug(TAG, "updateShortcut save")
                }
            }
            if (shortcut.unused && snapshot) {
                clearUnused(shortcut)
            }
            getStatusChangeListener()?.onStatusChanged(snapshot, shortcut)
            updateTaskStatus(snapshot)
        }

        /**
         * Changes the flag and saves it on a worker thread.
         */
        private fun clearUnused(shortcut: Shortcut) {
            ThreadUtils.runOnWorkThread {
                shortcut.unused = false
                ShortcutRepository.getInstance().saveUnused(shortcut)
            }
        }

        /**
         * 处理状态
         */
        abstract inner class OpenProcessor {
            private var next: OpenProcessor? = null

            abstract fun processOpen(): Boolean

            fun getNext(): OpenProcessor? {
                return next
            }

            fun setNext(next: OpenProcessor?) {
                this.next = next
            }
        }

        /**
         * 判断是否配置
         */
        inner class ConfigureOpenProcessor(private val shortcut: Shortcut) : OpenProcessor() {

            /**
             * Returns true after asking the host to open configuration when the shortcut needs it
             * and configuration is not finished. It also returns true when an app or task
             * dependency fails. Only a fully configured shortcut with its dependencies met reaches
             * the next step.
             */
            override fun processOpen(): Boolean {
                LogUtils.debug(TAG, "ConfigureOpenProcessor processOpen: ")
                if (shortcut.isNeedConfigure() && !shortcut.checkAutoShortcutConfigureFinished()) {
                    LogUtils.debug(TAG, "ConfigureOpenProcessor: onNeedConfigListener=${getNeedConfigListener()}")
                    getNeedConfigListener()?.onNeedConfig(
                        shortcut.id, mainViewModel.getSource()
                    )
                    return true
                }
                if (!shortcut.checkTaskAppDependency(context)
                    || !shortcut.checkTaskDependency(context)
                ) {
                    LogUtils.debug(TAG, "ConfigureOpenProcessor processOpen: dependency")
                    return true
                }
                return getNext()?.processOpen() ?: false
            }
        }

        /**
         * 判断权限
         */
        inner class PermissionOpenProcessor(private val shortcut: Shortcut) : OpenProcessor() {
            /**
             * Passes straight on when no shortcut or scene-service permission is missing and no
             * privacy dialog is needed. Otherwise it hands both lists and the dialog type to the
             * host and returns true, even when no listener is set, so the tap is held while the
             * request is pending.
             */
            override fun processOpen(): Boolean {
                LogUtils.debug(TAG, "PermissionOpenProcessor processOpen: ")
                val shortcutPermission = shortcut.getShortcutNoGrantedPermission()
                val servicePermission = shortcut.getSceneServiceNoGrantedPermission()
                val privacyDialogType = shortcut.getPrivacyDialogType()
                if (servicePermission.isEmpty() && shortcutPermission.isEmpty() && privacyDialogType == PrivacyDialogType.NONE) {
                    return getNext()?.processOpen() ?: false
                }
                LogUtils.debug(TAG, "PermissionOpenProcessor: $shortcut  listener=${getPermissionListener()}")
                getPermissionListener()?.requestPermissions(
                    shortcutPermission,
                    servicePermission,
                    object : PermissionCallback() {

                        override fun onPermissionGranted(isManualOpen: Boolean) {
                            LogUtils.debug(TAG, "PermissionOpenProcessor onPermissionGrant: isManualOpen:$isManualOpen")
                            // After permissions are granted, the rest of the chain still has to
                            // pass; if a later step takes over, the switch is left alone.
                            val triggerInstalled = getNext()?.processOpen() ?: false
                            if (triggerInstalled) {
                                return
                            }
                            if (isManualOpen) {
                                getViewModel()?.setRefreshWhenPermission(true)
                            }
                            // The holder that started the request may have been recycled while the
                            // dialog was open, so the currently bound holder for the same shortcut
                            // id is looked up instead. If none is bound, nothing is switched on.
                            val holder = viewHolders.filterIsInstance<AutoInstructionItemViewHolder>().find {
                                it.shortcut.id == shortcut.id
                            }
                            holder?.let {
                                LogUtils.debug(TAG, "PermissionOpenProcessor onPermissionGrant: open id:${it.shortcut.id}")
                                it.binding.switchAuto.isChecked = true
                            }
                        }

                        // Nothing changes on denial; the switch stays in its earlier state.
                        override fun onPermissionDenied() {
                            LogUtils.debug(TAG, "PermissionOpenProcessor onPermissionDeny")
                        }
                    }, privacyDialogType
                )
                return true
            }
        }

        /**
         * 判断状态
         */
        inner class StatusOpenProcessor(private val shortcut: Shortcut) : OpenProcessor() {
            /**
             * This step is checked first in the chain. A shortcut with a DingTalk remind task
             * shows an offline toast and stays blocked. An unavailable shortcut is forced off and
             * shows a toast. Only an available shortcut without that task moves on to the
             * permission step.
             */
            override fun processOpen(): Boolean {
                LogUtils.debug(TAG, "StatusOpenProcessor processOpen: ")
                val containsDingtalk = shortcut.hasRemindDingtalkTask()
                if (containsDingtalk) {
                    LogUtils.debug(TAG, "StatusOpenProcessor processOpen: contains dingtalk")
                    val offlineTips = String.format(
                        ResourceUtils.getString(R.string.feature_is_offline),
                        ResourceUtils.getString(R.string.task_name_dingding_remind_punch)
                    )
                    Toast.makeText(context, offlineTips, Toast.LENGTH_SHORT).show()
                    return true
                }
                if (!shortcut.available) {
                    LogUtils.debug(TAG, "StatusOpenProcessor processOpen: not available")
                    binding.switchAuto.isChecked = false
                    ToastUtils.show(R.string.unsupport_toast)
                    return true
                }
                return getNext()?.processOpen() ?: false
            }
        }
    }

    /**
     * Implemented by the host to ask for the missing permissions and show the given privacy
     * dialog. It reports the result through resultListener.
     */
    interface PermissionRequestListener {
        fun requestPermissions(
            shortcutNoGrantedPermission: MutableList<String>,
            sceneNoGrantedPermission: MutableList<String>,
            resultListener: BasePermissionFragment.PermissionResultListener,
            privacyDialogType: PrivacyDialogType
        )
    }

    /**
     * Called with the new switch state whenever a row is turned off or an on state is committed.
     */
    interface AutoStatusChangeListener {
        fun onStatusChanged(isChecked: Boolean, shortcut: Shortcut)
    }

    /**
     * Asks the host to open configuration for the shortcut id, tagged with the main view model's
     * source.
     */
    interface NeedConfigListener {
        fun onNeedConfig(shortcutId: Int, source: String)
    }

    /**
     * The host shows the confirmation dialog and wires its buttons to the given listeners.
     */
    interface ShowDialogListener {
        fun showRemindDialog(
            shortcut: Shortcut,
            positive: DialogInterface.OnClickListener,
            negative: DialogInterface.OnClickListener
        )
    }

    /**
     * Lets the permission step create result listeners that can reach this adapter's viewHolders
     * and view model.
     */
    abstract inner class PermissionCallback : BasePermissionFragment.PermissionResultListener

    companion object {
        private const val TAG = "AutoShortcutAdapter"
        /**
         * These view types must match the values returned by getItemViewType and tested in
         * onCreateViewHolder.
         */
        private const val TYPE_DINGTALK_OFFLINE_TIP = 0
        private const val TYPE_AUTO_INSTRUCTION = 1
        /**
         * These checkbox state values are written to the checkbox and compared with its state,
         * both in bindView and when the adapter syncs selection.
         */
        private const val STATE_CHECK = 2
        private const val STATE_UNCHECK = 0
        private const val EXTRA_VALUE_FROM_ITEM = "from_item"
    }
}
