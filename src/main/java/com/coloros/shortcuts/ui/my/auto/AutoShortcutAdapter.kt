/*
 * Drives the list of automatic shortcuts: each row shows a shortcut's title, trigger/task content,
 * description and an on/off switch, and in edit mode a checkbox replaces the switch. Binding goes
 * through onBindViewHolder into AutoInstructionItemViewHolder.bind, which fills the checkbox,
 * content, switch, visibility and description in that order. Every bound holder is kept in items,
 * so refreshList and the asynchronous permission and agreement callbacks can reach the rows on
 * screen and look a row up by shortcut id. Turning a switch on first runs a chain of processors
 * (status, scene-service agreement, permissions, configuration), and any of them can stop the
 * change. The host fragment supplies the dialogs, permission requests and configuration screens
 * through the listener fields, which should be set before rows are bound.
 */
package com.coloros.shortcuts.ui.my.auto

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemAutoInstructionBinding
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.helper.StatisticsUpdateHelper
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.base.BaseShortcutAdapter
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.coloros.shortcuts.utils.LocationUtils
import com.coloros.shortcuts.utils.SettingsUtils
import com.coloros.shortcuts.widget.ToggleSwitch
import com.garberex.appcompat.checkbox.COUICheckBox

import com.coloros.shortcuts.framework.db.repo.ShortcutRepo

import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.utils.ToastUtils

import permission.UseRegisterServiceController
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType

/**
 * Adapter with a single view type whose rows are all AutoInstructionItemViewHolder; the nested
 * processors and callbacks reach the adapter's listener fields and its items list directly.
 */
open class AutoShortcutAdapter : BaseShortcutAdapter() {

    /**
     * Payload of a rebind that only switches the rows between normal and edit mode; editMode tells
     * which way.
     */
    class EditModeUiPayload(val editMode: Boolean)

    /**
     * Told every time a row's switch is turned off, and when a switch-on has passed the checks and
     * any location confirmation; the holder expands or collapses its content on the same call
     * path.
     */
    var checkedListener: CheckedListener? = null
    /**
     * Asked to open configuration when ConfigureOpenProcessor finds an unfinished setup; when
     * null, the open is still stopped and nothing is shown.
     */
    var needConfigListener: NeedConfigListener? = null
    /**
     * Shows the location confirmation before a switch-on is kept; when null, that switch stays on
     * without updateShortcut being called.
     */
    var confirmDialogListener: ConfirmDialogListener? = null
    /**
     * Requests missing permissions or a privacy dialog for PermissionOpenProcessor; when null, the
     * open is stopped and no callback ever arrives.
     */
    var permissionListener: PermissionListener? = null
    /**
     * Used only to flag a refresh after a permission or agreement was granted by the user's manual
     * action.
     */
    var viewModel: AutoShortcutViewModel? = null
    /**
     * Asks for the scene-service agreement in UseSceneServiceOpenProcessor; when null, that step
     * still returns true, so the open stops there.
     */
    var sceneServiceListener: SceneServiceListener? = null

    /**
     * Re-applies only the mode-dependent parts of a row (switch versus checkbox, checked state)
     * without a full rebind; the fade-in runs only when the user has just entered edit mode, not
     * when the list is merely refreshed.
     */
    private fun bindCheckState(
        isManualOpen: Boolean,
        holder: AutoInstructionItemViewHolder, wrapper: ShortcutWrapper
    ) {
        holder.binding.toggleSwitch.visibility = if (isEditMode) View.GONE else View.VISIBLE
        holder.binding.toggleSwitch.isClickable = !isEditMode
        holder.binding.checkbox.visibility = if (isEditMode) View.VISIBLE else View.GONE
        // 2: 选中, 0: 未选中
        holder.binding.checkbox.state =
            if (wrapper.checked) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE
        if (isManualOpen && isEditMode) {
            holder.binding.checkbox.startAnimation(fadeInAnimation)
        }
    }

    /**
     * Linear search over wrappers by shortcut id; returns the first match, or -1 when no wrapper
     * has that id or the list is empty.
     */
    fun indexOfId(id: Int): Int {
        for ((index, wrapper) in wrappers.withIndex()) {
            if (wrapper.shortcut.id == id) {
                return index
            }
        }
        return -1
    }

