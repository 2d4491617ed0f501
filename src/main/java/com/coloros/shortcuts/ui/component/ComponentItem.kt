/*
 * Wraps the picker's three row kinds (category title strings, trigger specs and task specs) behind
 * one typed getItem accessor. One list can hold all three, and adapters tell them apart with
 * is-checks or casts.
 */
package com.coloros.shortcuts.ui.component

import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec

interface ComponentItem<T> {
    fun getItem(): T

    class CategoryItem(private val category: String) : ComponentItem<String> {

        override fun getItem(): String {
            return category
        }

    }

    class TriggerItem(private val triggerSpec: TriggerSpec) : ComponentItem<TriggerSpec> {
        override fun getItem(): TriggerSpec {
            return triggerSpec
        }
    }

    class TaskItem(private val taskSpec: TaskSpec) : ComponentItem<TaskSpec> {
        override fun getItem(): TaskSpec {
            return taskSpec
        }
    }
}
