/*
 * Drives the manual-shortcut edit screen's list: an outer adapter shows an optional hint row, a
 * head row and a task-list row, and picks each row's holder from the shortcut's hint flag, the
 * edit mode and highlightHead. Each holder casts its context to BaseEditManualShortcutActivity and
 * gets an EditManualShortcutViewModel through createViewModel. User edits go back through that
 * view model (setCustomName, renameShortcut, removeTaskModel). The task row nests a
 * ConfigSettingAdapter fed by taskUiModelsLiveData, and the same update refreshes the mutex ids
 * sent to the component panel. Until shortcut is set, rows are created but left unbound.
 */
package com.coloros.shortcuts.ui.my.manual.edit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.ItemEditOneInstructionHeadBinding
import app.binding.RelativeItemBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.databinding.ItemNewInstructionNameBinding
import com.coloros.shortcuts.databinding.ItemEditOneInstructionTaskConfigBinding
import com.coloros.shortcuts.databinding.ItemEditTriggerBinding
import app.binding.TopTipsBinding
import app.pager.ItemBinder
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewHolder
import configui.ConfigSettingUiModel
import configui.TaskConfigUiModel
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.helper.AppHelper
import com.coloros.shortcuts.utils.AppUtils
import com.coloros.shortcuts.utils.SystemUtils
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import permission.PermissionUtils
import resources.DimenRes
import com.coloros.shortcuts.R.attr as CouiColorAttrs

