/*
 * Creates the view holder for each row type of the shortcut detail list, inflating the matching
 * layout and casting its binding to the type that holder expects. Edit mode and the two click
 * listeners are stored here and copied into task and trigger holders at creation time, so the
 * setters must run before the adapter creates those holders; holders made earlier keep the old
 * values. Several types share a holder: 2 and 7 both give a task row, 4 and 6 a section title, and
 * any unlisted type gives an empty layout.
 */
package com.coloros.shortcuts.ui.discovery.detail

import com.coloros.shortcuts.ui.discovery.base.BaseViewHolderFactory
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import android.view.ViewGroup
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.AutoHeadViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.AutoTriggerTaskTitleViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.AutoTriggerViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.EmptyViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.OneKeyHeadViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.PlaceholderViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.TaskViewHolder
import app.binding.CardListItemBinding
import app.binding.IconTextBinding
import app.binding.InfoBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import app.binding.ShortcutInfoBinding
import app.binding.ItemAutoTriggerTaskTitleBinding
import com.coloros.shortcuts.databinding.ItemOnekeyShortcutTaskTitleBinding
import app.binding.ItemPlaceHolderBinding

class DetailViewHolderFactory : BaseViewHolderFactory() {

    /**
     * Stays null until setTaskClickListener is called, in which case task rows get no listener.
     */
    private var taskClickListener: TaskViewHolder.TaskClickListener? = null
    private var triggerClickListener: AutoTriggerViewHolder.OnTriggerClickListener? = null
    private var editMode = false

    override fun createViewHolder(
        adapter: MultiTypeAdapter, viewType: Int, parent: ViewGroup
    ): BaseViewHolder {
        return when (viewType) {
            0 ->
                OneKeyHeadViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_onekey_shortcut_head) as IconTextBinding)
            1 ->
                PlaceholderViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_onekey_shortcut_task_title) as ItemOnekeyShortcutTaskTitleBinding)
            // Edit mode is passed to the constructor, so a later setEditMode call does not reach
            // this holder.
            2, 7 ->
                TaskViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_task) as InfoBinding, editMode).apply {
                    listener = taskClickListener
                }
            3 ->
                AutoHeadViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_auto_shortcut_head) as ShortcutInfoBinding)
            4, 6 ->
                AutoTriggerTaskTitleViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_auto_trigger_task_title) as ItemAutoTriggerTaskTitleBinding)
            5 ->
                AutoTriggerViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_auto_shortcut_trigger) as CardListItemBinding, editMode
                ).apply {
                    listener = triggerClickListener
                }
            // Type 8 inflates the place holder layout into the imported EmptyViewHolder, which is
            // a different class from the nested fallback used below.
            8 ->
                EmptyViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_place_holder) as ItemPlaceHolderBinding)
            else -> BaseViewHolderFactory.EmptyViewHolder(
                BaseViewHolder.createBinding(parent, LayoutResources.item_empty_layout) as ItemEmptyLayoutBinding)
        }
    }

    /**
     * Affects only holders created after this call; existing rows keep their mode until they are
     * recreated.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setTriggerClickListener(listener: AutoTriggerViewHolder.OnTriggerClickListener?) {
        triggerClickListener = listener
    }

    fun setTaskClickListener(listener: TaskViewHolder.TaskClickListener?) {
        taskClickListener = listener
    }
}
