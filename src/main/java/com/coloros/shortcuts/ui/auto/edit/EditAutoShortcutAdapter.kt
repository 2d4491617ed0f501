/*
 * Runs the RecyclerView of an automatic-shortcut edit screen with four fixed rows: a header or
 * name field, a trigger section, a task section and a notification switch. Each row holder takes
 * the hosting activity and EditAutoShortcutViewModel from its view's context. The trigger and task
 * rows observe the view model's LiveData and feed nested ConfigSettingUIModelAdapter lists, and
 * user edits go back through view model setters and calls. The outer adapter keeps two mutex-id
 * sets that link the inner trigger and task holders: trigger changes rebuild one set, task changes
 * rebuild the other, and each add click sends the matching ids in a Bundle to the activity's add
 * page. setShortcut must supply a non-null Shortcut before the head, name and notify rows show any
 * content.
 */
package com.coloros.shortcuts.ui.auto.edit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemEditInstructionDataConfigBinding
import com.coloros.shortcuts.databinding.ItemEditInstructionHeadBinding
import com.coloros.shortcuts.databinding.ItemEditInstructionNameBinding
import com.coloros.shortcuts.databinding.ItemEditInstructionNotifyBinding
import com.coloros.shortcuts.databinding.ItemEditTriggerBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.framework.db.entity.PermissionUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.utils.Util
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import model.ConfigSettingUIModel
import model.ShortcutTaskItem
import model.TriggerConfigUIModel
import touch.TouchFeedbackHelper
import click.ClickGuard

/**
 * hasHeader decides what position 0 shows: the header card with a rename dialog when true, or the
 * inline name editor when false.
 */
