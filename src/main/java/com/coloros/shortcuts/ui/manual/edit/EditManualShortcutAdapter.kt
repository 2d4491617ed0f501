/*
 * Drives a two-row edit screen for a manual shortcut. Row 0 is either a one-key header with an
 * icon and a tappable name, or an editable name field. Row 1 hosts a nested list of configured
 * tasks with an add button. Every holder takes its activity from the item view's context and looks
 * up EditManualShortcutViewModel, so the adapter only works inside a
 * BaseEditManualShortcutActivity. Name edits go back through updateCustomName or setCustomName,
 * while the task row observes taskItemsLiveData, refreshes the nested list and mutex ids, and
 * passes those ids to the add panel.
 */
package com.coloros.shortcuts.ui.manual.edit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemEditOneInstructionHeadBinding
import com.coloros.shortcuts.databinding.ItemEditOneInstructionTaskConfigBinding
import com.coloros.shortcuts.databinding.ItemEditTriggerBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.databinding.ItemNewInstructionNameBinding
import com.coloros.shortcuts.framework.db.entity.PermissionUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ResourceUtils
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import common.ClickGuard
import common.FeatureFlags
import feedback.TouchFeedbackHelper
import privacy.PrivacyDialogType
import uimodel.ConfigSettingUIModel
import uimodel.ShortcutTaskItem

/**
 * onekeyMode is fixed at construction and only decides which holder row 0 gets.
 */
