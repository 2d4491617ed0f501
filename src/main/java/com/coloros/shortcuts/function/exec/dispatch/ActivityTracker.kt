/*
 * Holds a weak reference to the latest registered activity, so a lookup never keeps it alive.
 */
package com.coloros.shortcuts.function.exec.dispatch

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityTracker {
    private var activityRef: WeakReference<Activity>? = null

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun clearActivity(activity: Activity) {
        // Identity check, so a stale activity being destroyed cannot clear a newer one.
        if (activityRef?.get() === activity) {
            activityRef = null
        }
    }

    fun getActivity(): Activity? = activityRef?.get()
}
