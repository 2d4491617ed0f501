/*
 * Describes timed animation steps as a closed set of three plan shapes, each carrying a delay in
 * milliseconds and either one AnimAction or a list of them. Each variant compares, hashes and
 * prints by its field values. So two plans built from equal delays and equal actions count as the
 * same plan and can be used as map keys or deduplicated.
 */
package com.oplus.shortcuts.news.widget.loading

sealed class ActionPlan {

    /**
     * The JvmName annotations fix the Java getter names to getDelayMs and getActions.
     */
    class IndependentAction(@get:JvmName("getDelayMs") val delayMs: Long, @get:JvmName("getActions") val actions: List<AnimAction>) : ActionPlan() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is IndependentAction) return false

            if (delayMs != other.delayMs) return false

            // List equality is element by element and depends on order, so the same actions in
            // another order make a different plan.
            if (actions != other.actions) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the fields in the same order equals reads them, so equal plans always
            // produce equal hashes.
            var result = delayMs.hashCode()
            result = 31 * result + actions.hashCode()
            return result
        }

        override fun toString(): String {
            return "Independent(delayMs=$delayMs, actions=$actions)"
        }

    }

    class SequentialAction(@get:JvmName("getDelayMs") val delayMs: Long, @get:JvmName("getAction") val action: AnimAction) : ActionPlan() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SequentialAction) return false

            if (delayMs != other.delayMs) return false
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            var result = delayMs.hashCode()
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "Sequential(delayMs=$delayMs, action=$action)"
        }

    }

    /**
     * Takes the action list before the delay, unlike the other two variants, so positional
     * constructor arguments are swapped here.
     */
    class ParallelAction(val actions: List<AnimAction>, val delayMs: Long) : ActionPlan() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParallelAction) return false

            if (actions != other.actions) return false

            return delayMs == other.delayMs
        }

        override fun hashCode(): Int {
            var result = actions.hashCode()
            result = 31 * result + delayMs.hashCode()
            return result
        }

        override fun toString(): String {
            return "Parallel(actions=$actions, delayMs=$delayMs)"
        }

    }
}
