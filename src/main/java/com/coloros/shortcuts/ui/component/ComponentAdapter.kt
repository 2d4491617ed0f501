/*
 * Renders the component picker list: category header rows plus either task rows or trigger rows,
 * chosen by the constructor's isTaskMode rather than by item type. A row click turns the TaskSpec
 * or TriggerSpec into a new ShortcutTask or ShortcutTrigger through the companion factories, wraps
 * it in a config UI model and passes it to the ItemBinder callback. Each holder captures the
 * callback when it is created, and every holder shares the adapter's single QuickClickFilter.
 * setData calls no notify method, so the list on screen changes only when a refresh is requested.
 */
package com.coloros.shortcuts.ui.component

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.ItemChooseCategoryBinding
import com.coloros.shortcuts.databinding.ItemChooseTriggerTaskBinding
import app.content.PressFeedbackHelper
import app.pager.ItemBinder
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import configui.TaskConfigUiModel
import configui.TriggerConfigUiModel

/**
 * 选择组件列表的Adapter
 */
class ComponentAdapter(private val isTaskMode: Boolean) : RecyclerView.Adapter<ComponentAdapter.ViewHolder>() {
    /**
     * One filter instance, shared by every holder this adapter creates.
     */
    private val quickClickFilter = QuickClickFilter("ComponentAdapter")
    /**
     * Read in onCreateViewHolder, so a holder built before setCallback keeps a null callback; its
     * clicks are still counted but go nowhere else.
     */
    private var callback: ItemBinder? = null
    private var items: List<ComponentItem<*>> = emptyList()

    fun setData(items: List<ComponentItem<*>>) {
        this.items = items
    }

    /**
     * Every non-category item maps to TYPE_ITEM, and whether it binds as a task or a trigger
     * depends only on isTaskMode. The items must therefore match that mode, or the cast in
     * bindData throws.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is ComponentItem.CategoryItem) {
            TYPE_CATEGORY
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_CATEGORY -> {
                CategoryViewHolder(
                        BaseViewHolder.createBinding(parent, LayoutResources.item_choose_category),
                        quickClickFilter
                )
            }
            else -> {
                if (isTaskMode) {
                    TaskViewHolder(
                            callback = callback,
                            binding = BaseViewHolder.createBinding(parent, LayoutResources.item_choose_trigger_task),
                            quickClickFilter = quickClickFilter
                    )
                } else {
                    TriggerViewHolder(
                            callback = callback,
                            binding = BaseViewHolder.createBinding(parent, LayoutResources.item_choose_trigger_task),
                            quickClickFilter = quickClickFilter
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setCallback(callback: ItemBinder?) {
        this.callback = callback
    }

    /**
     * Base holder that exposes the shared filter to subclasses. bindData receives the raw item,
     * and each subclass casts it to the type it expects.
     */
    abstract class ViewHolder(itemView: View, private val quickClickFilter: QuickClickFilter) : BaseViewHolder(itemView) {
        protected fun getQuickClickFilter(): QuickClickFilter {
            return quickClickFilter
        }

        abstract fun bindData(item: ComponentItem<*>)
    }

    class CategoryViewHolder(private val binding: ItemChooseCategoryBinding, quickClickFilter: QuickClickFilter) : ViewHolder(binding.root, quickClickFilter) {
        override fun bindData(item: ComponentItem<*>) {
            // The cast holds because getItemViewType sends only CategoryItem to this holder type.
            val category = item as ComponentItem.CategoryItem
            binding.textView.text = category.getItem()
        }
    }

    class TaskViewHolder(
            private val callback: ItemBinder?,
            private val binding: ItemChooseTriggerTaskBinding,
            quickClickFilter: QuickClickFilter
    ) : ViewHolder(binding.root, quickClickFilter) {
        init {
            // Press feedback is attached once per holder at creation, not on each bind.
            PressFeedbackHelper(itemView, 2)
        }

        override fun bindData(item: ComponentItem<*>) {
            val task = item.getItem() as TaskSpec
            binding.label.text = task.name
            ImageUtils.loadImage(BaseApplication.getContext(), task.icon, binding.icon)
            // The listener is replaced on every bind so a recycled row acts on its current task.
            // The !! relies on the click view being non-null.
            binding.root.setOnClickListener { v: View? -> onTaskClick(task, v!!) }
        }

        /**
         * Order matters here. A fast repeat click returns before anything is counted. The
         * statistics count is recorded before the shared quick-click filter and the version check,
         * so a click that those later reject is still counted.
         */
        private fun onTaskClick(taskSpec: TaskSpec, v: View) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            LogUtils2.d("ComponentAdapter", "bindData: task click")
            // Tasks count with 2 as the first argument and triggers with 1. The second argument is
            // 1 only when ComponentFragment.getKeyFrom() is "from_new", and 2 otherwise.
            if ("from_new" == ComponentFragment.getKeyFrom()) {
                StatisticsCountUtils.EveryTriggerTaskCount(2, 1).addCount()
            } else {
                StatisticsCountUtils.EveryTriggerTaskCount(2, 2).addCount()
            }
            val context = v.context
            if (getQuickClickFilter().needFilter()) {
                return
            }
            // A task whose checkSupportVersion check fails produces no callback.
            if (taskSpec.checkSupportVersion(context)) {
                if (callback != null) {
                    callback.onItemClick(TaskConfigUiModel(createTask(taskSpec)), v)
                }
            }
        }
    }

    class TriggerViewHolder(
            private val callback: ItemBinder?,
            private val binding: ItemChooseTriggerTaskBinding,
            quickClickFilter: QuickClickFilter) : ViewHolder(binding.root, quickClickFilter) {
        init {
            PressFeedbackHelper(itemView, 2)
        }

        override fun bindData(item: ComponentItem<*>) {
            val trigger = item.getItem() as TriggerSpec
            binding.label.text = trigger.name
            ImageUtils.loadImage(BaseApplication.getContext(), trigger.iconRes, binding.icon)
            binding.root.setOnClickListener { v: View? -> onTriggerClick(trigger, v!!) }
        }

        /**
         * Follows the same flow as onTaskClick but has no version check: after the fast-click
         * check and the count, only the shared filter can stop the callback.
         */
        private fun onTriggerClick(triggerSpec: TriggerSpec, v: View) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            LogUtils2.d("ComponentAdapter", "bindData: trigger click")
            if ("from_new" == ComponentFragment.getKeyFrom()) {
                StatisticsCountUtils.EveryTriggerTaskCount(1, 1).addCount()
            } else {
                StatisticsCountUtils.EveryTriggerTaskCount(1, 2).addCount()
            }
            if (!getQuickClickFilter().needFilter()) {
                if (callback != null) {
                    callback.onItemClick(TriggerConfigUiModel(createTrigger(triggerSpec)), v)
                }
            }
        }
    }

    companion object {
        /**
         * View type codes; they encode only the split between category rows and all other rows.
         */
        private const val TYPE_CATEGORY = 1
        private const val TYPE_ITEM = 2
        /**
         * Builds a new ShortcutTask that references the spec and copies its id into specId.
         */
        fun createTask(target: TaskSpec): ShortcutTask {
            val item = ShortcutTask()
            item.spec = target
            item.specId = target.id
            return item
        }

        /**
         * 创捷一个目标trigger
         */
        fun createTrigger(target: TriggerSpec): ShortcutTrigger {
            // Same as createTask, except that register is also set to false on the new trigger.
            val item = ShortcutTrigger()
            item.register = false
            item.spec = target
            item.specId = target.id
            return item
        }
    }
}