    /**
     * Same search as indexOfId but over positions up to itemCount through getWrapper, skipping
     * positions that give null; returns -1 when nothing matches.
     */
    fun indexOfShortcut(shortcut: Shortcut): Int {
        for (i in 0 until itemCount) {
            val wrapper = getWrapper(i)
            if (wrapper != null && shortcut.id == wrapper.shortcut.id) {
                return i
            }
        }
        return -1
    }

    /**
     * Every created holder is an AutoInstructionItemViewHolder, so the type check only guards the
     * cast.
     */
    override fun onBindViewHolder(holder: WrapperBaseViewHolder, position: Int) {
        // Detached items are pruned before this one is added, so refreshList and the permission
        // callbacks only see attached items.
        removeDetachedHolders()
        if (holder is AutoInstructionItemViewHolder) {
            getWrapper(position)?.let {
                // A position without a wrapper leaves the holder showing its previous content, but
                // it is still added to items.
                holder.bind(it)
            }
            items.add(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WrapperBaseViewHolder {
        // viewType is ignored because getItemViewType returns the same value for every position.
        return AutoInstructionItemViewHolder(
            BaseViewHolder.createBinding(parent, R.layout.item_auto_instruction) as ItemAutoInstructionBinding
        )
    }

    /**
     * Undoes the edit-mode look when a row is recycled, so a reused holder starts as a normal-mode
     * row and leaves items before it is bound again.
     */
    override fun onViewRecycled(holder: WrapperBaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder is AutoInstructionItemViewHolder) {
            // Removing it here keeps refreshList and the id lookups in the permission callbacks
            // from touching a holder that no longer shows a shortcut.
            items.remove(holder)
            holder.binding.apply {
                toggleSwitch.visibility = View.VISIBLE
                toggleSwitch.isClickable = true
                checkbox.visibility = View.GONE
            }
        }
    }

    /**
     * 当前页面的所有ShortcutItem刷新处理
     */
    override fun refreshList(isManualOpen: Boolean) {
        // The cast holds because onBindViewHolder only adds AutoInstructionItemViewHolder to
        // items. A holder whose position is past the current item count is skipped, and the
        // holders after it are still refreshed.
        for (holder1 in items) {
            val holder = holder1 as AutoInstructionItemViewHolder
            if (holder.bindingAdapterPosition >= itemCount) {
                Logger.d(
                    TAG,
                    "notifyDataUpdate: position =" + holder.bindingAdapterPosition +
                            " getItemCount() = " + itemCount
                )
                continue
            }
            getWrapper(holder.bindingAdapterPosition)?.let {
                bindCheckState(isManualOpen, holder, it)
            }
        }
    }

    /**
     * Constant type: the list holds one kind of row.
     */
    override fun getItemViewType(position: Int) = 1

    /**
     * The sort-order statistic is reported after the base class has applied the new order.
     */
    override fun commitOrderChange() {
        super.commitOrderChange()
        StatisticsUtils.reportOnce("event_enter_edit_sort_autoshortcut")
    }

    inner class AutoInstructionItemViewHolder(
        dataBinding: ItemAutoInstructionBinding
    ) : WrapperBaseViewHolder(dataBinding.root) {

        val binding: ItemAutoInstructionBinding = dataBinding
        /**
         * Falls back to the application context when the root view gives none, so the toasts and
         * colours below still have a context.
         */
        private val context = binding.root.context ?: BaseApplication.getContext()
        /**
         * One instance per holder, reused across taps; its handled flag and shortcut carry over
         * between switch attempts on this row.
         */
        val sceneServiceProcessor = UseSceneServiceOpenProcessor()
        private val mainViewModel =
            createViewModel(context, MainViewModel::class.java)
        /**
         * Height and bottom margin as inflated, saved so bindShortcut can restore a row it had
         * collapsed to zero size; both stay 0 when the root has no margin layout params.
         */
        private var itemHeight = 0
        private var bottomMargin = 0

        init {
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                itemHeight = it.height
                bottomMargin = it.bottomMargin
            }
        }

        /**
         * Gives false when the holder has no shortcut, toasts and gives false for an unavailable
         * one, and otherwise leaves the answer to checkTaskDependency.
         */
        private fun checkShortcutAvailable(): Boolean {
            shortcut?.let {
                if (!it.available) {
                    Toast.makeText(context, R.string.unsupport_toast_2, Toast.LENGTH_SHORT).show()
                    return false
                }

                return it.checkTaskDependency(context)
            }
            return false
        }

        /**
         * Handles a tap on the whole row, in both modes.
         */
        private fun onCheckBoxClicked(checkBox: COUICheckBox, shortcut: Shortcut) {
            // In edit mode a click on the item only flips the checkbox (2 checked, 0 unchecked).
            // The checkbox listener then writes wrapper.checked.
            if (isEditMode) {
                checkBox.state = if (checkBox.state == COUICheckBox.SELECT_ALL) {
                    COUICheckBox.SELECT_NONE
                } else {
                    COUICheckBox.SELECT_ALL
                }
            } else {
                // Outside edit mode, a tap opens the editor, but only for an available shortcut
                // whose task dependencies pass.
                if (!checkShortcutAvailable()) {
                    return
                }

                // 清除new标记
                shortcut.refreshShortcutToNoNew()
                // 清空New标记
                binding.tagView.visibility = View.GONE

                // Opens the editor for this shortcut id with the source "from_item" and the main
                // view model's result tag.
                EditAutoShortcutActivity.start(
                    context, shortcut.id, "from_item", mainViewModel.getResultTag(), false
                )
            }
        }

        /**
         * The listener is removed before the state is set, so restoring wrapper.checked during
         * binding does not echo back into wrapper.checked or fire onEditChanged for a recycled
         * row.
         */
        private fun bindCheckBox(wrapper: ShortcutWrapper, des: String?) {
            binding.checkbox.apply {
                visibility = if (isEditMode) View.VISIBLE else View.GONE
                setOnStateChangeListener(null)

                state = if (wrapper.checked) {
                    2
                } else {
                    0
                }

                contentDescription = des
                // From here on, every checkbox change, from a tap or from onCheckBoxClicked,
                // updates the wrapper and tells the adapter listener.
                setOnStateChangeListener { _, state ->
                    wrapper.checked = state == COUICheckBox.SELECT_ALL
                    listener?.onEditChanged()
                }
            }
        }

        private fun bindShortcut(shortcut: Shortcut) {
            binding.titleText.text = shortcut.realName
            // Picks the row's look: available shortcuts in the normal title colour, shortcuts the
            // sync manager reports available and not marked unused in grey, and every other
            // shortcut hidden.
            val needShowShortcut = when {
                shortcut.available -> {
                    binding.titleText.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.card_title_font_color
                        )
                    )
                    true
                }

                ShortcutSyncManager.getInstance().isShortcutAvailable(shortcut) && !shortcut.unused -> {
                    binding.titleText.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.card_title_font_color_grey
                        )
                    )
                    true
                }

