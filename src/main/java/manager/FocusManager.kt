/*
 * Weak references let closed activities be collected, and each call drops cleared entries.
 */
package manager

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the play screens that are open, newest last.
 */
object FocusManager {

    private val activities = mutableListOf<WeakReference<Activity>>()

    @Synchronized
    fun register(activity: Activity) {
        // Removing any earlier entry for the activity first keeps each activity in the list once,
        // at the end.
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    @Synchronized
    fun unregister(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }
}