class EditManualShortcutAdapter internal constructor(private val onekeyMode: Boolean) :
    RecyclerView.Adapter<EditManualShortcutAdapter.BaseEditOneInstructionViewHolder>() {

    /**
     * Stays null until setShortcut is called; while it is null, both rows are created but never
     * bound, so they show their plain layout content.
     */
    private var shortcut: Shortcut? = null

    /**
     * The view type is the position itself, so position 0 maps to TYPE_NAME and position 1 to
     * TYPE_TASK.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            TYPE_NAME -> {
                if (onekeyMode) {
                    val head = BaseViewHolder
                        .ViewBinder
                        .createBinding(parent, R.layout.item_edit_one_instruction_head) as ItemEditOneInstructionHeadBinding
                    OnekeyEditHeadViewHolder(head)
                } else {
                    val name = BaseViewHolder
                        .ViewBinder
                        .createBinding(parent, R.layout.item_new_instruction_name) as ItemNewInstructionNameBinding
                    NameNewOneInstructionViewHolder(name)
                }
            }

            TYPE_TASK -> {
                val taskConfig = BaseViewHolder
                    .ViewBinder
                    .createBinding(parent, R.layout.item_edit_one_instruction_task_config) as ItemEditOneInstructionTaskConfigBinding
                TaskEditOneInstructionViewHolder(taskConfig)
            }

            else ->  {
                // Reached only for view types other than 0 and 1, which the fixed item count of 2
                // never produces.
                val emptyLayout = BaseViewHolder
                    .ViewBinder
                    .createBinding(parent, R.layout.item_empty_layout) as ItemEmptyLayoutBinding

                EmptyViewHolder(emptyLayout)
            }
        }

    /**
     * Each holder type sits at a fixed position, so binding needs only the shortcut and not the
     * position.
     */
    override fun onBindViewHolder(holder: BaseEditOneInstructionViewHolder, position: Int) {
        shortcut?.let {
            holder.bind(it)
        }
    }

    /**
     * Always two rows, the name or header row and the task row, whatever the shortcut holds.
     */
    override fun getItemCount(): Int = 2

    fun setShortcut(shortcut: Shortcut?) {
        this.shortcut = shortcut
        // Rebinds both rows wholesale, so calling this again with the same shortcut reruns every
        // bind, including the name row's setText.
        notifyDataSetChanged()
    }

    open class BaseEditOneInstructionViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * The cast throws unless the item view was inflated with a BaseEditManualShortcutActivity
         * as its context.
         */
        protected val activity: BaseEditManualShortcutActivity = itemView.context as BaseEditManualShortcutActivity
        protected val viewModel: EditManualShortcutViewModel =
            getViewModel(activity, EditManualShortcutViewModel::class.java)

        /**
         * Default is a no-op, which is all EmptyViewHolder needs.
         */
        open fun bind(shortcut: Shortcut) {
        }
    }

    class EmptyViewHolder(binding: ItemEmptyLayoutBinding) :
        BaseEditOneInstructionViewHolder(binding.root)

    class OnekeyEditHeadViewHolder(private val binding: ItemEditOneInstructionHeadBinding) :
        BaseEditOneInstructionViewHolder(binding.root) {

        /**
         * Holds the name last chosen in the rename dialog; once it is non-empty, bind no longer
         * falls back to viewModel.initialName.
         */
        private var name: String? = null

        init {
            // Font adaptation runs once per holder at creation, not on every bind.
            COUIChangeTextUtil.adaptFontSize(binding.nameText, 2)
        }

        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)

            val context = binding.root.context

            ImageLoader.loadImage(
                context, shortcut.getRealIcon(), binding.icon,
                R.drawable.shortcut_default_src, R.drawable.shortcut_default_src
            )

            val tasks = shortcut.getTasks()
            // For a shortcut without tasks that has neither a dialog name nor a custom name, the
            // Shortcut object itself gets viewModel.initialName, so getRealName below can show it.
            if (tasks.isNullOrEmpty()) {
                if (name.isNullOrEmpty() && shortcut.customName.isNullOrEmpty()) {
                    shortcut.customName = viewModel.initialName
                }
            }

            binding.nameText.text = shortcut.getRealName()

            // The listener is replaced on each bind and captures that bind's shortcut; the dialog
            // callback both remembers the name locally and forwards it to the view model.
            binding.nameText.setOnClickListener {
                activity.showRenameDialog(
                    shortcut.getRealName(),
                    R.string.new_one_instruction_name_tips
                ) {
                    name = it
                    viewModel.updateCustomName(it)
                }
            }
        }
    }

    class NameNewOneInstructionViewHolder(private val dataBinding: ItemNewInstructionNameBinding) :
        BaseEditOneInstructionViewHolder(dataBinding.root) {

        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            val name = shortcut.name
            val customName = shortcut.customName
            // Text is set only when there is something to show: with an empty name, only if
            // customName is non-empty, otherwise always; either way the shown text is
            // getRealName().
            if (name.isNullOrEmpty()) {
                if (!customName.isNullOrEmpty()) {
                    dataBinding.nameEdit.editText.setText(shortcut.getRealName())
                }
            } else {
                dataBinding.nameEdit.editText.setText(shortcut.getRealName())
            }

            //名称不为空且开关开启时，禁用文本编辑
            if (!name.isNullOrEmpty() && FeatureFlags.isExportVersion()) {
                // In export builds, a shortcut with a built-in name gets a disabled field, and in
                // this branch no watcher or length filter is attached.
                dataBinding.nameEdit.isEnabled = false
            } else {
                // Removing before adding keeps exactly one watcher on repeated binds. On later
                // binds the previous watcher is still attached when setText above runs, so that
                // setText also reaches setCustomName.
                dataBinding.nameEdit.editText.removeTextChangedListener(textWatcher)
                dataBinding.nameEdit.editText.addTextChangedListener(textWatcher)
                // Caps typed input at 50 characters.
                dataBinding.nameEdit.editText.filters = arrayOf(InputFilter.LengthFilter(50))
            }
        }

        private val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Fires on each change, including each keystroke, and pushes the whole current text to
            // the view model.
            override fun afterTextChanged(s: Editable) {
                viewModel.setCustomName(s.toString())
            }
        }
    }

    class TaskEditOneInstructionViewHolder(private val binding: ItemEditOneInstructionTaskConfigBinding) :
        BaseEditOneInstructionViewHolder(binding.root) {

        /**
         * Rebuilt from scratch on each task list emission and sent as a copy with every add
         * request.
         */
        private val mutexTaskIds = HashSet<Int>()
        private val adapter = ConfigSettingUIModelAdapter<ShortcutTaskItem>()

        internal companion object {
            private const val TAG = "TaskEditOneInstructionViewHolder"
        }

        init {
            // Registered once per holder in init, with the activity as lifecycle owner, so updates
            // arrive through LiveData rather than through bind.
            viewModel.taskItemsLiveData.observe(activity,
                Observer<List<ShortcutTaskItem>> {
                    adapter.setData(it)

                    mutexTaskIds.clear()
                    mutexTaskIds.addAll(collectMutexTaskIds(it))
                    LogUtils.debug(TAG, "TaskEditAutoViewHolder mMutexTaskIds:$mutexTaskIds")

                    var hasError = false
                    if (it.isNotEmpty()) {
                        // Only the first task's availability decides hasError; later unavailable
                        // tasks do not hide the add row.
                        hasError = !it[0].isAvailable()
                        binding.addText.setText(R.string.continue_add)
                        binding.tipsText.setText(R.string.new_one_instruction_contain_task_tips)
                        COUICardListHelper.setItemCardBackground(binding.addLayout, 3)
                    } else {
                        binding.addText.setText(R.string.edit_auto_task_tip)
                        binding.tipsText.setText(R.string.new_one_instruction_task_default_tips)
                        COUICardListHelper.setItemCardBackground(binding.addLayout, 4)
                    }

                    // For example, 4 available tasks keep the add row visible, 5 tasks hide it,
                    // and an unavailable first task hides it at any count.
                    if (it.size < 5 && !hasError) {
                        //可以进行添加
                        binding.addLayout.visibility = View.VISIBLE
                    } else {
                        //存在错误或已达上限，不能添加
                        binding.addLayout.visibility = View.GONE
                    }

                })
            // Vertical scrolling is turned off so the nested list does not scroll on its own
            // inside the outer list.
            binding.taskList.layoutManager = object : COUILinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically() = false
            }
            binding.taskList.adapter = adapter

            // Placeholder text shown until the first LiveData emission replaces it.
            binding.addText.setText(R.string.edit_auto_task_tip)

            binding.addLayout.setOnClickListener {
                // The bundle describes the request as a task add for a new one-instruction
                // shortcut, and key_mutex carries a snapshot of the current mutex ids.
                val bundle = Bundle()
                bundle.putString("type", "task")
                bundle.putString("key_from", "from_new")
                bundle.putString("task_type", "one_instruction")
                bundle.putIntegerArrayList("key_mutex", ArrayList(mutexTaskIds))

                activity.showAddPanel(bundle)
            }
        }
    }

    class ConfigSettingUIModelAdapter<T : ConfigSettingUIModel<*>> :
        RecyclerView.Adapter<ConfigSettingUIModelAdapter.ConfigSettingUIModelViewHolder<T>>() {

        /**
         * Swapped out whole by setData, never changed in place.
         */
        private var models: List<T> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigSettingUIModelViewHolder<T> {
            return ConfigSettingUIModelViewHolder(
                BaseViewHolder.ViewBinder.createBinding(parent, R.layout.item_edit_trigger)
                        as ItemEditTriggerBinding
            )
        }

        override fun onBindViewHolder(holder: ConfigSettingUIModelViewHolder<T>, position: Int) {
            val model = models[position]
            holder.bindModel(model)
            // Card backgrounds: with 3 available items, positions 0 and 1 get their group
            // position, while the last gets style 2 because fewer than 5 items exist. At 5 items
            // the last uses its group position too. A single item gets 1 if available and 4 if
            // not.
            if (model.isAvailable()) {
                if (itemCount >= 2) {
                    if (position == itemCount - 1 && itemCount < 5) {
                        COUICardListHelper.setItemCardBackground(holder.itemView, 2)
                    } else {
                        COUICardListHelper.setItemCardBackground(
                            holder.itemView,
                            COUICardListHelper.getPositionInGroup(itemCount, position)
                        )
                    }
                } else {
                    COUICardListHelper.setItemCardBackground(holder.itemView, 1)
                }
            } else {
                if (itemCount >= 2) {
                    COUICardListHelper
                        .setItemCardBackground(
                            holder.itemView, COUICardListHelper.getPositionInGroup(itemCount, position)
                        )
                } else {
                    COUICardListHelper.setItemCardBackground(holder.itemView, 4)
                }
            }
        }

        override fun getItemCount(): Int {
            return models.size
        }

        fun setData(data: List<T>?) {
            // A null list is treated as empty, so getItemCount returns 0.
            models = data ?: emptyList()
            notifyDataSetChanged()
        }

        class ConfigSettingUIModelViewHolder<T : ConfigSettingUIModel<*>>(
            private val binding: ItemEditTriggerBinding
        ) : BaseEditOneInstructionViewHolder(binding.root) {

            /**
             * Debounces taps on a row so fast repeat clicks do not select the item twice.
             */
            private val clickGuard = ClickGuard("ConfigSettingUIModelViewHolder")

            internal companion object {
            }

            private fun bindText(model: T) {
                var title: CharSequence? = model.getTitle()
                var subTitle: CharSequence? = model.getSubTitle()
                // With a non-empty subtitle, setting type 1 and any config id other than 24002,
                // the subtitle moves into the title. It is then set to "", which hides the summary
                // below.
                if (!subTitle.isNullOrEmpty() &&
                    model.getSettingType() == 1 &&
                    model.getConfigId() != 24002
                ) {
                    //配置项.subTitle为有效值
                    title = subTitle
                    subTitle = ""
                }

                binding.title.text = title

                ////是否需要进行网络配置
                val checkInternet =
                    model is ShortcutTaskItem && model.getTask().getPrivacyDialogType() == PrivacyDialogType.INTERNET

                // Merges both lists of permissions that were not granted; any entry at all takes
                // priority in the summary.
                val noGrantedPermissions = mutableListOf<String>().apply {
                    addAll(model.shortcutNoGrantedPermission)
                    addAll(model.sceneServiceNoGrantedPermission)
                }

                // Summary priority: missing permissions come first, then the internet note for
                // ShortcutTaskItem tasks with an INTERNET privacy dialog type, then the subtitle.
                // For the subtitle, null shows the default-value text, "" hides the summary, and
                // any other value is shown as is.
                if (noGrantedPermissions.isNotEmpty()) {
                    // 配置项.没有权限
                    binding.summary.visibility = View.VISIBLE
                    val permissionsCombineEdit = PermissionUtils
                        .getPermissionsCombineEdit(
                            PermissionUtils.getMapPermissionGroup(noGrantedPermissions)
                        )
                    binding.summary.text = permissionsCombineEdit
                } else if (checkInternet) {
                    binding.summary.visibility = View.VISIBLE
                    val taskNetworkTips = ResourceUtils.getString(R.string.task_internet_permission_tips)
                    binding.summary.text = taskNetworkTips
                } else {
                    if (subTitle == null) {
                        binding.summary.visibility = View.VISIBLE
                        val defaultTips = ResourceUtils.getString(R.string.task_config_default_value)
                        binding.summary.text = defaultTips
                    } else if (subTitle == "") {
                        binding.summary.visibility = View.GONE
                    } else {
                        binding.summary.visibility = View.VISIBLE
                        binding.summary.text = subTitle
                    }
                }
                // The colour is reset on every bind, with 0 as the attribute fallback.
                binding.summary
                    .setTextColor(
                        ResourceUtils
                            .getAttrColor(
                                activity,
                                R.attr.couiColorPrimaryText, 0
                            )
                    )
            }

            fun bindModel(model: T) {
                val icon = model.getIcon()
                ImageLoader.loadIcon(activity, icon, binding.icon)

                bindText(model)

                // Unavailable rows hide the delete icon; a listener from an earlier bind may stay
                // attached but cannot be tapped while hidden.
                if (!model.isAvailable()) {
                    binding.deleteIcon.visibility = View.GONE
                } else {
                    binding.deleteIcon.visibility = View.VISIBLE
                    binding.deleteIcon.setOnClickListener {
                        // The view model is looked up again at click time, and the model captured
                        // by this bind is passed for removal.
                        getViewModel(activity, EditManualShortcutViewModel::class.java).removeItem(model)
                    }
                }
                binding.root.setOnTouchListener(
                    TouchFeedbackHelper.getInstance().getTouchListener()
                )

                binding.root.setOnClickListener {
                    // Clicks that ClickGuard treats as too fast are dropped before any feedback or
                    // selection happens.
                    if (!clickGuard.isFastClick()) {
                        TouchFeedbackHelper.getInstance().performFeedback(it)
                        viewModel.setSelectedItem(model)
                    }
                }
            }
        }
    }

    internal companion object {

        private const val TYPE_NAME = 0
        private const val TYPE_TASK = 1

        @VisibleForTesting
        internal fun collectMutexTaskIds(data: List<ShortcutTaskItem>): Set<Int> {
            val mutexTaskIds = mutableSetOf<Int>()
            for (taskItem in data) {
                val taskSpec = taskItem.getTask().spec
                if (taskSpec != null) {
                    val tempTaskIds = taskSpec.mutexTaskIds
                    if (tempTaskIds != null) {
                        mutexTaskIds.addAll(tempTaskIds)
                    }
                }
            }
            return mutexTaskIds
        }
    }
}