                else -> {
                    Logger.d("AutoShortcutAdapter", "setData, support service not support or unused")
                    false
                }
            }
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            // Shown rows get the saved size back; for example, a row inflated at height 120 with
            // bottom margin 8 is collapsed to 0, 0, 0 while hidden and gets 120 and 8 again when
            // rebound to a shown shortcut.
            if (needShowShortcut) {
                layoutParams.height = itemHeight
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.bottomMargin = bottomMargin
                binding.root.visibility = View.VISIBLE
            } else {
                // Hidden rows are shrunk to zero width, height and margin as well as made GONE, so
                // they leave no gap in the list.
                layoutParams.height = 0
                layoutParams.width = 0
                layoutParams.bottomMargin = 0
                binding.root.layoutParams = layoutParams
                binding.root.visibility = View.GONE
            }
            binding.root.isClickable = !isEditMode
            binding.root.setOnClickListener {
                // Repeated taps within the fast-double-click window are dropped, so the editor is
                // not opened twice.
                if (ClickUtils.isFastDoubleClick(it)) {
                    return@setOnClickListener
                }
                onCheckBoxClicked(binding.checkbox, shortcut)
            }
        }

        /**
         * Commits a switch-on that has passed all checks and any confirmation.
         */
        private fun updateShortcut(shortcut: Shortcut, isChecked: Boolean) {
            Logger.d(TAG, "updateShortcut: isChecked:$isChecked")
            // A shortcut that reached this point no longer counts as unconfigured, so the
            // configured flag is set and saved on a background thread.
            if (shortcut.isNeedConfigure()) {
                ThreadUtils.runOnBackground {
                    shortcut.configured = true
                    ShortcutRepo.getInstance()
                        .saveShortcut(shortcut)
                    Logger.d(TAG, "updateShortcut save")
                }
            }

            if (shortcut.unused && isChecked) {
                // 启用后，清除unused标记
                clearUnusedFlag(shortcut)
            }

            // The listener is told after the background writes are queued, not after they finish.
            checkedListener?.onChecked(isChecked, shortcut)
            setExpanded(isChecked)
        }

        /**
         * For a switched-on shortcut, the permission lists are read on a background thread and the
         * text is set on the main thread; a switched-off one gets its plain description at once.
         */
        private fun updateDescription(isChecked: Boolean, shortcut: Shortcut, tvDes: TextView) {
            Logger.d(TAG, "updateShortcutDes isChecked:$isChecked  id:${shortcut.id}")
            if (isChecked) {
                ThreadUtils.runOnBackground {
                    if (shortcut.registerAppNoGrantedPermission.isEmpty()
                        && shortcut.shortcutNoGrantedPermission.isEmpty()
                    ) {
                        // 说明权限都一开始都授权了，就显示其他文案。
                        ThreadUtils.runOnMainThread {
                            // The holder may have been rebound to another shortcut while the
                            // background check ran, so the text is set only if it still shows the
                            // same id.
                            if (this@AutoInstructionItemViewHolder.shortcut?.id == shortcut.id) {
                                showGrantedDescription(shortcut,tvDes)
                            }
                        }
                    } else {
                        ThreadUtils.runOnMainThread {
                            if (this@AutoInstructionItemViewHolder.shortcut?.id == shortcut.id) {
                                showNoPermissionDescription(shortcut, tvDes)
                            }
                        }
                    }
                }
            } else {
                tvDes.text = shortcut.getDescription()
                tvDes.setTextColor(context.getColor(R.color.card_one_instruction_description_color))
            }
        }

        private fun showGrantedDescription(shortcut: Shortcut, tvDes: TextView) {
            Logger.d(TAG, "updateShortcutDes permission granted  id:${shortcut.id}")
            tvDes.text = shortcut.getDescription()
            tvDes.setTextColor(context.getColor(R.color.card_one_instruction_description_color))
        }

        private fun showNoPermissionDescription(shortcut: Shortcut, tvDes: TextView) {
            Logger.d(TAG, "updateShortcutDes no permission  id:${shortcut.id}")
            // A switched-on shortcut with missing permissions shows the permission hint in the
            // primary text colour instead of its description.
            tvDes.setText(R.string.shortcut_internet_permission_tips)
            tvDes.setTextColor(
               ResourceUtils.getAttrColor(
                    context,
                    R.attr.couiColorPrimaryText,
                    0
                )
            )
        }

        /**
         * Both listeners are cleared before isChecked is restored, so binding a recycled row does
         * not run the open checks or the on/off handling for the old or new shortcut.
         */
        private fun bindToggle(shortcut: Shortcut) {
            binding.toggleSwitch.apply {
                onBeforeListener = null
                setOnCheckedChangeListener(null)

                isChecked = shortcut.autoOpenState
                visibility = if (isEditMode) View.GONE else View.VISIBLE
                isClickable = !isEditMode

                // shouldIntercept returns true to stop the change; it returns false only when
                // every processor passes and the last one has no next.
                onBeforeListener = object : ToggleSwitch.OnBeforeListener {
                    override fun shouldIntercept(view: ToggleSwitch?): Boolean {
                        if (StatisticsUpdateHelper.isDefaultShortcut(shortcut)) {
                            StatisticsUtils.reportCommon(
                                "event_click_every_autoshortcut_haved",
                                mapOf("tag" to shortcut.name.orEmpty())
                            )
                        }
                        //处理短信等时间条件或者任务里配置的权限
                        val configurationProcessor = ConfigureOpenProcessor(shortcut)
                        val permissionProcessor = PermissionOpenProcessor(shortcut)
                        val statusProcessor = StatusOpenProcessor(shortcut)
                        permissionProcessor.next = configurationProcessor //权限配置优先处理
                        // The shared processor is lateinit, so its shortcut must be set before
                        // processOpen runs.
                        sceneServiceProcessor.shortcut = shortcut
                        sceneServiceProcessor.next = permissionProcessor // 隐私授权词条
                        statusProcessor.next = sceneServiceProcessor //状态兼容处理
                        val ret = statusProcessor.processOpen()
                        // Cleared after every attempt, so an agreement answered asynchronously
                        // lets at most the next attempt skip the agreement request.
                        sceneServiceProcessor.handled = false
                        return ret
                    }

                    override fun onBeforeChange() {
                        shortcut.refreshShortcutToNoNew()
                        binding.tagView.visibility = View.GONE
                    }
                }

                setOnCheckedChangeListener { _, isChecked ->
                    Logger.d(TAG, "setData: setOnCheckedChangeListener:$isChecked")
                    // 直接修改了状态
                    // 1、没有配置的不能开启  2、权限不足的不能开启  在toggle前就拦截掉
                    if (!isChecked) {
                        binding.contentLayout.setArrowIcon(false)
                        checkedListener?.onChecked(false, shortcut)

                        updateDescription(false, shortcut, binding.tvDes)
                        setExpanded(false)
                    } else {
                        // The location confirmation is shown only for shortcuts that need it and
                        // need no further configuration; the others are committed at once.
                        if (LocationUtils.needLocationConfirm(shortcut) && !shortcut.isNeedConfigure()) {
                            // 需要展示弹框
                            confirmDialogListener?.onShowConfirm(
                                shortcut,
                                { d: DialogInterface, which: Int ->
                                    updateShortcut(shortcut, true)
                                },
                                { dialog: DialogInterface, which: Int ->
                                    binding.toggleSwitch.isChecked = false
                                })
                        } else {
                            // 无需展示弹框
                            updateShortcut(shortcut, true)
                        }
                    }
                }

                // The touch is also forwarded to the row root; returning false lets the switch
                // handle the touch itself.
                setOnTouchListener { _, event ->
                    //把touch事件传递给根布局
                    SettingsUtils.passTouchEvent(binding.root, event)
                    false
                }
                isClickable = !isEditMode
            }
        }

        /**
         * Flips the switch on behalf of a tap elsewhere; nothing happens in edit mode, without a
         * shortcut, for an unavailable one (with a toast) or when task dependencies fail.
         */
        fun toggleAutoOpen() {
            val shortcut = shortcut
            if (shortcut != null && !isEditMode) {
                if (!shortcut.available) {
                    Toast.makeText(context, R.string.unsupport_toast_2, Toast.LENGTH_SHORT).show()
                    return
                }
                if (!shortcut.checkTaskDependency(context)) {
                    return
                }
                binding.toggleSwitch.isChecked = !binding.toggleSwitch.isChecked
            }
        }

        /**
         * The shortcut is read after super.bind; nothing below runs when it is null.
         */
        override fun bind(wrapper: ShortcutWrapper) {
            super.bind(wrapper)
            shortcut?.let { shortcut ->
                binding.cardLayout.needShakeAnimator = needShakeAnimator(shortcut)
                binding.tagView.visibility = if (shortcut.recordIsNew) View.VISIBLE else View.GONE
                bindCheckBox(wrapper, shortcut.realName)
                val triggers: List<ShortcutTrigger> = shortcut.triggers
                val tasks: List<ShortcutTask> = shortcut.tasks
                // setShortcuts is called only when the shortcut has both triggers and tasks.
                if (triggers.isNotEmpty() && tasks.isNotEmpty()) {
                    binding.contentLayout.setShortcuts(triggers, tasks, shortcut.autoOpenState, false)
                }
                // The switch is bound before the visibility and click handling, and the
                // description last, because updateDescription uses the autoOpenState the switch
                // was just set from.
                bindToggle(shortcut)
                bindShortcut(shortcut)
                updateDescription(shortcut.autoOpenState, shortcut, binding.tvDes)
            }
        }

        private fun needShakeAnimator(shortcut: Shortcut): Boolean {
            // Rows never shake in edit mode.
            return !isEditMode && shortcut.isAutoNeedShakeAnimator()
        }

        /**
         * The flag is changed and saved on a background thread, so main-thread code may still read
         * unused as true for a short time.
         */
        private fun clearUnusedFlag(shortcut: Shortcut) {
            ThreadUtils.runOnBackground {
                shortcut.unused = false
                ShortcutRepo.getInstance().updateShortcut(shortcut)
            }
        }

        private fun setExpanded(isChecked: Boolean) {
            binding.contentLayout.updateExpandState(isChecked)
        }

        /**
         * Step in the switch-on chain: processOpen returns true to stop the change, otherwise its
         * result comes from next, and a missing next gives false.
         */
        abstract inner class Processor {
            var next: Processor? = null
            abstract fun processOpen(): Boolean
        }

        inner class ConfigureOpenProcessor(private val shortcut: Shortcut) :
            Processor() {
            override fun processOpen(): Boolean {
                Logger.d(TAG, "ConfigureOpenProcessor processOpen: ")
                // A shortcut that still needs setup stops the change and hands the id and result
                // tag to the configuration listener.
                if (shortcut.isNeedConfigure() && !shortcut.checkAutoShortcutConfigureFinished()) {
                    Logger.d(
                        TAG, "ConfigureOpenProcessor: onNeedConfigListener=$needConfigListener"
                    )
                    // 用户设置后执行
                    needConfigListener?.onNeedConfigure(shortcut.id, mainViewModel.getResultTag())
                    return true
                }

                // When app and task dependencies pass, the decision moves on; in the chain built
                // in bindToggle there is no next, so this gives false.
                if (shortcut.checkTaskAppDependency(context)
                    && shortcut.checkTaskDependency(context)
                ) {
                    return next?.processOpen() == true
                }

                Logger.d(TAG, "ConfigureOpenProcessor processOpen: dependency")
                // 检查任务依赖
                return true
            }

        }

        /**
         * Stops the change while any permission is missing or a privacy dialog is pending and asks
         * the host to request them; otherwise it passes on.
         */
        inner class PermissionOpenProcessor(private val shortcut: Shortcut) :
            Processor() {
            override fun processOpen(): Boolean {
                Logger.d(TAG, "PermissionOpenProcessor processOpen: ")
                val shortcutNoGrantedPermission = shortcut.shortcutNoGrantedPermission
                val sceneServiceNoGrantedPermission = shortcut.registerAppNoGrantedPermission
                val privacyDialogType = shortcut.privacyDialogType
                if (sceneServiceNoGrantedPermission.isNotEmpty() || shortcutNoGrantedPermission.isNotEmpty() || privacyDialogType != PrivacyDialogType.NONE) {
                    Logger.d(
                        TAG,
                        "PermissionOpenProcessor: ${shortcut.id}  listener=$permissionListener"
                    )
                    permissionListener?.requestPermission(
                        shortcutNoGrantedPermission, sceneServiceNoGrantedPermission,
                        object : PermissionCallback() {
                            // After the grant, the remaining steps run again; if they stop,
                            // nothing more happens here.
                            override fun onResult(isManualOpen: Boolean) {
                                Logger.d(
                                    TAG,
                                    "PermissionOpenProcessor onPermissionGrant: isManualOpen:$isManualOpen"
                                )
                                // 已经授予权限，开启试一次
                                if (next?.processOpen() == true) {
                                    return
                                }
                                if (isManualOpen) {
                                    viewModel?.setRefreshWhenPermission(true)
                                }
                                // The row is looked up by shortcut id because the list may have
                                // rebound since the request; if the shortcut is no longer on
                                // screen, nothing is switched on.
                                val currentHolder = items
                                    .filterIsInstance<AutoInstructionItemViewHolder>().find {
                                        it.shortcut?.id == shortcut.id
                                    }
                                currentHolder?.let {
                                    Logger.d(
                                        TAG,
                                        "PermissionOpenProcessor onPermissionGrant: open id:${it.shortcut?.id}"
                                    )
                                    it.binding.toggleSwitch.isChecked = true
                                }
                            }

                            // A denial only logs; the switch was never changed, so it stays off.
                            override fun onCancel() {
                                Logger.d(TAG, "PermissionOpenProcessor onPermissionDeny")
                            }
                        }, privacyDialogType
                    )
                    return true
                } else {
                    return next?.processOpen() == true
                }
            }
        }

        /**
         * First step of the chain: rejects shortcuts whose feature is offline or that are
         * unavailable, before any dialog is shown.
         */
        inner class StatusOpenProcessor(private val shortcut: Shortcut) :
            Processor() {
            override fun processOpen(): Boolean {
                Logger.d(TAG, "StatusOpenProcessor processOpen: ")
                // A shortcut with a DingTalk reminder task is refused with the offline toast, and
                // the switch is left unchanged.
                if (shortcut.hasRemindDingtalkTask()) {
                    Logger.d(TAG, "StatusOpenProcessor processOpen: contains dingtalk")
                    Toast.makeText(
                        context,
                        String.format(
                            ResourceUtils.getString(R.string.feature_is_offline),
                            ResourceUtils.getString(R.string.task_name_dingding_remind_punch)
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }
                if (!shortcut.available) {
                    Logger.d(TAG, "StatusOpenProcessor processOpen: not available")
                    // An unavailable shortcut has its switch forced off as well as the change
                    // stopped.
                    binding.toggleSwitch.isChecked = false
                    ToastUtils.showToast(R.string.unsupport_toast_2)
                    return true
                }

                return next?.processOpen() == true
            }
        }

        // 用户协议授权
        inner class UseSceneServiceOpenProcessor : Processor() {
            /**
             * Set by the agreement callback; while true, processOpen skips the request and defers
             * to next.
             */
            var handled = false
            lateinit var shortcut: Shortcut
            /**
             * Without handled set, an agreement request is always started and the change stopped;
             * the callback then either switches the row on or continues with the permission step.
             */
            override fun processOpen(): Boolean {
                Logger.d(TAG, "UseSceneServiceOpenProcessor processOpen: ")
                if (handled) {
                    return next?.processOpen() == true
                }

                sceneServiceListener?.requestAgreement(object : UseRegisterServiceController.ResultListener {
                    override fun onResult(isManualOpen: Boolean) {
                        handled = true
                        // The permission lists are read again after the agreement, because
                        // agreeing may have settled what the permission step would ask for.
                        val shortcutNoGrantedPermission = shortcut.shortcutNoGrantedPermission
                        val sceneServiceNoGrantedPermission = shortcut.registerAppNoGrantedPermission
                        val privacyDialogType = shortcut.privacyDialogType

                        if (sceneServiceNoGrantedPermission.isEmpty()
                            && shortcutNoGrantedPermission.isEmpty()
                            && privacyDialogType == PrivacyDialogType.NONE
                        ) {
                            if (isManualOpen) {
                                viewModel?.setRefreshWhenPermission(true)
                            }
                            // The callback can run after the list has rebound its items. So the
                            // holder is looked up by shortcut id instead of using this one, and
                            // nothing is switched on if the shortcut is no longer shown.
                            val currentHolder = items
                                .filterIsInstance<AutoInstructionItemViewHolder>().find {
                                    it.shortcut?.id == shortcut.id
                                }
                            currentHolder?.let {
                                Logger.d(
                                    TAG,
                                    "UseSceneServiceOpenProcessor onAgreeUseSceneService: open id:${it.shortcut?.id}"
                                )
                                it.binding.toggleSwitch.isChecked = true
                            }
                        } else {
                            // With permissions still missing, the rest of the chain runs from
                            // here; its result is ignored because the change was already stopped.
                            next?.processOpen()
                        }
                    }
                })
                return true
            }
        }
    }

    /**
     * Told when a row's automatic opening is turned on or off.
     */
    fun interface CheckedListener {
        fun onChecked(isChecked: Boolean, shortcut: Shortcut)
    }

    /**
     * sourceKey carries the main view model's result tag.
     */
    fun interface NeedConfigListener {
        fun onNeedConfigure(id: Int, sourceKey: String?)
    }

    /**
     * Receives both dialog buttons; the positive one commits the switch-on and the negative one
     * turns the switch back off.
     */
    fun interface ConfirmDialogListener {
        fun onShowConfirm(
            shortcut: Shortcut, onPositive: DialogInterface.OnClickListener,
            onNegative: DialogInterface.OnClickListener
        )
    }

    /**
     * shortcutNoGranted and sceneService are the shortcut's own and its registered app's missing
     * permissions; the callback gets onResult after a grant and onCancel after a denial.
     */
    fun interface PermissionListener {
        fun requestPermission(
            shortcutNoGranted: List<String>,
            sceneService: List<String>,
            callback: permission.PermissionCallback,
            privacyDialogType: PrivacyDialogType
        )
    }

    /**
     * The callback's onResult runs after the user has agreed.
     */
    fun interface SceneServiceListener {
        fun requestAgreement(callback: UseRegisterServiceController.ResultListener)
    }

    /**
     * Base for the anonymous callback in PermissionOpenProcessor, which supplies onResult and
     * onCancel.
     */
    private abstract inner class PermissionCallback : permission.PermissionCallback

    companion object {
        /**
         * Log tag shared by the adapter and its nested classes.
         */
        private const val TAG = "AutoShortcutAdapter"
    }
}