class EditManualShortcutAdapter(private val mEditMode: Boolean) :
    RecyclerView.Adapter<EditManualShortcutAdapter.ShortcutViewHolder>() {
    companion object AdapterHelper {
        /**
         * Merges every task's spec mutexTaskIds into one set; tasks with a null spec or null id
         * list add nothing. The LinkedHashSet drops duplicates and keeps first-seen order, e.g.
         * [1,2] and [2,3] give {1,2,3}; an empty input gives an empty set.
         */
        fun collectMutexTaskIds(
            list: List<TaskConfigUiModel>
        ): MutableSet<Int> {
            val result: MutableSet<Int> = LinkedHashSet()
            for (e in list) {
                e.target.spec?.mutexTaskIds?.let { result.addAll(it) }
            }
            return result
        }

        private fun startDisappearAnimation(cardLayout: COUICardListSelectedItemLayout) {
            cardLayout.startDisAppearAnimationOrNot(true)
        }

        /**
         * Does nothing unless the view is a COUICardListSelectedItemLayout; otherwise it starts
         * the appear animation and posts the disappear animation 500 ms later on the same view.
         */
        fun playAppearAnimation(view: View) {
            val cardLayout = view as? COUICardListSelectedItemLayout
            cardLayout?.startAppearAnimation(true)
            cardLayout?.postDelayed({ startDisappearAnimation(cardLayout) }, 500)
        }
    }

    /**
     * Every assignment, null included, rebinds all rows; with null, onBindViewHolder skips
     * binding, so rows keep whatever they showed before.
     */
    var shortcut: Shortcut? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read only in onCreateViewHolder, so a change affects only holders created after it, not rows
     * already on screen.
     */
    var highlightHead: Boolean = false

    var clickListener: ItemBinder? = null

    /**
     * One row for the hint when isShowHint is true, plus the head and task-list rows that are
     * always present.
     */
    override fun getItemCount(): Int = if (shortcut?.isShowHint == true) 3 else 2

    override fun getItemViewType(position: Int): Int {
        // the hint tips take the first position only when the hint is shown
        return if (shortcut?.isShowHint == true) {
            // With the hint shown, positions 0, 1, 2 map to types 0, 1, 2; without it, positions
            // 0, 1 are shifted to types 1, 2, so type 0 is never produced.
            position
        } else {
            position + 1
        }
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        shortcut?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        // 0: hint tips, 1: head, 2: task list
        return when (viewType) {
            0 -> TipsViewHolder(
                BaseViewHolder.createBinding(parent, LayoutResources.item_show_hint)
            )
            1 -> if (mEditMode) {
                if (highlightHead) {
                    HighlightViewHolder(
                        BaseViewHolder.createBinding(parent, LayoutResources.item_edit_one_instruction_highlight_head)
                    )
                } else {
                    OneInstructionHeadViewHolder(
                        BaseViewHolder.createBinding(parent, LayoutResources.item_edit_one_instruction_head)
                    )
                }
            } else {
                // Outside edit mode the head row is the name input instead of the clickable title.
                NameViewHolder(BaseViewHolder.createBinding(parent, LayoutResources.item_new_instruction_name))
            }
            // highlightHead is also passed as showTaskTips, which the nested ConfigSettingAdapter
            // receives as isCompact and its holders use as isHighlight.
            2 -> TaskEditOneInstructionViewHolder(
                BaseViewHolder.createBinding(parent, LayoutResources.item_edit_one_instruction_task_config),
                clickListener,
                highlightHead
            )
            else -> EmptyViewHolder(
                BaseViewHolder.createBinding(parent, LayoutResources.item_empty_layout)
            )
        }
    }

    open class ShortcutViewHolder(
        view: View
    ) : BaseViewHolder(view) {
        /**
         * The cast throws if the row is inflated outside a BaseEditManualShortcutActivity, and it
         * runs when the holder is constructed.
         */
        protected val activity = itemView.context as BaseEditManualShortcutActivity

        protected val viewModel = createViewModel(
            activity,
            EditManualShortcutViewModel::class.java
        )

        /**
         * No-op default, so subclasses such as EmptyViewHolder can skip binding.
         */
        open fun bind(shortcut: Shortcut) {}
    }

    class ConfigSettingAdapter<T : ConfigSettingUiModel<*>>(
        private val listener: ItemBinder?,
        private val allowMultiSelect: Boolean,
        private val isCompact: Boolean
    ) : RecyclerView.Adapter<
        ConfigSettingAdapter.ConfigSettingViewHolder<T>>() {

        // the appear animation for an unset value is played only once
        var isHintShown = false

        /**
         * Replaced only through setData, which never stores null.
         */
        private var items: List<T> = ArrayList()
        val isMultiSelect: Boolean
            get() = allowMultiSelect

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ConfigSettingViewHolder<T>, position: Int) {
            // Binding runs before the background is set, because the background depends on
            // model.isDisplayable and on position.
            val model = items[position]
            holder.bind(model)

            if (model.isDisplayable) {
                if (itemCount >= 2) {
                    // A displayable item that is last in a list of 2 to 4 items gets the fixed
                    // value 2; e.g. with 3 items, position 2 gets 2 and positions 0 and 1 use
                    // getPositionInGroup(3, position). With 5 or more items the last one also uses
                    // getPositionInGroup.
                    if (position == itemCount - 1 && itemCount < 5) {
                        COUICardListHelper.setItemCardBackground(
                            holder.itemView, 2
                        )
                    } else {
                        COUICardListHelper.setItemCardBackground(
                            holder.itemView, COUICardListHelper.getPositionInGroup(
                                itemCount, position
                            )
                        )
                    }
                } else {
                    // A single displayable item uses 1, while a single non-displayable item uses 4
                    // below.
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        1
                    )
                }
            } else {
                if (this.itemCount >= 2) {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        COUICardListHelper.getPositionInGroup(this.itemCount, position)
                    )
                } else {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        4
                    )
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigSettingViewHolder<T> {
            val binding: ItemEditTriggerBinding = BaseViewHolder.createBinding(
                parent,
                LayoutResources.item_edit_trigger
            )
            return ConfigSettingViewHolder(binding, listener, this, isCompact)
        }

        /**
         * A null list is treated as empty, and the whole list is rebound.
         */
        fun setData(data: List<T>?) {
            items = data ?: emptyList()
            notifyDataSetChanged()
        }

        class ConfigSettingViewHolder<T : ConfigSettingUiModel<*>>
        (
            private val binding: ItemEditTriggerBinding,
            private val listener: ItemBinder?,
            private val adapter: ConfigSettingAdapter<T>,
            private val isHighlight: Boolean
        ) : ShortcutViewHolder(binding.root) {
            /**
             * Throttles this holder's item clicks; onItemClick drops a click when needFilter
             * reports true.
             */
            private val logger = QuickClickFilter("ConfigSettingUIModelViewHolder")

            fun bind(model: T) {
                ImageUtils.displayImageWithDefaults(
                    activity,
                    model.iconRes,
                    binding.icon
                )
                bindTitle(model)
                // Only displayable items show paddedView, whose click removes the model through
                // the view model.
                if (model.isDisplayable) {
                    binding.paddedView.visibility = View.VISIBLE
                    binding.paddedView.setOnClickListener { onRemoveClick(this, model, it) }
                } else {
                    binding.paddedView.visibility = View.GONE
                }
                binding.root.setOnClickListener {
                    onItemClick(this, model, it)
                }
                // The grey description appears only when SystemUtils returns a resource id for the
                // model's specId; otherwise the view is hidden, so a reused row keeps no stale
                // text.
                SystemUtils.getTaskDescriptionResId(model.specId)?.also {
                    binding.desGray.visibility = View.VISIBLE
                    binding.desGray.text = ResourceUtil.getStringFromAny(it)
                } ?: run { binding.desGray.visibility = View.GONE }
            }

            private fun bindTitle(model: T) {
                var title: CharSequence = model.title
                var desc = model.desc
                // For view type 1, a non-empty desc replaces the title unless specId is 24002;
                // desc is then set to "" so the description line is hidden below.
                if (!desc.isNullOrEmpty() &&
                    model.viewType == 1 &&
                    model.specId != 24002) {
                    title = desc
                    desc = ""
                }

                binding.name.text = title
                // Missing permissions from the shortcut and from the registered app are merged,
                // and when any exist their combined tip replaces the normal description.
                val permissionList = arrayListOf<String>().also {
                    it.addAll(model.shortcutNoGrantedPermission)
                    it.addAll(model.registerAppNoGrantedPermission)
                }
                if (permissionList.isNotEmpty()) {
                    binding.des.visibility = View.VISIBLE
                    val groupList = PermissionUtils.filterPermissionGroups(permissionList)
                    val tips = PermissionUtils.getCombinedEditTips(groupList)
                    binding.des.text = tips
                } else {
                    // A null desc means no value is set yet: it shows a placeholder, and
                    // isHighlight picks which placeholder text.
                    if (desc == null) {
                        binding.des.visibility = View.VISIBLE
                        binding.des.text = if (isHighlight) {
                            ResourceUtil.getStringFromAny(StringResources.highlight_meal_value_no_set_text)
                        } else {
                            ResourceUtil.getStringFromAny(StringResources.task_config_default_value)
                        }
                        // In multi-select mode only the first unset item bound by this adapter
                        // plays the appear animation, 300 ms after binding; isHintShown keeps
                        // later binds and rebinds from replaying it.
                        if (adapter.isMultiSelect &&
                            !adapter.isHintShown) {
                            adapter.isHintShown = true
                            binding.root.postDelayed({ playAppearFor(this) }, 300)
                        }
                    } else if (desc == "") {
                        binding.des.visibility = View.GONE
                    } else {
                        binding.des.visibility = View.VISIBLE
                        binding.des.text = desc
                    }
                }
                // The text color is set on every bind, whichever branch above filled the
                // description.
                binding.des.setTextColor(
                    ResourceUtil.getThemeColor(
                        activity,
                        CouiColorAttrs.couiColorPrimaryText,
                        0
                    )
                )
            }

            /**
             * A divider is drawn only for a card-list item layout whose group position is 1 or 2,
             * computed from this adapter's size and the holder's current position.
             */
            override fun drawDivider(): Boolean {
                if (binding.root is COUICardListSelectedItemLayout) {
                    val positionInGroup = COUICardListHelper.getPositionInGroup(
                        adapter.itemCount,
                        absoluteAdapterPosition
                    )
                    return positionInGroup == 1
                        || positionInGroup == 2
                }
                return false
            }

            override fun getDividerEndInset(): Int {
                return ResourceUtil.getDimenPixelOffset(
                    DimenRes.coui_card_list_item_right_padding
                )
            }

            override fun getDividerStartAlignView(): View {
                return binding.name
            }

            companion object {
                private fun <T : ConfigSettingUiModel<*>> onRemoveClick(
                    holder: ConfigSettingViewHolder<T>,
                    model: T,
                    view: View
                ) {
                    // The removed model goes to the holder's view model; the adapter changes only
                    // when new data arrives through setData.
                    holder.viewModel.removeTaskModel(model)
                }

                private fun <T : ConfigSettingUiModel<*>> onItemClick(
                    holder: ConfigSettingViewHolder<T>,
                    model: T,
                    view: View
                ) {
                    if (holder.logger.needFilter()) {
                        return
                    }
                    // Clicks with no listener are ignored silently.
                    holder.listener?.onItemClick(model, view)
                }

                private fun <T : ConfigSettingUiModel<*>> playAppearFor(holder: ConfigSettingViewHolder<T>) {
                    AdapterHelper.playAppearAnimation(holder.binding.root)
                }
            }
        }
    }

    class EmptyViewHolder(binding: ItemEmptyLayoutBinding) : ShortcutViewHolder(binding.root)

    class NameViewHolder(
        private val binding: ItemNewInstructionNameBinding
    ) : ShortcutViewHolder(binding.root) {
        /**
         * The input is filled with realName when name is set, or when only customName is set; with
         * neither, the field keeps its current text.
         */
        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            if (shortcut.name.isNullOrEmpty()) {
                if (!shortcut.customName.isNullOrEmpty()) {
                    binding.inputView.editText.setText(shortcut.realName)
                }
            } else {
                binding.inputView.editText.setText(shortcut.realName)
            }
            // A named shortcut is made read-only when AppHelper reports custom naming unsupported;
            // otherwise the input is set up for editing.
            if (!shortcut.name.isNullOrEmpty() && AppHelper.isCustomNamedBreenoUnsupported()) {
                binding.inputView.isEnabled = false
            } else {
                binding.inputView.editText.setFastDeletable(true)
                // Removing before adding keeps one watcher registered across rebinds. On a rebind,
                // the watcher from the earlier bind is still attached while setText runs above, so
                // the restored name also reaches setCustomName.
                binding.inputView.editText.removeTextChangedListener(textWatcher)
                binding.inputView.editText.addTextChangedListener(textWatcher)
                // Limits typed names to 50 characters.
                binding.inputView.editText.filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            }
        }

        private val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {}

            // Each edit pushes the whole current text to the view model as the custom name.
            override fun afterTextChanged(editable: Editable) {
                val name = editable.toString()
                viewModel.setCustomName(name)
            }
        }
    }

    class OneInstructionHeadViewHolder(
        private val binding: ItemEditOneInstructionHeadBinding
    ) : ShortcutViewHolder(binding.root) {
        /**
         * Holds the last name confirmed in the rename dialog; it stays null until the user renames
         * through this holder.
         */
        private var editedName: String? = null

        init {
            COUIChangeTextUtil.adaptFontSize(
                binding.textView,
                2
            )
        }

        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            if (shortcut.icon.isNullOrEmpty()) {
                ImageUtils.displayImageWithDefaults(
                    binding.root.context,
                    DrawableResources.ic_auto_place_holder,
                    binding.imageView
                )
            } else {
                ImageUtils.displayImageWithDefaults(
                    binding.root.context, shortcut.getRealIcon(), binding.imageView,
                    DrawableResources.shortcut_default_src,
                    DrawableResources.shortcut_default_src
                )
            }
            // With no tasks, no name edited here and no customName, the shortcut's customName is
            // taken from the view model. This changes the Shortcut object itself, before realName
            // is shown.
            if (shortcut.tasks.isEmpty() &&
                editedName.isNullOrEmpty() &&
                shortcut.customName.isNullOrEmpty()) {
                shortcut.customName = viewModel.getCustomName()
            }
            binding.textView.text = shortcut.realName
            binding.textView.setOnClickListener {
                onHeadClick(this, shortcut, it)
            }
        }

        companion object {
            private fun onHeadClick(
                holder: OneInstructionHeadViewHolder,
                shortcut: Shortcut,
                view: View
            ) {
                // Fast repeated clicks are ignored, so only one rename dialog opens.
                if (ClickUtils.isFastClick(view)) {
                    return
                }
                val currentName = shortcut.realName
                // The dialog starts with the current realName, and its result comes back through
                // onNameEdited.
                holder.activity.showShortcutNameEditDialog(
                    currentName,
                    StringResources.new_one_instruction_name_tips
                ) { newName -> onNameEdited(holder, newName) }
            }

            private fun onNameEdited(
                holder: OneInstructionHeadViewHolder,
                text: String
            ) {
                // editedName is stored first, so later rebinds skip copying the view model's
                // custom name into the shortcut.
                holder.editedName = text
                holder.viewModel.renameShortcut(text)
            }
        }
    }

    inner class HighlightViewHolder(
        private val binding: RelativeItemBinding
    ) : ShortcutViewHolder(binding.root) {
        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            showIcon(shortcut)
            showText(shortcut)
            showSubtitle(shortcut)
            updateUI(shortcut)
        }

        private fun showIcon(shortcut: Shortcut) {
            // A highlight icon resource takes precedence and returns early; only without it does
            // the normal icon logic run.
            shortcut.getHighlightIconId()?.also {
                binding.icon.setImageResource(it)
                return
            }
            if (shortcut.icon.isNullOrEmpty()) {
                ImageUtils.displayImageWithDefaults(
                    binding.root.context,
                    DrawableResources.ic_auto_place_holder, binding.icon
                )
            } else {
                ImageUtils.displayImageWithDefaults(
                    binding.root.context,
                    shortcut.getRealIcon(), binding.icon,
                    DrawableResources.shortcut_default_src,
                    DrawableResources.shortcut_default_src
                )
            }
        }

        private fun showText(shortcut: Shortcut) {
            // The same realName fills both the badge and the title.
            binding.badge.text = shortcut.realName
            binding.title.text = shortcut.realName
        }

        private fun showSubtitle(shortcut: Shortcut) {
            // With no highlight description id, the subtitle is left unchanged.
            shortcut.getHighlightDesId()?.also {
                binding.subtitle.text = ResourceUtil.getStringFromAny(it)
            }
        }

        private fun updateUI(shortcut: Shortcut) {
            // The color pair's first and second values give the gradient background; with no pair,
            // the background is left as it was.
            shortcut.getHighlightColor()?.also {
                binding.layout.background = AppUtils.createGradientDrawable(it.first, it.second)
            }
        }
    }

    class TaskEditOneInstructionViewHolder(
        private val binding: ItemEditOneInstructionTaskConfigBinding,
        private val listener: ItemBinder?,
        private var showTaskTips: Boolean
    ) : ShortcutViewHolder(binding.root) {
        /**
         * viewModel.isEditing, read once at construction, decides whether the nested list is
         * multi-select, which in turn enables the one-time hint animation.
         */
        private val adapter: ConfigSettingAdapter<TaskConfigUiModel> =
            ConfigSettingAdapter(listener, viewModel.isEditing, showTaskTips)
        /**
         * Rebuilt from the latest task list in onTasksChanged and copied into the panel bundle on
         * each add click.
         */
        private val mutexTaskIds: MutableSet<Int> = HashSet()

        companion object {
            fun onTaskTipClick(
                holder: TaskEditOneInstructionViewHolder,
                view: View
            ) {
                if (ClickUtils.isFastClick(view)) {
                    return
                }
                val data = Bundle()
                data.putString("type", "task")
                data.putString("key_from", "from_new")
                data.putString("task_type", "one_instruction")
                // The ids are copied into a new ArrayList, so the bundle holds the set as it is at
                // click time.
                data.putIntegerArrayList("key_mutex", ArrayList(holder.mutexTaskIds))
                holder.activity.showComponentPanel(data)
            }

            fun onTasksChanged(
                holder: TaskEditOneInstructionViewHolder,
                binding: ItemEditOneInstructionTaskConfigBinding,
                data: List<TaskConfigUiModel>
            ) {
                holder.adapter.setData(data)
                // 互斥项只会在tasks有修改的时候重新加载
                holder.mutexTaskIds.clear()
                holder.mutexTaskIds.addAll(AdapterHelper.collectMutexTaskIds(data))
                LogUtils.logDebug(
                    "TaskEditOneInstructionViewHolder",
                    "TaskEditAutoViewHolder mMutexTaskIds:" + holder.mutexTaskIds
                )
                val size = data.size
                // The add row and divider are hidden when the first task is not displayable; an
                // empty list never counts as that case.
                val isNoLocationRemind = if (size > 0) {
                    !data[0].isDisplayable
                } else false

                if (size > 0) {
                    binding.addNameText.setText(
                        StringResources.new_one_instruction_contain_task_tips
                    )
                    COUICardListHelper.setItemCardBackground(
                        binding.addParentLayout,
                        3
                    )
                } else {
                    binding.addNameText.setText(
                        StringResources.new_one_instruction_task_default_tips
                    )
                    COUICardListHelper.setItemCardBackground(
                        binding.addParentLayout,
                        4
                    )
                }
                // The add row shows only below 5 tasks, e.g. 4 tasks show it and 5 hide it; with 0
                // tasks it shows the default tips.
                if (size < 5 && !isNoLocationRemind) {
                    binding.addParentLayout.visibility = View.VISIBLE
                } else {
                    binding.addParentLayout.visibility = View.GONE
                }
                // The divider shows only for 2 to 4 tasks, e.g. 1 task has no divider and 3 tasks
                // have one, unless the first task is not displayable.
                if (size in 2..4 && !isNoLocationRemind) {
                    binding.taskDivider.visibility = View.VISIBLE
                } else {
                    binding.taskDivider.visibility = View.GONE
                }
            }
        }

        init {
            // Each holder registers its own observer with the activity as lifecycle owner, so
            // updates keep arriving for as long as the activity's lifecycle allows.
            viewModel.taskUiModelsLiveData.observe(activity) { data: List<TaskConfigUiModel> ->
                onTasksChanged(this, binding, data)
            }
            COUIDarkModeUtil.setForceDarkAllow(binding.taskRecycler, false)
            binding.taskRecycler.layoutManager = object : COUILinearLayoutManager(
                activity, RecyclerView.VERTICAL, false
            ) {
                // Vertical scrolling is turned off for the nested list, so the outer list handles
                // it.
                override fun canScrollVertically(): Boolean = false
            }
            binding.taskRecycler.adapter = adapter
            val taskDecoration = COUIRecyclerView.b_2(activity)
            binding.taskRecycler.addItemDecoration(taskDecoration)

            binding.tipsText.apply {
                setText(StringResources.edit_auto_task_tip)
            }
            // The add row opens the component panel, with a fast-click guard inside
            // onTaskTipClick.
            binding.addParentLayout.setOnClickListener {
                onTaskTipClick(this, it)
            }
        }
    }

    class TipsViewHolder(
        private val binding: TopTipsBinding
    ) : ShortcutViewHolder(binding.root) {
        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            binding.topTips.apply {
                // The hint text comes from the shortcut's showHint, and both buttons are cleared.
                setTipsText(shortcut.showHint)
                setStartIcon(
                    ContextCompat.getDrawable(
                        context,
                        DrawableResources.ic_detail_floating_layer
                    )
                )
                setPositiveButton(null)
                setNegativeButton(null)
            }
        }
    }
}
