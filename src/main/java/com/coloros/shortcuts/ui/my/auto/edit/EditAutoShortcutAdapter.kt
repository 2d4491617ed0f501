/*
 * Builds the edit screen of an automatic shortcut as a fixed list of rows: an optional hint, a
 * head row (a name field, a highlight card or an icon summary), a trigger section and a task
 * section. Each row's holder works against EditAutoShortcutViewModel. The trigger and task holders
 * observe the view model's item LiveData, with the activity as lifecycle owner, and feed a nested
 * ConfigSettingAdapter. Those two observers also rebuild the outer adapter's two exclusion sets,
 * which each section's add button merges into the "key_mutex" list it sends to the component
 * panel. Rows bind only once shortcut is set. listener, editable and highlight take effect only
 * for holders created after they are set.
 */
package com.coloros.shortcuts.ui.my.auto.edit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import app.pager.ItemBinder
import com.coloros.shortcuts.databinding.ItemEditInstructionDataConfigBinding
import app.binding.RelativeItemBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import app.binding.SingleInputBinding
import com.coloros.shortcuts.databinding.ItemEditTriggerBinding
import com.coloros.shortcuts.databinding.ItemEditInstructionHeadBinding
import app.binding.TopTipsBinding
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutAdapter
import com.coloros.shortcuts.utils.AppUtils2
import com.coloros.shortcuts.utils.SystemUtils
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import configui.ConfigSettingUiModel
import configui.TaskConfigUiModel
import configui.TriggerConfigUiModel
import permission.PermissionUtils
import resources.DimenRes
import app.ShortcutConstants.CodeGroups

/**
 * headLayout false makes the head row an editable name field. When it is true, the head row is
 * either the highlight card or the icon summary, depending on highlight.
 */