class EditAutoShortcutAdapter(private val hasHeader: Boolean) :
    RecyclerView.Adapter<EditAutoShortcutAdapter.BaseEditAutoViewHolder>() {

    companion object {
        private const val TAG = "EditAutoShortcutAdapter"
        private const val VIEW_TYPE_HEAD = 0
        private const val VIEW_TYPE_TRIGGER = 1
        private const val VIEW_TYPE_TASK = 2
        private const val VIEW_TYPE_NOTIFY = 3
    }

    /**
     * Set through setShortcut. While it is null, onBindViewHolder skips binding, so rows show only
     * what their init blocks set up.
     */
    private var shortcut: Shortcut? = null
    // 当前 trigger 列表下所有项目的 mutexTaskIds
    private val mMutexTaskIds = mutableSetOf<Int>()
    // 当前 task 列表下所有项目的 mutexTriggerIds
    private val mMutexTriggerIds = mutableSetOf<Int>()

    /**
     * The view type equals the position. This works because getItemCount is fixed at 4, so
     * positions 0 to 3 map to head, trigger, task and notify. The else branch of
     * onCreateViewHolder is reached only for other values.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Every holder receives the same Shortcut. Only the name, head and notify holders override
     * bind; the trigger and task rows are driven by their LiveData observers.
     */
    override fun onBindViewHolder(baseEditAutoViewHolder: BaseEditAutoViewHolder, position: Int) {
        shortcut?.let { baseEditAutoViewHolder.bind(it) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseEditAutoViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEAD -> if (hasHeader) {
                AutoEditHeadViewHolder(
                    BaseViewHolder.bind<ItemEditInstructionHeadBinding>(
                        viewGroup,
                        R.layout.item_edit_instruction_head
                    )
                )
            } else {
                NameEditAutoViewHolder(
                    BaseViewHolder.bind<ItemEditInstructionNameBinding>(
                        viewGroup,
                        R.layout.item_edit_instruction_name
                    )
                )
            }
            VIEW_TYPE_TRIGGER -> TriggerEditAutoViewHolder(
                BaseViewHolder.bind<ItemEditInstructionDataConfigBinding>(
                    viewGroup,
                    R.layout.item_edit_instruction_data_config
                )
            )
            VIEW_TYPE_TASK -> TaskEditAutoViewHolder(
                BaseViewHolder.bind<ItemEditInstructionDataConfigBinding>(
                    viewGroup,
                    R.layout.item_edit_instruction_data_config
                )
            )
            VIEW_TYPE_NOTIFY -> NotifyEditAutoViewHolder(
                BaseViewHolder.bind<ItemEditInstructionNotifyBinding>(
                    viewGroup,
                    R.layout.item_edit_instruction_notify
                )
            )
            else -> EmptyViewHolder(BaseViewHolder.bind(viewGroup, R.layout.item_empty_layout))
        }
    }

    /**
     * notifyDataSetChanged rebinds all four rows, which also resets the name field and the notify
     * switch from the new shortcut.
     */
    fun setShortcut(shortcut: Shortcut?) {
        this.shortcut = shortcut
        notifyDataSetChanged()
    }

    override fun getItemCount() = 4

    /**
     * The cast needs the item view's context to be a BaseEditAutoShortcutActivity; any other
     * context throws ClassCastException when the holder is constructed. The view model comes from
     * viewModelOf with that activity.
     */
    open class BaseEditAutoViewHolder(view: View) : BaseViewHolder(view) {
        protected val activity: BaseEditAutoShortcutActivity =
            view.context as BaseEditAutoShortcutActivity
        protected val viewModel: EditAutoShortcutViewModel =
            viewModelOf(activity, EditAutoShortcutViewModel::class.java)

        open fun bind(shortcut: Shortcut) {}
    }

    class NameEditAutoViewHolder(private val dataBinding: ItemEditInstructionNameBinding) :
        BaseEditAutoViewHolder(dataBinding.root) {

        /**
         * afterTextChanged copies every edit into viewModel.customName, including an empty string.
         */
        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                editable.toString().let { viewModel.customName = it }
            }
        }

        init {
            dataBinding.editInputView.editText.addTextChangedListener(textWatcher)
        }

        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            // The watcher is removed around setText so that loading the stored name does not write
            // it back into viewModel.customName as if the user had typed it.
            dataBinding.editInputView.editText.removeTextChangedListener(textWatcher)
            // Both branches show realName. When name and customName are both null or empty, the
            // field keeps whatever text it already holds.
            if (!shortcut.name.isNullOrEmpty()) {
                dataBinding.editInputView.editText.setText(shortcut.realName)
            } else if (!shortcut.customName.isNullOrEmpty()) {
                dataBinding.editInputView.editText.setText(shortcut.realName)
            }
            dataBinding.editInputView.editText.addTextChangedListener(textWatcher)
            // Limits input to 50 characters. The assignment runs on every bind and replaces any
            // filters already set on the field.
            dataBinding.editInputView.editText.filters = arrayOf(InputFilter.LengthFilter(50))
        }
    }

    class AutoEditHeadViewHolder(
        private val dataBinding: ItemEditInstructionHeadBinding
    ) : BaseEditAutoViewHolder(dataBinding.root) {

        /**
         * Holds the last name confirmed in the rename dialog for this holder instance. It is not
         * read from the shortcut, so a new holder starts with null.
         */
        private var customName: String? = null

        init {
            COUIChangeTextUtil.adaptFontSize(dataBinding.editInstructionTitle, 2)
        }

        /**
         * The dialog opens only when the activity is an EditAutoShortcutActivity; for other
         * BaseEditAutoShortcutActivity types the title click does nothing. The dialog starts with
         * the current realName, and the confirmed text goes to onNameConfirmed.
         */
        private fun onTitleClicked(holder: AutoEditHeadViewHolder, shortcut: Shortcut, view: View) {
            if (holder.activity is EditAutoShortcutActivity) {
                holder.activity.showRenameDialog(
                    shortcut.realName,
                    R.string.auto_instruction_name_tip,
                    { text ->
                        onNameConfirmed(holder, text)
                    })
            }
        }

        /**
         * Stores the text both locally and in the view model, so the next bind sees a non-empty
         * customName.
         */
        private fun onNameConfirmed(holder: AutoEditHeadViewHolder, text: String) {
            holder.customName = text
            holder.viewModel.updateCustomName(text)
        }


        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            // 有图标的先显示 无图标为默认图标
            val originTriggerIcon = shortcut.triggerIcon
            // A triggerIcon of 0 means no icon. For example, 0 becomes ic_auto_place_holder, and
            // any other resource id is used as it is.
            val triggerIcon =
                if (originTriggerIcon != 0) originTriggerIcon else
                    R.drawable.ic_auto_place_holder
            val taskIcon: MutableList<Int> = shortcut.taskIcons
            // The placeholder is added to the list that taskIcons returned, so the instruction
            // view never receives an empty task icon list.
            val isDefaultTaskIcon = taskIcon.isEmpty()
            if (isDefaultTaskIcon) {
                taskIcon.add(R.drawable.ic_auto_place_holder)
            }
            // 均为默认图标且已输入过名称时，使用 viewModel 中的名称
            if (originTriggerIcon == 0 && isDefaultTaskIcon && !customName.isNullOrEmpty()) {
                // This runs only after a rename through this holder's dialog. The shortcut's
                // customName is then set from viewModel.getDefaultName(), not from the locally
                // held customName.
                shortcut.customName = viewModel.getDefaultName()
            }
            dataBinding.instructionView.setShortcutIcon(triggerIcon, taskIcon)
            dataBinding.editInstructionTitle.text = shortcut.realName
            // The listener captures the shortcut from this bind, so the dialog always starts with
            // the most recently bound shortcut's name.
            dataBinding.editInstructionTitle.setOnClickListener { view ->
                onTitleClicked(
                    this,
                    shortcut,
                    view
                )
            }

        }
    }

    /**
     * Declared inner, unlike the other holders, so it can write the adapter-level mMutexTaskIds
     * and read mMutexTriggerIds.
     */
    inner class TriggerEditAutoViewHolder(private val dataBinding: ItemEditInstructionDataConfigBinding) :
        BaseEditAutoViewHolder(dataBinding.root) {

        private val adapter = ConfigSettingUIModelAdapter<TriggerConfigUIModel>()

        init {
            // The activity is the lifecycle owner, so the subscription lasts as long as the
            // activity, not the holder, and each holder instance adds its own observer.
            viewModel.triggerItems.observe(activity) { triggerConfigSettingUIModels ->
                onTriggersChanged(
                    this,
                    triggerConfigSettingUIModels
                )
            }
            dataBinding.editInstructionTitle.setText(R.string.edit_auto_trigger_title)
            // Vertical scrolling is disabled so that the nested list does not scroll on its own
            // inside the outer list.
            dataBinding.editInstructionList.layoutManager =
                object : COUILinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean = false
                }

            dataBinding.editInstructionList.adapter = adapter

            dataBinding.tvTip.setText(R.string.edit_auto_trigger_tip)

            dataBinding.clSelectTask.setOnClickListener { view -> onAddTriggerClicked(this, view) }

            COUICardListHelper.setItemCardBackground(
                dataBinding.clSelectTask,
                4
            )
        }

        /**
         * Pushes the list to the nested adapter, then rebuilds the trigger-side mutex task set
         * from each item's spec. A null spec or a null mutexTaskIds adds nothing. For example,
         * triggers carrying {1,2} and {2,5} give {1,2,5}.
         */
        private fun onTriggersChanged(
            holder: TriggerEditAutoViewHolder,
            triggerConfigSettingUIModels: List<TriggerConfigUIModel>
        ) {
            holder.adapter.setData(triggerConfigSettingUIModels)
            mMutexTaskIds.clear()
            triggerConfigSettingUIModels.forEach { it ->
                it.item.spec?.mutexTaskIds?.let {
                    mMutexTaskIds.addAll(it)
                }
            }
            // The add row is visible only while no trigger exists, so this screen adds at most one
            // trigger through it.
            holder.dataBinding.clSelectTask.visibility = if (triggerConfigSettingUIModels.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        private fun onAddTriggerClicked(holder: TriggerEditAutoViewHolder, view: View) {
            // page_name is "new" only when the from key equals "from_new"; any other value, null
            // included, reports "revise". The Bundle carries type "trigger", the from key, an
            // empty task_type and a copy of mMutexTriggerIds as an ArrayList.
            val from = holder.activity.getFromKey()
            AnalyticsUtils.sendEvent(
                "event_click_addtrigger",
                if ("from_new" == from) {
                    mapOf(Pair("page_name", "new"))
                } else {
                    mapOf(Pair("page_name", "revise"))
                }
            )
            val args = Bundle()
            args.putString("type", "trigger")
            args.putString("key_from", from)
            args.putString("task_type", "")
            val idList = ArrayList(
                mMutexTriggerIds
            )
            args.putIntegerArrayList("key_mutex", idList)
            holder.activity.openAddPage(args)
        }
    }

    inner class TaskEditAutoViewHolder(private val dataBinding: ItemEditInstructionDataConfigBinding) :
        BaseEditAutoViewHolder(dataBinding.root) {
        private val adapter = ConfigSettingUIModelAdapter<ShortcutTaskItem>()
        /**
         * This private set hides the adapter field of the same name. The unqualified mMutexTaskIds
         * inside this holder refers to it, and onAddTaskClicked names the outer one explicitly.
         */
        private val mMutexTaskIds = mutableSetOf<Int>()

        init {
            viewModel.taskItems.observe(activity) { taskConfigSettingUIModels ->
                onTasksChanged(
                    this,
                    taskConfigSettingUIModels
                )
            }
            dataBinding.editInstructionTitle.setText(R.string.edit_auto_task_title)
            dataBinding.editInstructionList.layoutManager =
                object : COUILinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean = false
                }

            dataBinding.editInstructionList.adapter = adapter

            dataBinding.tvTip.setText(R.string.edit_auto_task_tip)

            dataBinding.clSelectTask.setOnClickListener { view -> onAddTaskClicked(this, view) }
        }

        /**
         * Clears this holder's task mutex set and the adapter's trigger mutex set, then refills
         * both from every task spec. Removing a task therefore also drops the ids it contributed.
         */
        private fun onTasksChanged(
            holder: TaskEditAutoViewHolder,
            taskConfigSettingUIModels: List<ShortcutTaskItem>
        ) {
            holder.adapter.setData(taskConfigSettingUIModels)
            holder.mMutexTaskIds.clear()
            mMutexTriggerIds.clear()
            taskConfigSettingUIModels.forEach{ taskItem ->
                taskItem.item.spec?.mutexTaskIds?.let {
                    mMutexTaskIds.addAll(it)
                }
                taskItem.item.spec?.mutexTriggerIds?.let {
                    mMutexTriggerIds.addAll(it)
                }
            }
            LogUtils.debug(
                TAG,
                "TaskEditAutoViewHolder mMutexTaskIds:$mMutexTaskIds"
            )
            val size = taskConfigSettingUIModels.size
            // When at least one task exists, the tip changes to the continue-add text, and the add
            // row gets a different card background value than in the empty case.
            when{
                size > 0 -> {
                    holder.dataBinding.tvTip.setText(R.string.continue_add)
                    COUICardListHelper.setItemCardBackground(
                        holder.dataBinding.clSelectTask,
                        3
                    )
                }
                else -> {
                    holder.dataBinding.tvTip.setText(R.string.edit_auto_task_tip)
                    COUICardListHelper.setItemCardBackground(
                        holder.dataBinding.clSelectTask,
                        4
                    )
                }
            }
            // Hides the add row once five tasks exist. For example, size 4 keeps it visible and
            // size 5 hides it.
            if (size >= 5) {
                holder.dataBinding.clSelectTask.visibility = View.GONE
            } else {
                holder.dataBinding.clSelectTask.visibility = View.VISIBLE
            }
        }

        private fun onAddTaskClicked(holder: TaskEditAutoViewHolder, view: View) {
            val from = holder.activity.getFromKey()
            AnalyticsUtils.sendEvent(
                "event_click_addtask",
                if ("from_new" == from) {
                    mapOf(Pair("page_name", "new"))
                } else {
                    mapOf(Pair("page_name", "revise"))
                }
            )
            // Set plus Set gives a union, so an id restricted by both a task and a trigger is sent
            // once. For example, task-side {3,7} and trigger-side {7,9} give {3,7,9}.
            val mutexIds = holder.mMutexTaskIds + this@EditAutoShortcutAdapter.mMutexTaskIds
            val args = Bundle()
            args.putString("type", "task")
            args.putString("key_from", from)
            // task_type "auto_task" is what separates this request from the trigger request, which
            // sends an empty task_type.
            args.putString("task_type", "auto_task")
            val idList = ArrayList(
                mutexIds
            )
            args.putIntegerArrayList("key_mutex", idList)
            holder.activity.openAddPage(args)
        }
    }

    class NotifyEditAutoViewHolder(private val dataBinding: ItemEditInstructionNotifyBinding) :
        BaseEditAutoViewHolder(dataBinding.root) {
        /**
         * Created once per holder and attached again in bind after the switch state is set in
         * code.
         */
        private val checkedListener = CompoundButton.OnCheckedChangeListener { button, checked ->
            onNotifyChecked(this@NotifyEditAutoViewHolder, button, checked)
        }

        private fun onNotifyChecked(
            holder: NotifyEditAutoViewHolder,
            button: CompoundButton,
            checked: Boolean
        ) {
            // If the view model's current shortcut passes Util.containsSpecifiedTask, the switch
            // is forced back on and a toast is shown, and showNotification is left as it was.
            // Otherwise the new switch state is written to the view model.
            if (Util.containsSpecifiedTask(holder.viewModel.shortcutLive.value)) {
                holder.dataBinding.switchView.isChecked = true
                ToastUtils.show(R.string.ring_notify_toast)
            } else {
                holder.viewModel.showNotification = checked
            }
        }

        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            // 先移除监听，避免 setChecked 时触发回调
            dataBinding.switchView.setOnCheckedChangeListener(null)
            dataBinding.switchView.isChecked = shortcut.isShowNotification
            dataBinding.switchView.setOnCheckedChangeListener(checkedListener)
            COUICardListHelper.setItemCardBackground(
                dataBinding.switchLayout,
                4
            )
        }
    }

    /**
     * Never created for positions 0 to 3; it is only the fallback of onCreateViewHolder.
     */
    class EmptyViewHolder(binding: ItemEmptyLayoutBinding) : BaseEditAutoViewHolder(binding.root)

    /**
     * Nested list adapter used by both the trigger and task sections. T is the item model type,
     * and whether items are TriggerConfigUIModel decides their card backgrounds.
     */
    class ConfigSettingUIModelAdapter<T : ConfigSettingUIModel<*>> : RecyclerView.Adapter<ConfigSettingUIModelAdapter.ConfigSettingUIModelViewHolder<T>>() {

        private var items: List<T> = ArrayList()

        /**
         * A null argument clears the list, and every call redraws all items.
         */
        fun setData(newData: List<T>?) {
            items = newData ?: emptyList()
            this.notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        class ConfigSettingUIModelViewHolder<T : ConfigSettingUIModel<*>>(
            private val dataBinding: ItemEditTriggerBinding
        ) : BaseEditAutoViewHolder(dataBinding.root) {

            companion object {
            }

            /**
             * Debounces root clicks, so only clicks that isFastClick does not flag reach
             * setPendingItem.
             */
            private val debouncer = ClickGuard("ConfigSettingUIModelViewHolder")

            fun bindModel(model: T) {
                val icon = model.icon
                ImageLoader.load(activity, icon, dataBinding.icon)
                var title = model.title
                var description = model.description
                // For example, style 1 with description "Wi-Fi on" shows that text as the title
                // and hides the description row. Style 1 with a null description keeps the title
                // and shows the default text.
                if (!description.isNullOrEmpty() && model.style == 1) {
                    // style 为 1 且有描述时，将描述作为标题显示
                    title = description
                    description = ""
                }
                dataBinding.tvActionTitle.text = title
                // 加载未有权限文本
                val loadList = mutableListOf<String>()
                // Missing permissions from either source take priority: if the combined list is
                // non-empty, the permission group text replaces any description.
                loadList.addAll(model.shortcutNoGrantedPermission)
                loadList.addAll(model.sceneServiceNoGrantedPermission)
                when {
                    // null:默认文案，"":隐藏
                    loadList.isNotEmpty() -> {
                        // 找到对应group进行展示
                        dataBinding.des.visibility = View.VISIBLE
                        val permission =
                            PermissionUtils.getPermissionsCombineEdit(PermissionUtils.getMapPermissionGroup(loadList))
                        dataBinding.des.text = permission
                    }
                    // After the permission check, null shows the default text, an empty string
                    // hides the row, and any other text is shown as it is.
                    description == null -> {
                        dataBinding.des.visibility = View.VISIBLE
                        val realTaskDefaultDesc = ResourceUtils.getString(R.string.task_config_default_value)
                        dataBinding.des.text = realTaskDefaultDesc
                    }
                    description == "" -> dataBinding.des.visibility = View.GONE
                    else -> {
                        // 正常加载
                        dataBinding.des.visibility = View.VISIBLE
                        dataBinding.des.text = description
                    }
                }

                // Resets the description colour on every bind, with 0 as the fallback passed to
                // getAttrColor.
                ResourceUtils.getAttrColor(dataBinding.des.context, R.attr.couiColorPrimaryText, 0)
                    .let { color ->
                        dataBinding.des.setTextColor(color)
                    }

                dataBinding.ivActionBtnImage.setOnClickListener { view -> onItemActionClicked(this, model, view) }

                dataBinding.root.setOnTouchListener(
                    TouchFeedbackHelper.instance.touchListener()
                )

                dataBinding.root.setOnClickListener { view -> onItemRootClicked(this, model, view) }
            }

            private fun onItemActionClicked(holder: ConfigSettingUIModelViewHolder<T>, model: T, view: View) {
                // Fetches the view model again through viewModelOf with the same activity, instead
                // of using holder.viewModel.
                holder.viewModelOf(holder.activity, EditAutoShortcutViewModel::class.java).onItemDelete(model)
            }

            private fun onItemRootClicked(
                holder: ConfigSettingUIModelViewHolder<T>,
                model: T,
                view: View
            ) {
                if (!holder.debouncer.isFastClick()) {
                    TouchFeedbackHelper.instance.performFeedback(view)
                    holder.viewModel.setPendingItem(model)
                }
            }
        }

        override fun onBindViewHolder(holder: ConfigSettingUIModelViewHolder<T>, position: Int) {
            val model = items[position]
            holder.bindModel(model)
            if (model is TriggerConfigUIModel) {
                // For triggers, two or more items each get a value from getPositionInGroup, and a
                // single trigger gets a fixed value.
                if (itemCount >= 2) {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        COUICardListHelper.getPositionInGroup(itemCount, position)
                    )
                } else {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        4
                    )
                }
                return
            }
            // With five or more tasks, every item uses its group position; in that case
            // onTasksChanged has hidden the add row.
            if (itemCount >= 5) {
                COUICardListHelper.setItemCardBackground(
                    holder.itemView,
                    COUICardListHelper.getPositionInGroup(itemCount, position)
                )
                return
            }
            // With two to four tasks, the last item gets its own fixed value instead of its group
            // position, and a single task gets another fixed value; in these cases the add row
            // stays visible below the list. For example, with three tasks, positions 0 and 1 use
            // getPositionInGroup(3, p) and position 2 uses the fixed value.
            if (itemCount >= 2) {
                if (position == itemCount - 1) {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        2
                    )
                } else {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        COUICardListHelper.getPositionInGroup(itemCount, position)
                    )
                }
            } else {
                COUICardListHelper.setItemCardBackground(
                    holder.itemView,
                    1
                )
            }
        }

        /**
         * viewType is ignored, and every item is inflated from item_edit_trigger whatever T is.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigSettingUIModelViewHolder<T> {
            return ConfigSettingUIModelViewHolder(
                BaseViewHolder.bind<ItemEditTriggerBinding>(parent, R.layout.item_edit_trigger)
            )
        }
    }
}
