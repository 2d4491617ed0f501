/*
 * Holds one Shortcut in a MutableLiveData and derives two LiveData lists from it through
 * BaseViewModel.map: one wraps each of its tasks in a TaskItem, the other each trigger in a
 * TriggerItem.
 */
package com.coloros.shortcuts.ui.discovery.detail

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.model.TaskItem
import com.coloros.shortcuts.model.TriggerItem
import com.coloros.shortcuts.base.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.Shortcut

class AutoShortcutDetailViewModel : BaseViewModel() {

    /**
     * Shared source for taskItems and triggerItems.
     */
    private var shortcut = MutableLiveData<Shortcut>()

    // An unset shortcut yields an empty list.
    private object TaskListMapper : Function<Shortcut?, List<TaskItem>> {
        override fun apply(input: Shortcut?): List<TaskItem> {
            return input?.let { it.tasks.map { task -> TaskItem(task) } } ?: mutableListOf()
        }
    }

    /**
     * A null Shortcut gives an empty list, as in TaskListMapper; otherwise one TriggerItem per
     * trigger, in the same order.
     */
    private object TriggerListMapper : Function<Shortcut?, List<TriggerItem>> {
        override fun apply(input: Shortcut?): List<TriggerItem> {
            return input?.let { it.triggers.map { trigger -> TriggerItem(trigger) } } ?: mutableListOf()
        }
    }

    /**
     * Pairs shortcut with TaskListMapper above.
     */
    private val taskItems: LiveData<List<TaskItem>> = BaseViewModel.map(shortcut, TaskListMapper)
    private val triggerItems: LiveData<List<TriggerItem>> = BaseViewModel.map(shortcut, TriggerListMapper)
}