class EditAutoShortcutAdapter(private val headLayout: Boolean) :
    RecyclerView.Adapter<EditAutoShortcutAdapter.BaseEditAutoViewHolder>() {

    /**
     * Setting it redraws every row. While it is null, the three default rows are created but never
     * bound.
     */
    var shortcut: Shortcut? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Handed to the trigger and task holders when they are created, so a later change does not
     * reach holders that already exist.
     */
    var listener: ItemBinder? = null
    /**
     * Read when the trigger and task holders are created and passed to their ConfigSettingAdapter
     * as allowGuide, which enables the one-time guide animation on an unset item.
     */
    var editable = false
    /**
     * Set to true by the first ConfigSettingViewHolder that plays the guide, so the guide plays
     * once per adapter unless this flag is cleared again.
     */
    var guideShown = false
    /**
     * Selects the highlight head row and makes both sections read-only: the add card, divider and
     * remove controls are hidden, and every item gets the same card background.
     */
    var highlight = false
    /**
     * Trigger ids that the current tasks exclude. The task holder's observer rebuilds this set,
     * and the trigger section's add click reads it.
     */
    private val triggerMutexIds = mutableSetOf<Int>()
    /**
     * Task ids that the current triggers exclude, including the fixed ids added for the shortcut
     * data checks. The trigger holder's observer rebuilds this set, and the task section's add
     * click reads it.
     */
    private val taskMutexIds = mutableSetOf<Int>()

    /**
     * Edits the name as free text. Every change is pushed to viewModel.setCustomName, and bind
     * fills the field from realName.
     */
    class NameEditAutoViewHolder(dataBinding: SingleInputBinding) :
        BaseEditAutoViewHolder(dataBinding.root) {
        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            // The watcher is detached while the text is set from the model, so loading a name does
            // not write it back to viewModel.getCustomName(). It is re-added below, leaving one
            // registration in place.
            binding.inputView.editText.removeTextChangedListener(textWatcher)
            val name = shortcut.name
            // realName is loaded when either name or customName is set. When both are empty, the
            // field keeps whatever text it already shows, which may come from an earlier bind of
            // this holder.
            if (!name.isNullOrEmpty()) {
                binding.inputView.editText.setText(shortcut.realName)
            } else if (!shortcut.customName.isNullOrEmpty()) {
                binding.inputView.editText.setText(shortcut.realName)
            }

            binding.inputView.editText.setFastDeletable(true)
            binding.inputView.editText.addTextChangedListener(textWatcher)
            //setInputFilter
            binding.inputView.editText.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(50)
            )

        }

        private val binding = dataBinding
        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Every edit, including deletions, goes to the view model. The adapter's shortcut
                // object is not changed here.
                viewModel.setCustomName(editable.toString())
            }
        }

        // bind removes this same watcher instance, which is why the watcher is kept in a field
        // rather than created per bind.
        init {
            dataBinding.inputView.editText.addTextChangedListener(textWatcher)
        }
    }

    /**
     * Shows the trigger and task icons and the title. Tapping the title opens a rename dialog in
     * EditAutoShortcutActivity.
     */
    class HeadEditAutoViewHolder(dataBinding: ItemEditInstructionHeadBinding) :
        BaseEditAutoViewHolder(dataBinding.root) {
        private val binding = dataBinding
        /**
         * The last name entered in this holder's rename dialog; it stays null until the dialog
         * returns.
         */
        private var editedName: String? = null

        init {
            // Applied once when the holder is created, not on each bind.
            COUIChangeTextUtil.adaptFontSize(binding.titleView, 2)
        }

        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            // empty icon lists get a placeholder, so remember whether they were empty before
            val triggerIcons = shortcut.getTriggerIcons()
            val noTriggerIcons = triggerIcons.isEmpty()
            if (noTriggerIcons) {
                triggerIcons.add(DrawableResources.ic_auto_place_holder)
            }
            val taskIcons = shortcut.getTaskIcons()
            val noTaskIcons = taskIcons.isEmpty()
            if (noTaskIcons) {
                taskIcons.add(DrawableResources.ic_auto_place_holder)
            }
            // Only when both lists were empty and a name was entered here is the view model's
            // custom name copied into shortcut.customName, before the title is read from realName.
            if (noTriggerIcons && noTaskIcons && !editedName.isNullOrEmpty()) {
                shortcut.customName = viewModel.getCustomName()
            }
            // When both the trigger and task lists are non-empty, they go to setShortcuts.
            // Otherwise updateIcons receives the icon lists, where an empty side holds just the
            // placeholder; for example, a shortcut with no tasks shows a single placeholder on the
            // task side.
            if (shortcut.triggers.isNotEmpty() && shortcut.tasks.isNotEmpty()) {
                binding.contentLayout.setShortcuts(shortcut.triggers, shortcut.tasks)
            } else {
                binding.contentLayout.updateIcons(triggerIcons, taskIcons)
            }
            binding.titleView.text = shortcut.realName
            //add click
            binding.titleView.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                // Only EditAutoShortcutActivity offers the dialog; under any other
                // BaseEditAutoShortcutActivity the tap is ignored.
                if (activity !is EditAutoShortcutActivity) return@setOnClickListener
                activity.showShortcutNameEditDialog(
                    shortcut.realName,
                    StringResources.auto_instruction_name_tip,
                ) { input -> applyEditedName(input) }
            }
        }

        /**
         * Records the name so the next bind can copy it into the shortcut, and hands it to the
         * view model to store and refresh.
         */
        private fun applyEditedName(input: String) {
            editedName = input
            viewModel.setCustomNameAndRefresh(input)
        }
    }

    /**
     * Declared inner so it can reach the outer exclusion sets and editable. All setup, including
     * the LiveData observer, runs in init, so bind is not overridden.
     */
    inner class TriggerEditAutoViewHolder(
        dataBinding: ItemEditInstructionDataConfigBinding,
        private val listener: ItemBinder?,
        private val readOnly: Boolean
    ) : BaseEditAutoViewHolder(dataBinding.root) {
        private val binding = dataBinding
        /**
         * Trigger ids that the current triggers exclude among themselves. Because it is a List, it
         * may hold the same id more than once.
         */
        private val mutexTriggerIds = mutableListOf<Int>()
        private val adapter: ConfigSettingAdapter<TriggerConfigUiModel>

        init {
            // The trigger limit is 5 when getSupportTriggerBasic() returns true and 1 otherwise.
            val maxCount = if (ShortcutVersionUtils.getSupportTriggerBasic()) {
                TRIGGER_MAX_COUNT_ADVANCED
            } else {
                TRIGGER_MAX_COUNT_BASIC
            }
            // editable is passed as allowGuide, and readOnly is passed as compact, which also
            // hides each item's remove control.
            adapter = ConfigSettingAdapter(maxCount, listener, this@EditAutoShortcutAdapter, editable, readOnly)
            // Each holder adds its own observer tied to the activity lifecycle. Every emission
            // replaces the list and rebuilds both sets from scratch, so exclusions that came from
            // removed triggers disappear.
            viewModel.getTriggerItems().observe(activity, Observer { triggerConfigSettingUIModels ->
                adapter.setData(triggerConfigSettingUIModels)
                taskMutexIds.clear()
                mutexTriggerIds.clear()
                triggerConfigSettingUIModels.forEach { model ->
                    model.target.spec?.mutexTaskIds?.let { taskMutexIds.addAll(it) }
                    model.target.spec?.mutexTriggerIds?.let {
                        mutexTriggerIds.addAll(it)
                    }
                }
                // Adds fixed task ids to the exclusions when the shortcut data's checks return
                // true. Nothing is added while that data is null.
                viewModel.getShortcutData().value?.checkIsNeedFilterTakeaway()?.let {
                    if (it) taskMutexIds.add(22005)
                }
                viewModel.getShortcutData().value?.checkIsNeedFilterGps()?.let {
                    if (it) taskMutexIds.add(20004)
                }
                LogUtils2.logVerbose(TAG, "maxCount=$maxCount, triggerConfigSettingUIModels:${triggerConfigSettingUIModels.size}")
                // The add card's background value depends only on whether the list is empty.
                if (triggerConfigSettingUIModels.isEmpty()) {
                    COUICardListHelper.setItemCardBackground(binding.cardList, 4)
                } else {
                    COUICardListHelper.setItemCardBackground(binding.cardList, 3)
                }
                // The add card shows while the count is below the limit; the divider also needs at
                // least one item. With maxCount 5, 0 items shows only the card, 3 shows both, and
                // 5 hides both. With maxCount 1, the range 1 until 1 is empty, so the divider
                // never shows.
                binding.cardList.isVisible = triggerConfigSettingUIModels.size < maxCount && !readOnly
                binding.divider.isVisible = triggerConfigSettingUIModels.size in 1 until maxCount && !readOnly
            })

            COUIDarkModeUtil.setForceDarkAllow(dataBinding.recyclerView, false)
            dataBinding.footerText.setText(StringResources.edit_auto_trigger_title)
            // The nested list never scrolls by itself; scrolling is left to the outer
            // RecyclerView.
            dataBinding.recyclerView.layoutManager =
                object : COUILinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            dataBinding.recyclerView.adapter = adapter
            dataBinding.titleText.setText(StringResources.edit_auto_trigger_tip)
            val itemDecoration = COUIRecyclerView.b_2(activity)
            dataBinding.recyclerView.addItemDecoration(itemDecoration)
            dataBinding.cardList.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) {
                    return@setOnClickListener
                }
                // The tap is counted as NEW when the screen was opened with from "from_new", and
                // as CLICK otherwise.
                if ("from_new" == activity.from) {
                    StatisticsCountUtils.AddTriggerTaskCount(
                        COMPONENT_TYPE_TRIGGER,
                        GUIDE_MODE_NEW
                    ).addCount()
                } else {
                    StatisticsCountUtils.AddTriggerTaskCount(
                        COMPONENT_TYPE_TRIGGER,
                        GUIDE_MODE_CLICK
                    ).addCount()
                }
                // Sends the union of this section's exclusions and the task section's current
                // ones under "key_mutex"; this section's own set is left as is.
                val mutexIds = mutexTriggerIds + triggerMutexIds
                // mutexIds is a List built from a List plus a Set, so an id found in both goes
                // into "key_mutex" twice. task_type is sent empty here, while the task section
                // sends "auto_task".
                activity.showComponentPanel(Bundle().apply {
                    putString("type", "trigger")
                    putString("key_from", activity.from)
                    putString("task_type", "")
                    putIntegerArrayList("key_mutex", ArrayList(mutexIds))
                })
            }
        }
    }

    /**
     * Mirrors the trigger section for tasks, with a fixed limit of TASK_MAX_COUNT and no version
     * check.
     */
    inner class TaskEditAutoViewHolder(
        dataBinding: ItemEditInstructionDataConfigBinding,
        private val listener: ItemBinder?,
        private val readOnly: Boolean
    ) : BaseEditAutoViewHolder(dataBinding.root) {
        private val binding = dataBinding
        /**
         * Task ids that the current tasks exclude among themselves.
         */
        private val mutexTaskIds = mutableSetOf<Int>()
        private val adapter: ConfigSettingAdapter<TaskConfigUiModel>

        init {
            adapter = ConfigSettingAdapter(TASK_MAX_COUNT, listener, this@EditAutoShortcutAdapter, editable, readOnly)
            // Rebuilds mutexTaskIds and the outer triggerMutexIds on every emission, so the
            // trigger section's next add click sees the current tasks' exclusions.
            viewModel.getAllTaskItems().observe(activity, Observer { taskConfigSettingUIModels ->
                adapter.setData(taskConfigSettingUIModels)
                mutexTaskIds.clear()
                triggerMutexIds.clear()
                taskConfigSettingUIModels.forEach {
                    it.target.spec?.mutexTaskIds?.let { ids -> mutexTaskIds.addAll(ids) }
                    it.target.spec?.mutexTriggerIds?.let { ids -> triggerMutexIds.addAll(ids) }
                }
                // When the shortcut data reports needHideControlApp(), two fixed trigger ids are
                // excluded as well.
                viewModel.getShortcutData().value?.let {
                    if (it.needHideControlApp()) {
                        triggerMutexIds.add(10109)
                        triggerMutexIds.add(10207)
                    }
                }
                LogUtils2.logDebug(
                    TAG,
                    "TaskEditAutoViewHolder mMutexTaskIds:$mutexTaskIds, triggerMutexTaskIds: $taskMutexIds"
                )
                // triggerSize holds the number of task items here. The add card and divider follow
                // the trigger section's rules with a limit of 5: for example, 4 tasks shows both
                // and 5 hides both.
                val triggerSize = taskConfigSettingUIModels.size
                if (triggerSize > 0) {
                    COUICardListHelper.setItemCardBackground(binding.cardList, 3)
                } else {
                    COUICardListHelper.setItemCardBackground(binding.cardList, 4)
                }
                binding.cardList.isVisible = triggerSize < TASK_MAX_COUNT && !readOnly
                binding.divider.isVisible = triggerSize in 1 until TASK_MAX_COUNT && !readOnly
            })

            COUIDarkModeUtil.setForceDarkAllow(dataBinding.recyclerView, false)
            dataBinding.footerText.setText(StringResources.edit_auto_task_title)
            dataBinding.recyclerView.layoutManager =
                object : COUILinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            dataBinding.recyclerView.adapter = adapter
            val itemDecoration = COUIRecyclerView.b_2(activity)
            dataBinding.recyclerView.addItemDecoration(itemDecoration)
            dataBinding.titleText.setText(StringResources.edit_auto_task_tip)
            dataBinding.cardList.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) {
                    return@setOnClickListener
                }
                if ("from_new" == activity.from) {
                    StatisticsCountUtils.AddTriggerTaskCount(
                        COMPONENT_TYPE_TASK,
                        GUIDE_MODE_NEW
                    ).addCount()
                } else {
                    StatisticsCountUtils.AddTriggerTaskCount(
                        COMPONENT_TYPE_TASK,
                        GUIDE_MODE_CLICK
                    ).addCount()
                }
                // Sends the union with the trigger section's current exclusions; the holder's own
                // set is left as is, so a removed trigger stops excluding tasks.
                val mutexIds = mutexTaskIds + taskMutexIds
                // mutexTaskIds + taskMutexIds joins two Sets, so each id is sent only once under
                // "key_mutex".
                activity.showComponentPanel(Bundle().apply {
                    putString("type", "task")
                    putString("key_from", activity.from)
                    putString("task_type", "auto_task")
                    putIntegerArrayList("key_mutex", ArrayList(mutexIds))
                })
            }
        }
    }

    /**
     * Head row for highlight mode: an icon, badge, title and optional subtitle, plus a gradient
     * background built from the shortcut's highlight data.
     */
    inner class HighlightEditAutoViewHolder(dataBinding: RelativeItemBinding) :
        BaseEditAutoViewHolder(dataBinding.root) {

        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            // A highlight icon resource is used first. Otherwise, an empty icon string shows the
            // placeholder, and any other value loads getRealIcon() with shortcut_default_src
            // passed for both remaining arguments.
            val highlightIcon = shortcut.getHighlightIconId()
            if (highlightIcon != null) {
                binding.icon.setImageResource(highlightIcon)
            } else {
                if (shortcut.icon.isNullOrEmpty()) {
                    ImageUtils.displayImage(
                        binding.root.context,
                        DrawableResources.ic_auto_place_holder,
                        binding.icon
                    )
                } else {
                    ImageUtils.displayImage(
                        binding.root.context,
                        shortcut.getRealIcon(),
                        binding.icon,
                        DrawableResources.shortcut_default_src,
                        DrawableResources.shortcut_default_src
                    )
                }
            }
            binding.badge.text = shortcut.realName
            binding.title.text = shortcut.realName
            // The subtitle and background are written only when the shortcut supplies them;
            // without those values the views keep their previous content. The color pair's first
            // and second values go in that order to createGradientDrawable.
            shortcut.getHighlightDesId()?.let {
                binding.subtitle.text = ResourceUtil.getStringFromAny(it)
            }
            shortcut.getHighlightColor()?.let { color ->
                binding.layout.background = AppUtils2.createGradientDrawable(color.first, color.second)
            }
        }

        private val binding = dataBinding
    }

    /**
     * Shows shortcut.showHint in a tips bar with a fixed start icon, passing null for both
     * buttons.
     */
    class HintEditAutoViewHolder(dataBinding: TopTipsBinding) :
        BaseEditAutoViewHolder(dataBinding.root) {
        override fun bind(shortcut: Shortcut) {
            super.bind(shortcut)
            binding.topTips.setTipsText(shortcut.showHint)
            binding.topTips.setStartIcon(
                ContextCompat.getDrawable(binding.topTips.context, DrawableResources.ic_detail_floating_layer)
            )
            binding.topTips.setPositiveButton(null)
            binding.topTips.setNegativeButton(null)
        }

        private val binding = dataBinding
    }

    /**
     * Inflates item_empty_layout for any view type not matched above; its bind does nothing.
     */
    class EmptyEditAutoViewHolder(dataBinding: ItemEmptyLayoutBinding) :
        BaseEditAutoViewHolder(dataBinding.root)

    /**
     * Returns four rows when the shortcut shows a hint and three otherwise, and also three while
     * shortcut is null.
     */
    override fun getItemCount(): Int {
        shortcut?.let { shortcut ->
            return if (shortcut.isShowHint) MAX_ITEM_COUNT_WITH_HINT else MAX_ITEM_COUNT_DEFAULT
        }
        return MAX_ITEM_COUNT_DEFAULT
    }

    /**
     * Maps positions to the TYPE_ constants. With a hint, positions 0 to 3 are HINT, HEAD, TRIGGER
     * and TASK. Without a hint, or with no shortcut, positions shift by one, so position 0 is HEAD
     * and position 2 is TASK.
     */
    override fun getItemViewType(position: Int): Int {
        return shortcut?.let { shortcut ->
            if (shortcut.isShowHint) position else position + 1
        } ?: (position + 1)
    }

    override fun onBindViewHolder(holder: BaseEditAutoViewHolder, position: Int) {
        // The trigger and task holders ignore bind because LiveData drives their content. The
        // other holders need a non-null shortcut to draw anything.
        shortcut?.let { holder.bind(it) }
    }

    /**
     * The head row's holder depends on headLayout and highlight at creation time. highlight is
     * also passed as readOnly to both sections.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEditAutoViewHolder {
        return when (viewType) {
            TYPE_HEAD -> {
                if (!headLayout) {
                    NameEditAutoViewHolder(BaseViewHolder.inflate(parent, LayoutResources.item_edit_instruction_name))
                } else if (highlight) {
                    HighlightEditAutoViewHolder(
                        BaseViewHolder.inflate(parent, LayoutResources.item_edit_one_instruction_highlight_head)
                    )
                } else {
                    HeadEditAutoViewHolder(
                        BaseViewHolder.inflate(parent, LayoutResources.item_edit_instruction_head)
                    )
                }
            }

            TYPE_HINT -> {
                HintEditAutoViewHolder(BaseViewHolder.inflate(parent, LayoutResources.item_show_hint))
            }

            TYPE_TRIGGER -> {
                TriggerEditAutoViewHolder(
                    BaseViewHolder.inflate(parent, LayoutResources.item_edit_instruction_data_config),
                    listener,
                    highlight
                )
            }

            TYPE_TASK -> {
                TaskEditAutoViewHolder(
                    BaseViewHolder.inflate(parent, LayoutResources.item_edit_instruction_data_config),
                    listener,
                    highlight
                )
            }

            else -> {
                EmptyEditAutoViewHolder(BaseViewHolder.inflate(parent, LayoutResources.item_empty_layout))
            }
        }
    }

    /**
     * Every row must be inflated with a BaseEditAutoShortcutActivity context, or the cast throws
     * ClassCastException. Each holder gets EditAutoShortcutViewModel through createViewModel with
     * that activity.
     */
    open class BaseEditAutoViewHolder(view: View) : BaseViewHolder(view) {
        protected val activity = view.context as BaseEditAutoShortcutActivity
        protected val viewModel = createViewModel(activity, EditAutoShortcutViewModel::class.java)
        /**
         * Does nothing by default; subclasses override it to fill their views from the shortcut.
         */
        open fun bind(shortcut: Shortcut) {}
    }

    /**
     * Lists one section's configured items. maxCount decides the card backgrounds, allowGuide
     * enables the one-time guide, and compact both gives every item the same background and hides
     * each item's remove control.
     */
    class ConfigSettingAdapter<T : ConfigSettingUiModel<*>>(
        private val maxCount: Int,
        private val listener: ItemBinder?,
        private val owner: EditAutoShortcutAdapter,
        private val allowGuide: Boolean,
        private val compact: Boolean,
    ) :
        RecyclerView.Adapter<ConfigSettingAdapter.ConfigSettingViewHolder<T>>() {

        /**
         * Binds one configured item: its icon, title, description or permission warning, and gray
         * note, plus two click targets, one that opens the item through listener and one that
         * removes it.
         */
        class ConfigSettingViewHolder<T : ConfigSettingUiModel<*>>(
            dataBinding: ItemEditTriggerBinding,
            private val listener: ItemBinder?,
            private val adapter: ConfigSettingAdapter<T>,
            private val owner: EditAutoShortcutAdapter?,
            private val hideIcon: Boolean,
        ) :
            BaseEditAutoViewHolder(dataBinding.root) {
            private val binding = dataBinding
            /**
             * A per-holder debounce for row taps; the remove control uses ClickUtils instead.
             */
            private val clickGuard = QuickClickFilter("ConfigSettingUIModelViewHolder")

            fun bindModel(model: T) {
                val icon = model.iconRes
                ImageUtils.displayImage(activity, icon, binding.icon)

                var name = model.title
                var des = model.desc
                // for view type 1 the description is shown as the title
                if (!des.isNullOrEmpty() && model.viewType == 1) {
                    // Clearing des makes the later des == "" branch hide the description line,
                    // unless permissions are missing.
                    name = des
                    des = ""
                }
                binding.name.text = name
                // Ungranted permissions from the shortcut and from the registering app are
                // combined. If any are present, a combined permission tip replaces the
                // description.
                val noGrantedGroup: ArrayList<String> = ArrayList()
                noGrantedGroup.addAll(model.shortcutNoGrantedPermission)
                noGrantedGroup.addAll(model.registerAppNoGrantedPermission)
                if (noGrantedGroup.isNotEmpty()) {
                    binding.des.visibility = View.VISIBLE
                    val filteredPermissions =
                        PermissionUtils.filterPermissionGroups(noGrantedGroup)
                    val permissionGroupDescription =
                        PermissionUtils.getCombinedEditTips(filteredPermissions)
                    binding.des.text = permissionGroupDescription
                } else if (des == null) {
                    binding.des.visibility = View.VISIBLE
                    // A null description shows a default text, chosen by whether specId is in
                    // CodeGroups.secondaryCodes.
                    val defaultDes = if (CodeGroups.secondaryCodes.contains(model.specId)) {
                        StringResources.highlight_meal_value_no_set_text
                    } else {
                        StringResources.task_config_default_value
                    }
                    binding.des.text =
                        ResourceUtil.getStringFromAny(defaultDes)
                    // The guide plays for the first unset item bound while allowGuide is on.
                    // guideShown is set before the animation is posted, so later binds in either
                    // section skip it. The animation runs 300 ms later on the row's view.
                    if (adapter.allowGuide) {
                        owner?.let {
                            if (!it.guideShown) {
                                it.guideShown = true
                                binding.root.postDelayed({
                                    showManualGuide()
                                }, 300)
                            }
                        }
                    }
                } else if (des == "") {
                    binding.des.visibility = View.GONE
                } else {
                    binding.des.visibility = View.VISIBLE
                    binding.des.text = des
                }
                // Re-applied on every bind from the theme's primary text color attribute, so a
                // recycled row does not keep an older color.
                binding.des.setTextColor(
                    ResourceUtil.getThemeColor(
                        binding.des.context,
                        CouiColorAttrs.couiColorPrimaryText,
                        0
                    )
                )
                // Compact (read-only) sections hide the remove control.
                binding.paddedView.isVisible = !hideIcon
                binding.paddedView.setOnClickListener {
                    onItemClick(model, it)
                }
                binding.root.setOnClickListener {
                    onRootClick(model, it)
                }
                // The gray note shows only for spec ids that SystemUtils maps to a description
                // resource.
                val ret: Int? = SystemUtils.getTaskDescriptionResId(model.specId)
                if (ret != null) {
                    binding.desGray.visibility = View.VISIBLE
                    binding.desGray.text = ResourceUtil.getStringFromAny(ret)
                } else {
                    binding.desGray.visibility = View.GONE
                }
            }

            private fun showManualGuide() {
                EditManualShortcutAdapter.playAppearAnimation(binding.root)
            }

            /**
             * The divider ends at the card list item's right padding and starts aligned with the
             * name text.
             */
            override fun getDividerEndInset(): Int {
                return ResourceUtil.getDimenPixelOffset(DimenRes.coui_card_list_item_right_padding)
            }

            /**
             * Draws a divider only for COUICardListSelectedItemLayout rows whose position in the
             * group, computed from the item count and this holder's adapter position, is 1 or 2.
             */
            override fun drawDivider(): Boolean {
                return binding.root is COUICardListSelectedItemLayout &&
                        COUICardListHelper.getPositionInGroup(
                            adapter.itemCount,
                            absoluteAdapterPosition
                        ) in listOf(1, 2)
            }

            override fun getDividerStartAlignView(): View {
                return binding.name
            }

            /**
             * Row taps are debounced and forwarded with the model to listener; nothing happens
             * when listener is null.
             */
            private fun onRootClick(model: ConfigSettingUiModel<*>, view: View) {
                if (clickGuard.needFilter()) {
                    return
                }
                listener?.onItemClick(model, view)
            }

            /**
             * Removal is delegated to the view model; this adapter's list is not changed here.
             */
            private fun onItemClick(model: ConfigSettingUiModel<*>, view: View) {
                if (ClickUtils.isFastClick(view)) return
                viewModel.removeItem(model)
            }
        }

        /**
         * Replaced as a whole by setData and never modified in place.
         */
        private var items: List<T> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(
            holder: ConfigSettingViewHolder<T>,
            position: Int
        ) {
            holder.bindModel(items[position])
            // In read-only sections, or when the limit is 1, every item gets background value 4.
            if (compact || maxCount == 1) {
                COUICardListHelper.setItemCardBackground(holder.itemView, 4)
                return
            }
            // Otherwise a lone item gets 1. Below the limit, the last item gets 2 and the rest use
            // getPositionInGroup. For example, with maxCount 5 and 3 items, position 2 gets 2 and
            // positions 0 and 1 use getPositionInGroup(3, pos); with 5 items every position uses
            // getPositionInGroup(5, pos).
            if (getItemCount() == 1) {
                COUICardListHelper.setItemCardBackground(holder.itemView, 1)
            } else if (getItemCount() < maxCount) {
                if (position == getItemCount() - 1) {
                    COUICardListHelper.setItemCardBackground(holder.itemView, 2)
                } else {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        COUICardListHelper.getPositionInGroup(getItemCount(), position)
                    )
                }
            } else {
                COUICardListHelper.setItemCardBackground(
                    holder.itemView,
                    COUICardListHelper.getPositionInGroup(getItemCount(), position)
                )
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ConfigSettingViewHolder<T> {
            // compact is passed as hideIcon, and owner lets holders reach guideShown.
            return ConfigSettingViewHolder(
                BaseViewHolder.inflate(parent, LayoutResources.item_edit_trigger),
                listener,
                this,
                owner,
                compact
            )
        }

        /**
         * A null list clears the items, and every call redraws all rows.
         */
        fun setData(list: List<T>?) {
            items = list ?: emptyList()
            notifyDataSetChanged()
        }
    }

    companion object {
        private const val TAG = "EditAutoShortcutAdapter"

        /**
         * These values equal the adapter positions when a hint row is shown; without it, positions
         * shift by one.
         */
        private const val TYPE_HINT = 0
        private const val TYPE_HEAD = 1
        private const val TYPE_TRIGGER = 2
        private const val TYPE_TASK = 3

        /**
         * The row counts returned by getItemCount.
         */
        private const val MAX_ITEM_COUNT_WITH_HINT = 4
        private const val MAX_ITEM_COUNT_DEFAULT = 3

        /**
         * Item limits: tasks are always limited to 5, and triggers to 5 or 1 depending on
         * getSupportTriggerBasic().
         */
        private const val TASK_MAX_COUNT = 5
        private const val TRIGGER_MAX_COUNT_ADVANCED = 5
        private const val TRIGGER_MAX_COUNT_BASIC = 1

        /**
         * Component type and guide mode values that the add clicks pass to
         * StatisticsCountUtils.AddTriggerTaskCount.
         */
        private const val COMPONENT_TYPE_TRIGGER = 1
        private const val COMPONENT_TYPE_TASK = 2
        private const val GUIDE_MODE_NEW = 1
        private const val GUIDE_MODE_CLICK = 2
    }
}
