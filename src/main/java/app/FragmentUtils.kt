/*
 * Returns the fragment's host activity, or null after logging when requireActivity throws because
 * the fragment is not attached.
 */
package app

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.coloros.shortcuts.base.utils.LogUtils2

fun Fragment.getActivityOrNull(): FragmentActivity? {
    try {
        return requireActivity()
    } catch (e: IllegalStateException) {
        LogUtils2.logInfo("Shortcut", "Fragment.mActivity e:${e.message}")
        return null
    }
}
